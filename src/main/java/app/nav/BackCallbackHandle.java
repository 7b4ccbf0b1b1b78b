/*
 * Tracks one back callback's registration in an event dispatcher. setEnabled stores the requested
 * state and combines it with the owner's own enabled flag. It refreshes the processor only when
 * that combination changes. unregister removes the handle and resets any gesture it was handling.
 */
package app.nav;

import kotlin.collections.EmptyList;

import navigation.CallbackInfo;
import navigation.EventDispatcher;
import navigation.EventProcessor;

public final class BackCallbackHandle {
    public EventDispatcher dispatcher;
    public final CallbackInfo info;
    public final EmptyList initialState;
    public final EmptyList currentState;
    public boolean enabled;
    public final OnBackPressedCallback owner;
    /**
     * Last value passed to setEnabled, kept even while the owner is disabled.
     */
    public boolean active;

    public BackCallbackHandle(OnBackPressedCallback owner, CallbackInfo info) {
        this.info = info;
        EmptyList initial = EmptyList.INSTANCE;
        this.initialState = initial;
        this.currentState = initial;
        this.enabled = owner.isEnabled();
        this.owner = owner;
        this.active = true;
    }

    public final void unregister() {
        EventDispatcher registration = this.dispatcher;
        if (registration != null && registration.callbacks.remove(this)) {
            EventProcessor chain = registration.processor;
            // If this handle owns the in-progress event, a direction of -1 first sends the owner a
            // cancel, and then the event state is cleared.
            if (equals(chain.activeCallback)) {
                if (chain.direction == -1) {
                    this.owner.handleOnBackCancelled();
                }
                chain.activeCallback = null;
                chain.direction = 0;
                chain.activeEvent = null;
            }
            chain.primaryCallbacks.remove(this);
            chain.secondaryCallbacks.remove(this);
            // A later unregister then finds no dispatcher and does nothing.
            this.dispatcher = null;
            chain.refresh();
        }
    }

    public final void setEnabled(boolean value) {
        this.active = value;
        boolean effectiveState;
        // For example, setEnabled(true) with a disabled owner leaves enabled false, and if it was
        // already false no refresh happens.
        if (value && this.owner.isEnabled()) {
            effectiveState = true;
        } else {
            effectiveState = false;
        }
        if (this.enabled != effectiveState) {
            this.enabled = effectiveState;
            EventDispatcher registration = this.dispatcher;
            if (registration != null) {
                EventProcessor chain = registration.processor;
                if (chain != null) {
                    chain.refresh();
                }
            }
        }
    }
}
