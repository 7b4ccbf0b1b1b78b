package app.nav;

/**
 * The activity's fully-drawn reporter: CleanupTask kind 0 runs its current runnable once. The project never reports a
 * fully-drawn frame, so nothing builds one.
 */
public final class RunOnceExecutor {
    /**
     * Package-visible for the task that runs it.
     */
    Runnable currentRunnable;
}
