package app.nav;

import androidx.fragment.app.FragmentActivity;

/**
 * Runs on the target activity: kind 0 runs its posted callbacks, and any other kind invalidates
 * its options menu.
 */
public final class InvalidateMenuTask implements Runnable {
    public final int kind;
    public final FragmentActivity target;

    public InvalidateMenuTask(FragmentActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ActivityCallbacks.runPosted(this.target);
                return;
            default:
                this.target.invalidateMenu();
                return;
        }
    }
}
