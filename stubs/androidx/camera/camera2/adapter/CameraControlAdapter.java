// Stand-in for CameraX camera-camera2's androidx.camera.camera2.adapter.CameraControlAdapter: only its AsyncFunction lambda body.
package androidx.camera.camera2.adapter;

import com.google.common.util.concurrent.ListenableFuture;

public class CameraControlAdapter {
    public static ListenableFuture<Object> b(a_2 captured, Object input) {
        return null;
    }
}
