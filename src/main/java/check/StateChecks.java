package check;

public final class StateChecks {
    private StateChecks() {
    }

    /**
     * Throws IllegalStateException with the message when the state is not as expected. The
     * message comes first.
     */
    public static void checkState(String message, boolean expression) {
        // The message comes before the condition, unlike Guava's checkState.
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
