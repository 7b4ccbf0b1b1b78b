package app.data;

import android.os.Parcelable;

/** The barcode value parcel that ScanResultParcel writes under field 11. */
public final class BoundingBox extends FieldParcel {
    /**
     * Shares ParcelableCreator with the other value parcels, each under its own number.
     */
    public static final Parcelable.Creator<BoundingBox> CREATOR = new ParcelableCreator(4);
}
