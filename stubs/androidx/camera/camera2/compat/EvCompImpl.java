// Stand-in for CameraX camera-camera2's androidx.camera.camera2.compat.EvCompImpl: only its completion handler.
package androidx.camera.camera2.compat;

public class EvCompImpl {
    public static Object a(EvCompImpl impl, EvCompImpl$applyAsync$3 listener, Throwable cause) {
        return null;
    }
}
