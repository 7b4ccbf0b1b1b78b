package wrappers;

import android.content.Context;

public final class Wrappers {
    private Wrappers() {
    }

    /**
     * Wraps the application context, or the given context itself when it has none.
     */
    public static PackageManagerWrapper packageManager(Context context) {
        // The application context is preferred so the wrapper never holds a shorter-lived context;
        // the given context is used when that is null.
        Context app = context.getApplicationContext();
        return new PackageManagerWrapper(app != null ? app : context);
    }

    public static final class PackageManagerWrapper {
        public final Context context;

        public PackageManagerWrapper(Context context) {
            this.context = context;
        }
    }
}
