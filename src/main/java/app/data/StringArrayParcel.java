/*
 * Writes a version number and a string array into an Android Parcel as one framed object. The int
 * goes under field id 2 with a 4-byte header and the array under id 3, with beginObject and
 * finishObject bracketing both.
 */
package app.data;

import android.os.Parcel;
import android.os.Parcelable;

import contacts.ParcelWriter;
import parcels.ParcelableBase;

public final class StringArrayParcel extends ParcelableBase {
    public static final Parcelable.Creator<StringArrayParcel> CREATOR = new ParcelableCreator(9);
    public int version;
    public String[] values;

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // start marks where the object begins and is handed back to finishObject once both fields
        // are written.
        int start = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.version);
        ParcelWriter.writeStringArray(parcel, 3, this.values);
        ParcelWriter.finishObject(start, parcel);
    }
}
