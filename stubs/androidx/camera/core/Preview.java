// Stand-in for CameraX camera-core's androidx.camera.core.Preview: only its SurfaceProvider callback type.
package androidx.camera.core;

public class Preview {
    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }
}
