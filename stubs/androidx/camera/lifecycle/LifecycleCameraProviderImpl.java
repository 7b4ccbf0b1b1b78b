// Stand-in for CameraX camera-lifecycle's androidx.camera.lifecycle.LifecycleCameraProviderImpl: two lambda bodies.
package androidx.camera.lifecycle;

import com.google.common.util.concurrent.ListenableFuture;
import providers.ProviderTask;
import scanner.ProviderCallback;

public class LifecycleCameraProviderImpl {
    public static ListenableFuture<Object> a(ProviderCallback function, Object input) {
        return null;
    }

    public static Object e(ProviderTask task, Object input) {
        return null;
    }
}
