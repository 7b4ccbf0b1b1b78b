// Stand-in for CameraX camera-camera2-pipe's androidx.camera.camera2.pipe.core.PruningProcessingQueue: two lambda bodies.
package androidx.camera.camera2.pipe.core;

import java.util.List;

public class PruningProcessingQueue {
    public static Object b(List<?> items) {
        return null;
    }

    public static Object c(List<?> items) {
        return null;
    }
}
