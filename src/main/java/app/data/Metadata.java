package app.data;

import android.os.Parcelable;

/** The barcode value parcel that ScanResultParcel writes under field 9. */
public final class Metadata extends FieldParcel {
    /**
     * Kind 2 builds a Metadata; ParcelableCreator reads none of its fields.
     */
    public static final Parcelable.Creator<Metadata> CREATOR = new ParcelableCreator(2);
}
