package app.data;

import android.os.Parcel;

import contacts.ParcelWriter;
import parcels.ParcelableBase;

/**
 * Shared body of the barcode value parcels nested in ScanResultParcel. They carry no fields here,
 * so each writes an empty object block.
 */
public abstract class FieldParcel extends ParcelableBase {
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // Opens and closes the object block at once, so the block holds no fields.
        ParcelWriter.finishObject(ParcelWriter.beginObject(20293, parcel), parcel);
    }
}
