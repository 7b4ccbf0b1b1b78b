// Stand-in for the google_sign_in Flutter plugin's io.flutter.plugins.googlesignin.GoogleSignInPlugin: only its delegate's token-finish body.
package io.flutter.plugins.googlesignin;

import com.google.android.gms.auth.UserRecoverableAuthException;

public class GoogleSignInPlugin {
    public static class Delegate {
        public static void m(Delegate delegate, Boolean shouldRecoverAuth, Messages.Result result,
                UserRecoverableAuthException exception, String email) {
        }
    }
}
