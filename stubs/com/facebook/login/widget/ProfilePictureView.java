// Stand-in for the Facebook SDK's com.facebook.login.widget.ProfilePictureView: only its image-response callback body.
package com.facebook.login.widget;

import com.facebook.internal.ImageResponse;

public class ProfilePictureView {
    public static void a(ProfilePictureView view, ImageResponse response) {
    }
}
