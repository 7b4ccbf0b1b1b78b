// Stand-in for the Facebook SDK's com.facebook.login.FBLoginSSOLauncher: only its activity-result callback body.
package com.facebook.login;

import activityresult.ActivityResultData;

public class FBLoginSSOLauncher {
    public static void a(FBLoginSSOLauncher launcher, ActivityResultData result) {
    }
}
