package navigation;

import android.window.BackEvent;

/** A source of back events, attached to one EventDispatcher (does nothing while detached). */
public abstract class EventInput {
    /**
     * Set by EventDispatcher.addInput. While it is null, every dispatch does nothing.
     */
    public EventDispatcher dispatcher;

    public EventInput() {
    }

    /** Called when the dispatcher's "any callback enabled" flag flips. */
    public void handleEnabledChanged(boolean hasEnabledCallbacks) {
    }

    protected final void dispatchStarted(BackEvent event) {
        if (this.dispatcher != null) {
            this.dispatcher.processor.dispatchStarted(event);
        }
    }

    protected final void dispatchProgressed(BackEvent event) {
        if (this.dispatcher != null) {
            this.dispatcher.processor.dispatchProgressed(event);
        }
    }

    protected final void dispatchCompleted() {
        EventDispatcher target = this.dispatcher;
        if (target != null) {
            // The dispatcher is read once, so the fallback runs on the same dispatcher whose
            // processor completed the back.
            target.processor.dispatchCompleted(target::runFallback);
        }
    }

    protected final void dispatchCancelled() {
        if (this.dispatcher != null) {
            this.dispatcher.processor.dispatchCancelled();
        }
    }
}
