/*
 * Binds to a service, but refuses any package that is in the stopped state, and unbinds while
 * swallowing argument, state and no-such-element exceptions. The bind uses the executor overload
 * only on API 29 and above with a non-null executor.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

import wrappers.Wrappers;

public final class ServiceBinder {
    public static volatile ServiceBinder instance = null;
    public static final Object lock = new Object();

    /**
     * Unbinding a connection that is not bound throws IllegalArgumentException, and that exception
     * is ignored here.
     */
    public final void unbind(Context context, ServiceConnection serviceConnection) {
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
        } catch (IllegalStateException e2) {
        } catch (NoSuchElementException e3) {
        }
    }

    public final boolean bindService(Context context, String packageName, Intent intent, ServiceConnection serviceConnection, Executor executor) {
        boolean shouldFilter;
        // Implicit intents name no package to check, so they go straight to binding.
        ComponentName component = intent.getComponent();
        if (component != null) {
            String componentPackage = component.getPackageName();
            try {
                // A package that cannot be found is not treated as stopped, and the bind is still
                // attempted.
                ApplicationInfo applicationInfo = Wrappers.packageManager(context).context.getPackageManager().getApplicationInfo(componentPackage, 0);
                // Binding to a stopped package is refused with false, the same result a failed
                // bind gives.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    shouldFilter = true;
                } else {
                    shouldFilter = false;
                }
                if (shouldFilter) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        // Below API 29, or without an executor, the flag-based bindService is used. Otherwise the
        // executor-based bindService (API 29) is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || executor == null) {
            // Both overloads get the same flags value.
            return context.bindService(intent, serviceConnection, 4225);
        }
        return context.bindService(intent, 4225, executor, serviceConnection);
    }
}
