package app.nav;

import android.app.Activity;
import android.view.View;

import java.util.concurrent.Executor;

/**
 * Runs the latest given runnable once, on the next animation frame of the activity's decor view
 * (CleanupTask kind 0 clears it after it ran).
 */
public final class RunOnceExecutor implements Executor {
    private final Activity activity;
    private final CleanupTask frameTask = new CleanupTask(this, 0);
    Runnable currentRunnable;

    public RunOnceExecutor(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(Runnable runnable) {
        this.currentRunnable = runnable;
        this.activity.getWindow().getDecorView().postOnAnimation(this.frameTask);
    }

    public void activityDestroyed() {
        View decor = this.activity.getWindow() != null ? this.activity.getWindow().peekDecorView() : null;
        if (decor != null) {
            decor.removeCallbacks(this.frameTask);
        }
    }
}
