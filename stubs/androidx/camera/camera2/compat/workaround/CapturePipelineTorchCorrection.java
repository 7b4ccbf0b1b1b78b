// Stand-in for CameraX camera-camera2's androidx.camera.camera2.compat.workaround.CapturePipelineTorchCorrection: only its lazy-init body.
package androidx.camera.camera2.compat.workaround;

public class CapturePipelineTorchCorrection {
    public static Object a(CapturePipelineTorchCorrection correction) {
        return null;
    }
}
