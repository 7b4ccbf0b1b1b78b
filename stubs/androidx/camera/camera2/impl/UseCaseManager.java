// Stand-in for CameraX camera-camera2's androidx.camera.camera2.impl.UseCaseManager: only its completion handler.
package androidx.camera.camera2.impl;

import kotlinx.coroutines.Job;

public class UseCaseManager {
    public static Object b(UseCaseManager manager, Job job, Throwable cause) {
        return null;
    }
}
