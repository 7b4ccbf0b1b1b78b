// Stand-in for CameraX camera-lifecycle's androidx.camera.lifecycle.LifecycleCameraProvider: only its companion's function wrapper.
package androidx.camera.lifecycle;

import scanner.ProviderCallback;

public interface LifecycleCameraProvider {
    final class Companion {
        public static Object b(ProviderCallback function, Object input) {
            return null;
        }
    }
}
