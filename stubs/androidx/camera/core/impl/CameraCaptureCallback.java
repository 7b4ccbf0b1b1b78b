// Stand-in for CameraX camera-core's androidx.camera.core.impl.CameraCaptureCallback: type only.
package androidx.camera.core.impl;

public abstract class CameraCaptureCallback {
}
