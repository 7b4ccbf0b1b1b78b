// Stand-in for CameraX camera-camera2's androidx.camera.camera2.impl.TorchControl: only its 3A-result lambda.
package androidx.camera.camera2.impl;

import androidx.camera.camera2.pipe.Result3A;

public class TorchControl {
    public static Object b(Result3A result) {
        return null;
    }
}
