// Stand-in for CameraX camera-camera2-pipe's androidx.camera.camera2.pipe.RequestMetadata: type only.
package androidx.camera.camera2.pipe;

public interface RequestMetadata {
}
