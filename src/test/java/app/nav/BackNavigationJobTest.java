/*
 * Checks back handling on the activity that DartSide starts. An enabled, lifecycle-bound callback
 * takes the first back press and keeps the activity open. Once the callback is removed, the next
 * press falls through and finishes the activity.
 */
package app.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.DartSide;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the start: the main screen's back press goes through the dispatcher. */
@RunWith(RobolectricTestRunner.class)
public class BackNavigationJobTest {
    @Test
    public void backRunsTheScreenCallbackThenFinishesWithNone() {
        DartSide d = DartSide.start();
        List<String> log = new ArrayList<>();
        OnBackPressedCallback cb = Recorder.of("A", true, log);
        d.activity.getOnBackPressedDispatcher().addCallback(d.activity, cb);

        d.activity.onBackPressed();
        assertEquals(List.of("A pressed"), log);
        assertFalse(d.activity.isFinishing());

        // After removal no callback is left, so the press goes to the default path and nothing is
        // added to the log.
        cb.remove();
        d.activity.onBackPressed();
        assertEquals(1, log.size());
        assertTrue(d.activity.isFinishing());
    }
}
