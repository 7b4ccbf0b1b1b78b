// Stand-in for CameraX camera-camera2's androidx.camera.camera2.impl.CameraCallbackMap: the capture callbacks it posts to the callback executor.
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import androidx.camera.camera2.adapter.CaptureResultAdapter;
import androidx.camera.camera2.pipe.RequestMetadata;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureFailure;

public class CameraCallbackMap {
    public static void l(CameraCaptureCallback callback, CameraCaptureSession session, CaptureRequest request,
            TotalCaptureResult result) {
    }

    public static void d(CameraCaptureCallback callback, CameraCallbackMap map, RequestMetadata metadata,
            CaptureResultAdapter result) {
    }

    public static void e(CameraCaptureCallback callback, CameraCaptureSession session, CaptureRequest request,
            CaptureFailure failure) {
    }

    public static void f(CameraCaptureCallback callback, CameraCallbackMap map, RequestMetadata metadata,
            CameraCaptureFailure failure) {
    }
}
