package builders;

/**
 * Holds the one value a wrapper is built from.
 */
public final class ValueBuilder {
    /**
     * Untyped, so whoever reads it must cast it.
     */
    public Object value;
}
