// Stand-in for CameraX camera-core's androidx.camera.core.impl.CameraRepository: only its deinit resolver body.
package androidx.camera.core.impl;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class CameraRepository {
    public static Object b(CameraRepository repository, CallbackToFutureAdapter.Completer<Object> completer) {
        return null;
    }
}
