// Stand-in for CameraX camera-lifecycle's androidx.camera.lifecycle.ProcessCameraProvider: only its companion's getInstance lambdas.
package androidx.camera.lifecycle;

import kotlin.jvm.functions.Function1;

public class ProcessCameraProvider {
    public static final class Companion {
        public static Object a(Function1<Object, Object> function, Object input) {
            return null;
        }

        public static Object b(Void ignored) {
            return null;
        }
    }
}
