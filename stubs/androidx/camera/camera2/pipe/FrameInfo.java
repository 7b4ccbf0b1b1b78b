// Stand-in for CameraX camera-camera2-pipe's androidx.camera.camera2.pipe.FrameInfo: type only.
package androidx.camera.camera2.pipe;

public interface FrameInfo {
}
