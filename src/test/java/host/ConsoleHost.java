package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** The start: runs the app under Robolectric (the Android host here) and plays the Dart side from standard input. */
public final class ConsoleHost {
    public static void main(String[] args) {
        // Runs the session as a JUnit test so the Robolectric runner sets up the Android
        // environment. A failure exits with 1.
        Result result = new JUnitCore().run(ConsoleSession.class);
        result.getFailures().forEach(f -> f.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
