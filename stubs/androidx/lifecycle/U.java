// Stand-in for AndroidX lifecycle's obfuscated androidx.lifecycle.U: only one lazy-init body.
package androidx.lifecycle;

public final class U {
    public static Object e(e0_2 owner) {
        return null;
    }
}
