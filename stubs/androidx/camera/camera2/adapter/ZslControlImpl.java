// Stand-in for CameraX camera-camera2's androidx.camera.camera2.adapter.ZslControlImpl: its image-available and lazy-init bodies.
package androidx.camera.camera2.adapter;

import androidx.camera.core.impl.ImageReaderProxy;

public class ZslControlImpl {
    public static void b(ZslControlImpl control, ImageReaderProxy proxy) {
    }

    public static Object d(ZslControlImpl control) {
        return null;
    }
}
