package parcels;

import android.os.Parcelable;

/**
 * Base of the safe parcels: they hold no file descriptors, so describeContents is 0.
 */
public abstract class ParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        // 0 means the parcel holds no special contents such as file descriptors.
        return 0;
    }
}
