/*
 * Deferred action on a component activity: kind 0 runs ActivityCallbacks.runPosted for it, and
 * every other kind invalidates its menu.
 */
package app.nav;

public final class InvalidateMenuTask implements Runnable {
    public final int kind;
    public final ComponentActivity target;

    public InvalidateMenuTask(ComponentActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ActivityCallbacks.runPosted(this.target);
                return;
            // Any kind other than 0 takes this branch.
            default:
                this.target.invalidateMenu();
                return;
        }
    }
}
