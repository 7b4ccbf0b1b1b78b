package app.data;

import android.os.Parcelable;

/** The barcode value parcel that ScanResultParcel writes under field 14. */
public final class ContactInfo extends FieldParcel {
    /**
     * Shares ParcelableCreator with the other value parcels, each under its own number.
     */
    public static final Parcelable.Creator<ContactInfo> CREATOR = new ParcelableCreator(7);
}
