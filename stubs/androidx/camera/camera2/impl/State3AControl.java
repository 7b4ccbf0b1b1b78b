// Stand-in for CameraX camera-camera2's androidx.camera.camera2.impl.State3AControl: only its completion handler.
package androidx.camera.camera2.impl;

import java.util.List;

public class State3AControl {
    public static Object a(List<?> pending, State3AControl control, Throwable cause) {
        return null;
    }
}
