/*
 * Lifecycle observer whose reaction depends on kind. Kind 0 cancels pending input events on an
 * activity's decor view when the activity stops. Kind 1 hands every event to
 * ActivityCallbacks.handleLifecycleEvent. Any other kind lets a saved-state registry save only
 * between start and stop.
 */
package app.nav;

import android.view.View;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import savedstate.SavedStateRegistry;

public final class LifecycleEventDispatcher implements LifecycleEventObserver {
    public final int kind;
    public final Object target;

    public LifecycleEventDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // The target must match the type each kind expects, or the cast fails.
        switch (this.kind) {
            case 0:
                if (event == Lifecycle.Event.ON_STOP) {
                    Window window = ((ComponentActivity) this.target).getWindow();
                    // peekDecorView returns null instead of creating the decor, so stopping before
                    // any view exists does nothing.
                    View decor = window != null ? window.peekDecorView() : null;
                    if (decor != null) {
                        decor.cancelPendingInputEvents();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ActivityCallbacks.handleLifecycleEvent((ComponentActivity) this.target, owner, event);
                return;
            default:
                SavedStateRegistry state = (SavedStateRegistry) this.target;
                // Events other than start and stop leave the flag as it is.
                if (event == Lifecycle.Event.ON_START) {
                    state.isAllowingSavingState = true;
                    return;
                } else {
                    if (event == Lifecycle.Event.ON_STOP) {
                        state.isAllowingSavingState = false;
                        return;
                    }
                    return;
                }
        }
    }
}
