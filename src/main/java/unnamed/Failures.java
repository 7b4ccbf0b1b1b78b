package unnamed;

/**
 * The same cast error as {@link Errors#create}, under another copy's name.
 */
public final class Failures {
    private Failures() {
    }

    /**
     * Delegates to Errors.create: ClassCastException for a non-null value, NullPointerException
     * for null.
     */
    public static RuntimeException forValue(Object value) {
        return Errors.create(value);
    }
}
