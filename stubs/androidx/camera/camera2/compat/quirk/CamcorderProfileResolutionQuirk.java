// Stand-in for CameraX camera-camera2's androidx.camera.camera2.compat.quirk.CamcorderProfileResolutionQuirk: only its lazy-init body.
package androidx.camera.camera2.compat.quirk;

public class CamcorderProfileResolutionQuirk {
    public static Object a(CamcorderProfileResolutionQuirk quirk) {
        return null;
    }
}
