package app.nav;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Bodies of the activity's own observer and posted task. Their work (view models, context-aware listeners, the
 * fully-drawn reporter) does not exist in the project, so both do nothing and nothing registers or posts them.
 */
public final class ActivityCallbacks {
    /**
     * Holds only static bodies, so it has no instances.
     */
    private ActivityCallbacks() {
    }

    /** LifecycleEventDispatcher kind 1: the activity's ON_DESTROY observer. */
    public static void handleLifecycleEvent(ComponentActivity activity, LifecycleOwner source, Lifecycle.Event event) {
    }

    /** InvalidateMenuTask kind 0. */
    public static void runPosted(ComponentActivity activity) {
    }
}
