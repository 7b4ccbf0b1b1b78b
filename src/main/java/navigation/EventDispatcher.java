/*
 * Connects inputs and back callbacks to one EventProcessor. It also holds the fallback that a
 * completed back runs when no callback is enabled.
 */
package navigation;

import app.nav.BackCallbackHandle;

import java.util.LinkedHashSet;
import java.util.Set;

/** Registers back callbacks and inputs; a back with no enabled callback runs the fallback. */
public class EventDispatcher {
    public final Set<BackCallbackHandle> callbacks = new LinkedHashSet<>();
    public final EventProcessor processor = new EventProcessor();
    private final Runnable fallback;

    public EventDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    public void addInput(EventInput input) {
        this.processor.inputs.add(input);
        input.dispatcher = this;
        // The new input is told the current flag at once, because refresh reports only later
        // flips.
        input.handleEnabledChanged(this.processor.hasEnabledCallbacks);
    }

    /** The newest callback comes first. */
    public void addCallback(BackCallbackHandle handle) {
        if (handle.dispatcher != null) {
            throw new IllegalArgumentException("Callback is already registered");
        }
        // addFirst puts the newest callback at the head; refresh then tells the inputs if this
        // callback is the first enabled one.
        this.processor.secondaryCallbacks.addFirst(handle);
        handle.dispatcher = this;
        this.callbacks.add(handle);
        this.processor.refresh();
    }

    public void runFallback() {
        this.fallback.run();
    }
}
