package ownerstate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Kind 0 (the only one): the re-creator of saved components. It acts once, at ON_CREATE, and then
 * detaches; the project saves no component to re-create, so detaching is all it does.
 */
public final class StateOwnerObserver implements LifecycleEventObserver {
    public final Object target;
    public final int kind;

    public StateOwnerObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Any other first event throws, so this must be added before the lifecycle reaches
        // CREATED.
        if (event != Lifecycle.Event.ON_CREATE) {
            throw new AssertionError("Next event must be ON_CREATE");
        }
        // Removed after its one event, so it never runs again.
        source.getLifecycle().removeObserver(this);
    }
}
