package app.data;

import android.os.Parcelable;

/** The barcode value parcel that ScanResultParcel writes under field 8. */
public final class Extras extends FieldParcel {
    /**
     * Shares ParcelableCreator with the other value parcels, each under its own number.
     */
    public static final Parcelable.Creator<Extras> CREATOR = new ParcelableCreator(1);
}
