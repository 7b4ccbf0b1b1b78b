package app.data;

import android.os.Parcel;
import android.os.IInterface;

public abstract class ParcelUtils {
    static {
        // Looked up eagerly at class initialization; the result is not kept.
        ParcelUtils.class.getClassLoader();
    }

    /**
     * A null interface writes a null binder, so readers must handle null.
     */
    public static void writeBinder(Parcel dest, IInterface ibinder) {
        if (ibinder == null) {
            dest.writeStrongBinder(null);
        } else {
            dest.writeStrongBinder(ibinder.asBinder());
        }
    }
}
