// Stand-in for the Facebook SDK's com.facebook.login.LoginClient: its completion listener and result types.
package com.facebook.login;

public class LoginClient {
    public interface OnCompletedListener {
        void onCompleted(Result result);
    }

    public static class Result {
    }
}
