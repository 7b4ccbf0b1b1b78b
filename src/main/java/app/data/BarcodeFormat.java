package app.data;

import android.os.Parcelable;

/** The barcode value parcel that ScanResultParcel writes under field 10. */
public final class BarcodeFormat extends FieldParcel {
    /**
     * Shares ParcelableCreator with the other value parcels, each under its own number.
     */
    public static final Parcelable.Creator<BarcodeFormat> CREATOR = new ParcelableCreator(3);
}
