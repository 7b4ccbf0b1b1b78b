// Stand-in for CameraX camera-core's androidx.camera.core.impl.CameraCaptureFailure: type only.
package androidx.camera.core.impl;

public class CameraCaptureFailure {
}
