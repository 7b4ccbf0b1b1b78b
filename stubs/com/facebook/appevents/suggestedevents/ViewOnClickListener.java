// Stand-in for the Facebook SDK's com.facebook.appevents.suggestedevents.ViewOnClickListener: only its prediction runnable body.
package com.facebook.appevents.suggestedevents;

import org.json.JSONObject;

public class ViewOnClickListener {
    public static void a(JSONObject viewData, String buttonText, ViewOnClickListener listener, String pathId) {
    }
}
