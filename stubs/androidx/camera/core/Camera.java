// Stand-in for CameraX camera-core's androidx.camera.core.Camera: only its camera control.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();
}
