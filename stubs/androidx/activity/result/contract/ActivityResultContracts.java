// Stand-in for AndroidX Activity's androidx.activity.result.contract.ActivityResultContracts: only
// PickVisualMedia's media types, sealed with exactly ImageOnly, VideoOnly and ImageAndVideo.
package androidx.activity.result.contract;

public final class ActivityResultContracts {
    public static class PickVisualMedia {
        /**
         * AndroidX also permits SingleMimeType here; this stub does not.
         */
        public sealed interface VisualMediaType permits ImageOnly, VideoOnly, ImageAndVideo {
        }

        public static final class ImageOnly implements VisualMediaType {
        }

        public static final class VideoOnly implements VisualMediaType {
        }

        public static final class ImageAndVideo implements VisualMediaType {
        }
    }
}
