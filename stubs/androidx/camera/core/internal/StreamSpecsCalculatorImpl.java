// Stand-in for CameraX camera-core's androidx.camera.core.internal.StreamSpecsCalculatorImpl: only one lambda body.
package androidx.camera.core.internal;

import androidx.camera.core.UseCase;
import androidx.camera.core.impl.CameraInfoInternal;
import java.util.Map;

public class StreamSpecsCalculatorImpl {
    public static Object a(Map<?, ?> specs, CameraInfoInternal cameraInfo, UseCase useCase) {
        return null;
    }
}
