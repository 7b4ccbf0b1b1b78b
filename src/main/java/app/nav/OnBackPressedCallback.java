/*
 * Holds the enabled flag together with every registration the dispatcher has made for this
 * callback and every lifecycle observer attached to it, and the dispatcher's addCallback fills
 * both lists. setEnabled passes the change on to each handle, and remove undoes all registrations.
 */
package app.nav;

import android.window.BackEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A back handler. Its effective state in each registration is its own enabled flag and that
 * registration's active flag together.
 */
public abstract class OnBackPressedCallback {
    private boolean enabled;
    private final List<BackCallbackHandle> handles = new ArrayList<>();
    private final List<LifecycleBackHandle> observers = new ArrayList<>();

    public OnBackPressedCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Each handle gets its own active flag again, so it can combine that flag with the new
        // enabled value. The loop runs over a copy, so handles may change the list while it runs.
        for (BackCallbackHandle handle : new ArrayList<>(this.handles)) {
            handle.setEnabled(handle.active);
        }
    }

    /** Unregisters every registration and detaches every lifecycle observer. */
    public final void remove() {
        for (BackCallbackHandle handle : new ArrayList<>(this.handles)) {
            handle.unregister();
        }
        for (LifecycleBackHandle observer : new ArrayList<>(this.observers)) {
            observer.close();
        }
        // The lists are emptied after the loops, so a later remove finds nothing left to undo.
        this.handles.clear();
        this.observers.clear();
    }

    public void handleOnBackStarted(BackEvent backEvent) {
    }

    public void handleOnBackProgressed(BackEvent backEvent) {
    }

    public abstract void handleOnBackPressed();

    public void handleOnBackCancelled() {
    }

    void addHandle(BackCallbackHandle handle) {
        this.handles.add(handle);
    }

    void addObserver(LifecycleBackHandle observer) {
        this.observers.add(observer);
    }
}
