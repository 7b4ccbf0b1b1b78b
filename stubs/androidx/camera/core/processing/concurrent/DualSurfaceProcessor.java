// Stand-in for CameraX camera-core's androidx.camera.core.processing.concurrent.DualSurfaceProcessor: only its GL-init runnable body.
package androidx.camera.core.processing.concurrent;

import androidx.camera.core.DynamicRange;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import java.util.Map;

public class DualSurfaceProcessor {
    public static void h(DualSurfaceProcessor processor, DynamicRange range, Map<?, ?> shaderOverrides,
            CallbackToFutureAdapter.Completer<?> completer) {
    }
}
