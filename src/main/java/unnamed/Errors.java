package unnamed;

/**
 * Builds the error for a cast to a type that is never instantiated: a value that is there cannot
 * be of that type (ClassCastException), and a null one fails on first use (NullPointerException).
 * The error is returned, so that callers write {@code throw Errors.create(v)}.
 */
public final class Errors {
    /**
     * No instances; only the static factories are used.
     */
    private Errors() {
    }

    public static RuntimeException create(Object value) {
        return value != null ? new ClassCastException() : new NullPointerException();
    }

    /**
     * Returns exactly what create returns for the same value.
     */
    public static RuntimeException failure(Object value) {
        return create(value);
    }
}
