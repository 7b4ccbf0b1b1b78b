package savedstate;

import androidx.lifecycle.Lifecycle;

import app.nav.LifecycleEventDispatcher;

/** The owner's saved-state registry; saving is allowed from ON_START until ON_STOP once attached. */
public final class SavedStateRegistry {
    /**
     * Starts as true before any lifecycle event arrives.
     */
    public boolean isAllowingSavingState = true;

    /**
     * Each call adds a new observer, so attach only once per registry.
     */
    public void performAttach(Lifecycle lifecycle) {
        lifecycle.addObserver(new LifecycleEventDispatcher(this, 2));
    }
}
