// Stand-in for the Facebook SDK's com.facebook.appevents.suggestedevents.ViewObserver: only the process() body a(),
// a no-op here (nothing builds a ViewObserver).
package com.facebook.appevents.suggestedevents;

public class ViewObserver {
    public static void a(ViewObserver observer) {
    }
}
