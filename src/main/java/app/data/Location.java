package app.data;

import android.os.Parcelable;

/** The barcode value parcel that ScanResultParcel writes under field 7. */
public final class Location extends FieldParcel {
    /**
     * Shares ParcelableCreator with the other value parcels, each under its own number.
     */
    public static final Parcelable.Creator<Location> CREATOR = new ParcelableCreator(0);
}
