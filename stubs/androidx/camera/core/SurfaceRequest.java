// Stand-in for CameraX camera-core's androidx.camera.core.SurfaceRequest: the resolution and provideSurface, with no camera behind them.
package androidx.camera.core;

import android.util.Size;
import android.view.Surface;
import androidx.core.util.Consumer;
import java.util.concurrent.Executor;

public class SurfaceRequest {
    public Size getResolution() {
        // Returns null in this stub; CameraX returns the non-null requested resolution.
        return null;
    }

    public void provideSurface(Surface surface, Executor executor, Consumer<Result> resultListener) {
    }

    public static class Result {
    }
}
