// Stand-in for CameraX camera-camera2-pipe's androidx.camera.camera2.pipe.Result3A: type only.
package androidx.camera.camera2.pipe;

public class Result3A {
}
