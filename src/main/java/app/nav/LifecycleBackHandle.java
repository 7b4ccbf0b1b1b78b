/*
 * Binds a back callback handle to a lifecycle: start enables it, stop disables it, and destroy
 * unregisters it and stops observing. close only stops observing and leaves the callback
 * registered.
 */
package app.nav;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleBackHandle implements LifecycleEventObserver, AutoCloseable {
    public final BackCallbackHandle backCallback;
    public final Lifecycle lifecycle;

    public LifecycleBackHandle(BackCallbackHandle callback, OnBackPressedDispatcher dispatcher, Lifecycle lifecycle) {
        this.backCallback = callback;
        this.lifecycle = lifecycle;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            this.backCallback.setEnabled(true);
        } else if (event == Lifecycle.Event.ON_STOP) {
            this.backCallback.setEnabled(false);
        }
        // Checked apart from start and stop; after this, no further events reach the handle.
        if (event == Lifecycle.Event.ON_DESTROY) {
            this.backCallback.unregister();
            this.lifecycle.removeObserver(this);
        }
    }

    @Override
    public final void close() {
        this.lifecycle.removeObserver(this);
    }
}
