// Stand-in for Play Core's com.google.android.play.core.appupdate.AppUpdateManagerFactory: hands out one fake
// manager (see AppUpdateManager) until reset, so the host can change what it reports.
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    private static AppUpdateManager manager;

    private AppUpdateManagerFactory() {
    }

    public static synchronized AppUpdateManager create(Context context) {
        if (manager == null) {
            manager = new AppUpdateManager(context.getPackageName());
        }
        return manager;
    }

    /** Host hook: the next create starts again from "no update". */
    public static synchronized void reset() {
        manager = null;
    }
}
