// Stand-in for CameraX camera-camera2's androidx.camera.camera2.compat.EvCompImpl$applyAsync$3 (an anonymous listener class): type only.
package androidx.camera.camera2.compat;

public class EvCompImpl$applyAsync$3 {
}
