// Stand-in for CameraX camera-core's androidx.camera.core.processing.DefaultSurfaceProcessor: only its GL-init runnable body.
package androidx.camera.core.processing;

import androidx.camera.core.DynamicRange;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import java.util.Map;

public class DefaultSurfaceProcessor {
    public static void d(DefaultSurfaceProcessor processor, DynamicRange range, Map<?, ?> shaderOverrides,
            CallbackToFutureAdapter.Completer<?> completer) {
    }
}
