package navigation;

import android.window.BackEvent;

/** An input driven directly: a back press or the steps of a back gesture. */
public class BackInput extends EventInput {
    public BackInput() {
    }

    /**
     * Each step is forwarded only while attached to a dispatcher. While detached, it is dropped.
     */
    public void backStarted(BackEvent event) {
        dispatchStarted(event);
    }

    public void backProgressed(BackEvent event) {
        dispatchProgressed(event);
    }

    public void backCompleted() {
        dispatchCompleted();
    }

    public void backCancelled() {
        dispatchCancelled();
    }
}
