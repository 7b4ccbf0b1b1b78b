package app.nav;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/** Bodies of the activity's own observer and posted task. */
public final class ActivityCallbacks {
    private ActivityCallbacks() {
    }

    /** The activity's ON_DESTROY observer: stops a pending fully-drawn report. */
    public static void handleLifecycleEvent(ComponentActivity activity, LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            activity.reportFullyDrawnExecutor.activityDestroyed();
        }
    }

    /** InvalidateMenuTask kind 0; nothing in the project posts it, so it does nothing. */
    public static void runPosted(ComponentActivity activity) {
    }
}
