// Stand-in for CameraX camera-camera2-pipe's androidx.camera.camera2.pipe.config.ThreadConfigModule: its lazy-init bodies.
package androidx.camera.camera2.pipe.config;

import java.util.concurrent.Executor;

public class ThreadConfigModule {
    public static Object b(ThreadConfigModule module) {
        return null;
    }

    public static Object g(Executor executor) {
        return null;
    }
}
