// Stand-in for CameraX camera-camera2's androidx.camera.camera2.adapter.PipeCameraPresenceSource: only its getFuture resolver body.
package androidx.camera.camera2.adapter;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class PipeCameraPresenceSource {
    public static Object b(PipeCameraPresenceSource source, CallbackToFutureAdapter.Completer<Object> completer) {
        return null;
    }
}
