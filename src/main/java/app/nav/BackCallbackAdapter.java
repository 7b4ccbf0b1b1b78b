/*
 * Creates an event dispatcher whose fallback calls the given back-pressed dispatcher's
 * runFallback, registers itself as that dispatcher's input and keeps it; enabled changes are
 * ignored.
 */
package app.nav;

import navigation.EventDispatcher;
import navigation.EventInput;

public final class BackCallbackAdapter extends EventInput {
    public final EventDispatcher eventDispatcher;

    public BackCallbackAdapter(OnBackPressedDispatcher dispatcher) {
        EventDispatcher registration = new EventDispatcher(dispatcher::runFallback);
        registration.addInput(this);
        this.eventDispatcher = registration;
    }

    @Override
    public final void handleEnabledChanged(boolean enabled) {
    }
}
