// Stand-in for CameraX camera-video's androidx.camera.video.internal.config.FormatComboRegistry: only its builder's container scope type.
package androidx.camera.video.internal.config;

public class FormatComboRegistry {
    public static class Builder {
        public static class ContainerScope {
        }
    }
}
