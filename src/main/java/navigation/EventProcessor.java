/*
 * Routes back events from the inputs to callback owners. resolve picks the target, and
 * dispatchStarted pins it in activeCallback for the length of the gesture. takeTarget releases it
 * when the gesture completes or is cancelled. refresh keeps the inputs informed of whether any
 * callback is enabled.
 */
package navigation;

import android.window.BackEvent;

import app.nav.BackCallbackHandle;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Picks the callback a back event goes to: the first enabled overlay (primary) callback, else the
 * first enabled default one, newest first. A started gesture stays with its callback until it is
 * completed or cancelled.
 */
public final class EventProcessor {
    public BackCallbackHandle activeCallback;
    /** 0 = idle, -1 = back gesture in progress. */
    public int direction;
    public BackEvent activeEvent;
    public final ArrayDeque<BackCallbackHandle> primaryCallbacks = new ArrayDeque<>();
    public final ArrayDeque<BackCallbackHandle> secondaryCallbacks = new ArrayDeque<>();
    public final Set<EventInput> inputs = new LinkedHashSet<>();
    public boolean hasEnabledCallbacks;

    /** Tells the inputs only when "any callback enabled" flips. */
    public void refresh() {
        boolean any = resolve() != null;
        if (any != this.hasEnabledCallbacks) {
            this.hasEnabledCallbacks = any;
            // Iterates over a copy so an input may add or remove inputs while it is being
            // notified.
            for (EventInput input : new ArrayList<>(this.inputs)) {
                input.handleEnabledChanged(any);
            }
        }
    }

    /**
     * Example: with no primary callbacks and A then B added through addCallback, secondary holds
     * [B, A]. With both enabled this returns B; with only A enabled it returns A.
     */
    public BackCallbackHandle resolve() {
        for (BackCallbackHandle handle : this.primaryCallbacks) {
            if (handle.enabled) {
                return handle;
            }
        }
        for (BackCallbackHandle handle : this.secondaryCallbacks) {
            if (handle.enabled) {
                return handle;
            }
        }
        return null;
    }

    /**
     * The gesture state is cleared before any owner is called, so a callback that starts a new
     * gesture from its handler does not see the old one.
     */
    private BackCallbackHandle takeTarget() {
        BackCallbackHandle handle = this.activeCallback != null ? this.activeCallback : resolve();
        this.activeCallback = null;
        this.direction = 0;
        this.activeEvent = null;
        return handle;
    }

    public void dispatchStarted(BackEvent event) {
        // A new start while a gesture runs first cancels the old one, so its owner gets
        // handleOnBackCancelled.
        if (this.activeCallback != null) {
            dispatchCancelled();
        }
        BackCallbackHandle handle = resolve();
        if (handle != null) {
            this.activeCallback = handle;
            this.direction = -1;
            this.activeEvent = event;
            handle.owner.handleOnBackStarted(event);
        }
    }

    public void dispatchProgressed(BackEvent event) {
        // Progress without a started gesture goes to whichever callback resolves now, without
        // pinning it.
        BackCallbackHandle handle = this.activeCallback != null ? this.activeCallback : resolve();
        if (handle != null) {
            handle.owner.handleOnBackProgressed(event);
        }
    }

    public void dispatchCompleted(Runnable fallback) {
        BackCallbackHandle handle = takeTarget();
        if (handle == null) {
            fallback.run();
        } else {
            handle.owner.handleOnBackPressed();
        }
    }

    public void dispatchCancelled() {
        BackCallbackHandle handle = takeTarget();
        if (handle != null) {
            handle.owner.handleOnBackCancelled();
        }
    }
}
