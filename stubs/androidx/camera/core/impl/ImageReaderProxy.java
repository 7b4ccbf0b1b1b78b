// Stand-in for CameraX camera-core's androidx.camera.core.impl.ImageReaderProxy: type and its image-available listener.
package androidx.camera.core.impl;

public interface ImageReaderProxy {
    interface OnImageAvailableListener {
        void onImageAvailable(ImageReaderProxy proxy);
    }
}
