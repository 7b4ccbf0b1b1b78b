// Stand-in for CameraX camera-camera2-pipe's androidx.camera.camera2.pipe.core.ProcessingQueue: only one lambda body.
package androidx.camera.camera2.pipe.core;

import java.util.List;

public class ProcessingQueue {
    public static Object b(List<?> items) {
        return null;
    }
}
