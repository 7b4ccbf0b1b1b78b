// Stand-in for CameraX camera-camera2's androidx.camera.camera2.compat.quirk.CameraQuirks: only its lazy-init body.
package androidx.camera.camera2.compat.quirk;

public class CameraQuirks {
    public static Object a(CameraQuirks quirks) {
        return null;
    }
}
