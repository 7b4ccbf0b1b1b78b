// Stand-in for the Facebook SDK's com.facebook.gamingservices.ContextSwitchDialog: only its graph-response callback body.
package com.facebook.gamingservices;

import com.facebook.GraphResponse;

public class ContextSwitchDialog {
    public static void a(ContextSwitchDialog dialog, GraphResponse response) {
    }
}
