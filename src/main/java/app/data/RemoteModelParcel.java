package app.data;

import android.os.Parcelable;

/** The barcode value parcel that ScanResultParcel writes under field 13. */
public final class RemoteModelParcel extends FieldParcel {
    /**
     * Kind 6 builds a RemoteModelParcel; none of its fields are read.
     */
    public static final Parcelable.Creator<RemoteModelParcel> CREATOR = new ParcelableCreator(6);
}
