// Stand-in for CameraX camera-camera2's androidx.camera.camera2.compat.workaround.UseTorchAsFlashImpl: only its lazy-init body.
package androidx.camera.camera2.compat.workaround;

public class UseTorchAsFlashImpl {
    public static Object a(UseTorchAsFlashImpl impl) {
        return null;
    }
}
