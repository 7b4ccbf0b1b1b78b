// Stand-in for the Facebook SDK's com.facebook.login.LoginFragment: only its login-completed callback body.
package com.facebook.login;

public class LoginFragment {
    public static void j(LoginFragment fragment, LoginClient.Result result) {
    }
}
