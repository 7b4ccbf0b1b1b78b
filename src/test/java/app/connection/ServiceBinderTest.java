/*
 * Checks, under Robolectric, that ServiceBinder refuses to bind to a package the package manager
 * reports as stopped and records no connection for it. It binds to a component of a package it
 * does not know, both with and without an executor, and unbinding a connection it never bound
 * throws nothing. CloseableRegistry.closeQuietly ignores null but rethrows a close failure wrapped
 * in a RuntimeException.
 */
package app.connection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import app.closeable.CloseableRegistry;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceBinderTest {
    @Test
    public void bindingAndCloseables() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "com.example.stopped";
        stopped.applicationInfo = new ApplicationInfo();
        stopped.applicationInfo.packageName = stopped.packageName;
        // The stopped flag marks the package that the first bind is expected to refuse.
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(stopped);
        ServiceConnection conn = new Conn();
        ServiceBinder binder = new ServiceBinder();
        Intent toStopped = new Intent().setComponent(new ComponentName(stopped.packageName, "S"));
        assertFalse(binder.bindService(app, "x", toStopped, conn, null));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        Intent toUnknown = new Intent().setComponent(new ComponentName("com.example.unknown", "S"));
        // The unknown package is not installed, yet bind returns true; an executor of
        // Runnable::run runs each task on the calling thread, and null is accepted as well.
        assertTrue(binder.bindService(app, "x", toUnknown, conn, Runnable::run));
        assertTrue(binder.bindService(app, "x", toUnknown, conn, null));
        // Both successful binds used the same connection, and each is recorded, which gives two
        // entries.
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
        binder.unbind(app, new Conn()); // never bound: no exception

        CloseableRegistry.closeQuietly(null);
        // The IOException thrown by close comes back as the cause of the RuntimeException, with
        // its message kept.
        RuntimeException e = assertThrows(RuntimeException.class,
            () -> CloseableRegistry.closeQuietly(() -> { throw new IOException("boom"); }));
        assertEquals("boom", e.getCause().getMessage());
    }

    static final class Conn implements ServiceConnection {
        @Override public void onServiceConnected(ComponentName name, IBinder service) { }
        @Override public void onServiceDisconnected(ComponentName name) { }
    }
}
