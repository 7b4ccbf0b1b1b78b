// Stand-in for the Facebook SDK's com.facebook.internal.security.OidcSecurityUtil: only its key-fetch thread body.
package com.facebook.internal.security;

import java.net.URL;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import kotlin.jvm.internal.Ref;

public class OidcSecurityUtil {
    public static void a(URL url, Ref.ObjectRef<String> result, String kid, ReentrantLock lock, Condition condition) {
    }
}
