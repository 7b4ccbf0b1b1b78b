package app.nav;

import navigation.EventDispatcher;
import navigation.EventInput;

public final class BackCallbackAdapter extends EventInput {
    public final EventDispatcher callback;

    /**
     * Builds its own registration around the owning dispatcher and adds itself as that
     * registration's input.
     */
    public BackCallbackAdapter(OnBackPressedDispatcher dispatcher) {
        EventDispatcher registration = new EventDispatcher(dispatcher::runFallback);
        registration.addInput(this);
        this.callback = registration;
    }

    @Override
    public final void handleEnabledChanged(boolean enabled) {
    }
}
