package app.registry;

/**
 * The timing report: a log call that the release build stripped, so it does nothing.
 */
public final class TimingReport {
    private TimingReport() {
    }

    /**
     * Does nothing, so calling it has no effect.
     */
    public static void report() {
    }
}
