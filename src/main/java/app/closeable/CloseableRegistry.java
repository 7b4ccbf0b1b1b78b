/*
 * Holds a volatile closed flag, a lock object, an insertion-ordered map of closeables and an
 * ordered key set, and closes single closeables.
 */
package app.closeable;

import androidx.fragment.app.c0_2;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class CloseableRegistry {
    public volatile boolean closed;
    public final c0_2 lock = new c0_2(7);
    public final LinkedHashMap closeables = new LinkedHashMap();
    public final LinkedHashSet keys = new LinkedHashSet();

    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // A null closeable is skipped, and a checked close failure is rethrown wrapped in
                // RuntimeException.
                throw new RuntimeException(e);
            }
        }
    }
}
