package component;

/**
 * Encodes one value of a registered type into the given context (firebase ObjectEncoder.encode).
 */
public interface ComponentFactory {
    /**
     * Both parameters are Object, so an implementation casts them to its own value and context
     * types.
     */
    void handle(Object value, Object context);
}
