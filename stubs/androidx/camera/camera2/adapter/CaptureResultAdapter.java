// Stand-in for CameraX camera-camera2's androidx.camera.camera2.adapter.CaptureResultAdapter: type only.
package androidx.camera.camera2.adapter;

public class CaptureResultAdapter {
}
