// Stand-in for CameraX camera-core's androidx.camera.core.impl.utils.futures.AsyncFunction: the asynchronous transform callback.
package androidx.camera.core.impl.utils.futures;

import com.google.common.util.concurrent.ListenableFuture;

public interface AsyncFunction<I, O> {
    ListenableFuture<O> apply(I input) throws Exception;
}
