// Stand-in for CameraX camera-core's androidx.camera.core.internal.ScreenFlashWrapper: only its completion lambda body.
package androidx.camera.core.internal;

public class ScreenFlashWrapper {
    public static void a(ScreenFlashWrapper wrapper) {
    }
}
