// Stand-in for the Facebook SDK's com.facebook.gamingservices.ContextChooseDialog: only its graph-response callback body.
package com.facebook.gamingservices;

import com.facebook.GraphResponse;

public class ContextChooseDialog {
    public static void a(ContextChooseDialog dialog, GraphResponse response) {
    }
}
