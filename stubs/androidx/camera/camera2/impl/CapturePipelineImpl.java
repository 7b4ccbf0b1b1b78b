// Stand-in for CameraX camera-camera2's androidx.camera.camera2.impl.CapturePipelineImpl: its lazy-init and frame lambdas.
package androidx.camera.camera2.impl;

import androidx.camera.camera2.pipe.FrameInfo;

public class CapturePipelineImpl {
    public static Object a(CapturePipelineImpl pipeline) {
        return null;
    }

    public static Object c(FrameInfo frame) {
        return null;
    }
}
