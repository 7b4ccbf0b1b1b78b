// Stand-in for CameraX camera-camera2-pipe's androidx.camera.camera2.pipe.compat.PruningCamera2DeviceManager: only one lambda body.
package androidx.camera.camera2.pipe.compat;

import pipeline.DeviceEntry;

public class PruningCamera2DeviceManager {
    public static Object b(DeviceEntry entry) {
        return null;
    }
}
