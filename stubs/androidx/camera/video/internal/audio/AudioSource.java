// Stand-in for CameraX camera-video's androidx.camera.video.internal.audio.AudioSource: only its resolver body.
package androidx.camera.video.internal.audio;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class AudioSource {
    public static Object a(AudioSource source, CallbackToFutureAdapter.Completer<Object> completer) {
        return null;
    }
}
