// Stand-in for CameraX camera-camera2's androidx.camera.camera2.adapter.PhysicalCameraInfoAdapter: only its lazy-init body.
package androidx.camera.camera2.adapter;

public class PhysicalCameraInfoAdapter {
    public static Object b(PhysicalCameraInfoAdapter adapter) {
        return null;
    }
}
