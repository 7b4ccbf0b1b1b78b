// Stand-in for CameraX camera-camera2's androidx.camera.camera2.adapter.CoroutineAdaptersKt: the propagateTo and asListenableFuture completion handlers.
package androidx.camera.camera2.adapter;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Deferred;

public final class CoroutineAdaptersKt {
    public static Object d(Deferred<?> source, CompletableDeferred<?> destination, Throwable cause) {
        return null;
    }

    public static Object f(CallbackToFutureAdapter.Completer<?> completer, Deferred<?> source, Throwable cause) {
        return null;
    }
}
