// Stand-in for CameraX camera-camera2's androidx.camera.camera2.config.UseCaseGraphContext: only its lazy-init body.
package androidx.camera.camera2.config;

public class UseCaseGraphContext {
    public static Object b(UseCaseGraphContext context) {
        return null;
    }
}
