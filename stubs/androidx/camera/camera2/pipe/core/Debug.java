// Stand-in for CameraX camera-camera2-pipe's androidx.camera.camera2.pipe.core.Debug: its two parameter-formatting lambdas.
package androidx.camera.camera2.pipe.core;

import kotlin.Pair;

public final class Debug {
    public static Object a(Pair<?, ?> entry) {
        return null;
    }

    public static Object b(Pair<?, ?> entry) {
        return null;
    }
}
