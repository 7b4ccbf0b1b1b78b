// Stand-in for CameraX camera-core's androidx.camera.core.impl.AdapterCameraInfo: only one zoom-state mapping lambda.
package androidx.camera.core.impl;

import android.util.Range;
import androidx.camera.core.ZoomState;

public class AdapterCameraInfo {
    public static Object b(Range<?> range, ZoomState state) {
        return null;
    }
}
