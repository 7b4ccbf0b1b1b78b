// Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewsController: only the end-of-frame body b(), a no-op
// here (no platform views exist in this host).
package io.flutter.plugin.platform;

public class PlatformViewsController {
    public static void b(PlatformViewsController controller) {
    }
}
