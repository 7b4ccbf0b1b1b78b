// Stand-in for an R8-merged class in AndroidX's androidx.fragment.app package; kind 7 is the plain lock
// object (SynchronizedObject) of androidx.lifecycle's ViewModelImpl. No behaviour.
package androidx.fragment.app;

public final class c0_2 {
    public c0_2(int kind) {
    }
}
