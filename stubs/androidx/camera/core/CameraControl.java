// Stand-in for CameraX camera-core's androidx.camera.core.CameraControl: only setZoomRatio.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    ListenableFuture<Void> setZoomRatio(float ratio);
}
