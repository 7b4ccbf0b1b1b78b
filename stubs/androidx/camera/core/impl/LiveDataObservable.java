// Stand-in for CameraX camera-core's androidx.camera.core.impl.LiveDataObservable: only its fetchData resolver body.
package androidx.camera.core.impl;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class LiveDataObservable<T> {
    public static Object c(LiveDataObservable<?> observable, CallbackToFutureAdapter.Completer<Object> completer) {
        return null;
    }
}
