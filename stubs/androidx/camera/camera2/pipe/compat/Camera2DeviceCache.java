// Stand-in for CameraX camera-camera2-pipe's androidx.camera.camera2.pipe.compat.Camera2DeviceCache: only its lazy-init body.
package androidx.camera.camera2.pipe.compat;

public class Camera2DeviceCache {
    public static Object b(Camera2DeviceCache cache) {
        return null;
    }
}
