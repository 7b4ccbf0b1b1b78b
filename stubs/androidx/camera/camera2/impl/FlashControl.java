// Stand-in for CameraX camera-camera2's androidx.camera.camera2.impl.FlashControl: its screen-flash signal and error lambdas.
package androidx.camera.camera2.impl;

import kotlinx.coroutines.CompletableDeferred;

public class FlashControl {
    public static void b(CompletableDeferred<?> signal) {
    }

    public static Object a(Throwable error) {
        return null;
    }

    public static Object c(Throwable error) {
        return null;
    }
}
