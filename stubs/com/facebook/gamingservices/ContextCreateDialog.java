// Stand-in for the Facebook SDK's com.facebook.gamingservices.ContextCreateDialog: only its graph-response callback body.
package com.facebook.gamingservices;

import com.facebook.GraphResponse;

public class ContextCreateDialog {
    public static void a(ContextCreateDialog dialog, GraphResponse response) {
    }
}
