/*
 * Lets dispatcher tests see, in order, which callback received which back step: each override
 * writes one entry to the caller's list, and of builds a recorder with a chosen starting enabled
 * state.
 */
package app.nav;

import android.window.BackEvent;
import java.util.List;

/** A back callback that logs what reaches it as "<name> <step>". */
final class Recorder extends OnBackPressedCallback {
    private final String name;
    /**
     * The list is shared rather than owned, so several recorders and a fallback interleave their
     * entries in one order.
     */
    private final List<String> log;

    private Recorder(String name, boolean enabled, List<String> log) {
        super(enabled);
        this.name = name;
        this.log = log;
    }

    static Recorder of(String name, boolean enabled, List<String> log) {
        return new Recorder(name, enabled, log);
    }

    @Override
    public void handleOnBackStarted(BackEvent backEvent) {
        log.add(name + " started");
    }

    @Override
    public void handleOnBackProgressed(BackEvent backEvent) {
        log.add(name + " progressed");
    }

    @Override
    public void handleOnBackPressed() {
        log.add(name + " pressed");
    }

    @Override
    public void handleOnBackCancelled() {
        log.add(name + " cancelled");
    }
}
