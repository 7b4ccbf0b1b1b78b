// Stand-in for CameraX camera-core's androidx.camera.core.ZoomState: type only.
package androidx.camera.core;

public interface ZoomState {
}
