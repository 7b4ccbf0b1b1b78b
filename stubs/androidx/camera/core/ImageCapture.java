// Stand-in for CameraX camera-core's androidx.camera.core.ImageCapture: its nested callback types and two takePicture lambda bodies.
package androidx.camera.core;

import java.util.concurrent.Executor;

public class ImageCapture {
    public interface ScreenFlashListener {
        void onCompleted();
    }

    public static class OutputFileOptions {
    }

    public interface OnImageSavedCallback {
    }

    public static void f(ImageCapture capture, OutputFileOptions options, Executor executor,
            OnImageSavedCallback callback) {
    }

    public static void c(ImageCapture capture, OutputFileOptions rawOptions, OutputFileOptions nonRawOptions,
            Executor executor, OnImageSavedCallback callback) {
    }
}
