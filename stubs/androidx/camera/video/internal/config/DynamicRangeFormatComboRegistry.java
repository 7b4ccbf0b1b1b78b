// Stand-in for CameraX camera-video's androidx.camera.video.internal.config.DynamicRangeFormatComboRegistry: its seven container-scope lambdas.
package androidx.camera.video.internal.config;

public class DynamicRangeFormatComboRegistry {
    public static Object a(FormatComboRegistry.Builder.ContainerScope scope) {
        return null;
    }

    public static Object b(FormatComboRegistry.Builder.ContainerScope scope) {
        return null;
    }

    public static Object c(FormatComboRegistry.Builder.ContainerScope scope) {
        return null;
    }

    public static Object d(FormatComboRegistry.Builder.ContainerScope scope) {
        return null;
    }

    public static Object f(FormatComboRegistry.Builder.ContainerScope scope) {
        return null;
    }

    public static Object h(FormatComboRegistry.Builder.ContainerScope scope) {
        return null;
    }

    public static Object i(FormatComboRegistry.Builder.ContainerScope scope) {
        return null;
    }
}
