// Stand-in for GMS auth's com.google.android.gms.auth.UserRecoverableAuthException: type only.
package com.google.android.gms.auth;

public class UserRecoverableAuthException extends Exception {
}
