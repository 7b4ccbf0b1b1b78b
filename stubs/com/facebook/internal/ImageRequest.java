// Stand-in for the Facebook SDK's com.facebook.internal.ImageRequest: only its callback type.
package com.facebook.internal;

public class ImageRequest {
    public interface Callback {
        void onCompleted(ImageResponse response);
    }
}
