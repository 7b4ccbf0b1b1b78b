package app.data;

import android.os.Parcelable;

/** The barcode value parcel that ScanResultParcel writes under field 15. */
public final class DriverLicense extends FieldParcel {
    /**
     * Shares ParcelableCreator with the other value parcels, each under its own number.
     */
    public static final Parcelable.Creator<DriverLicense> CREATOR = new ParcelableCreator(8);
}
