package app.data;

import component.ComponentFactory;

/**
 * The fallback encoder used when no encoder is registered for a type: it always fails.
 */
public final class DefaultHandler implements ComponentFactory {
    public DefaultHandler(int kind) {
    }

    @Override
    public void handle(Object value, Object context) {
        // A null value throws NullPointerException from getClass before this message is built.
        throw new RuntimeException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
