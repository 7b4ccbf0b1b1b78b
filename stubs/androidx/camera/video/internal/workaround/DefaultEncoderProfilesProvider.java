// Stand-in for CameraX camera-video's androidx.camera.video.internal.workaround.DefaultEncoderProfilesProvider: only its lazy-init body.
package androidx.camera.video.internal.workaround;

public class DefaultEncoderProfilesProvider {
    public static Object a(DefaultEncoderProfilesProvider provider) {
        return null;
    }
}
