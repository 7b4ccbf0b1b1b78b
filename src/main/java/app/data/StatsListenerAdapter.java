package app.data;

import android.os.Parcelable;

/** The barcode value parcel that ScanResultParcel writes under field 12. */
public final class StatsListenerAdapter extends FieldParcel {
    /**
     * Kind 5 builds this class; like the other value parcels, it reads no fields.
     */
    public static final Parcelable.Creator<StatsListenerAdapter> CREATOR = new ParcelableCreator(5);
}
