// Stand-in for CameraX camera-camera2-pipe's androidx.camera.camera2.pipe.compat.RetryingCameraStateOpener: only one lambda body.
package androidx.camera.camera2.pipe.compat;

import pipeline.DeviceEntry;

public class RetryingCameraStateOpener {
    public static Object a(DeviceEntry entry) {
        return null;
    }
}
