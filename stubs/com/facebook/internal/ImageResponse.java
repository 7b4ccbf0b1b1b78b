// Stand-in for the Facebook SDK's com.facebook.internal.ImageResponse: type only.
package com.facebook.internal;

public class ImageResponse {
}
