/*
 * Pins down OnBackPressedDispatcher's rules. The newest enabled callback takes a back press, and
 * the fallback runnable runs when no callback is enabled. Event inputs hear only flips of the
 * any-enabled state. Lifecycle-bound callbacks follow start and stop and are dropped at destroy,
 * and a predictive back gesture stays with the callback it started on. Recorder callbacks and the
 * fallback all write to one shared log.
 */
package app.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.window.BackEvent;
import java.util.ArrayList;
import java.util.List;
import navigation.EventInput;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OnBackPressedDispatcherTest {
    private final List<String> log = new ArrayList<>();
    /**
     * The fallback writes to the same log as the callbacks, so one list shows which handler took
     * each press.
     */
    private final OnBackPressedDispatcher dispatcher = new OnBackPressedDispatcher(() -> log.add("fallback"));

    private void backAndExpect(String... expected) {
        // Clearing first makes each check see only the entries from this one press.
        log.clear();
        dispatcher.onBackPressed();
        assertEquals(List.of(expected), log);
    }

    @Test
    public void newestEnabledCallbackWinsAndFallbackRunsWithNoneEnabled() {
        backAndExpect("fallback");
        OnBackPressedCallback a = Recorder.of("A", true, log);
        OnBackPressedCallback b = Recorder.of("B", true, log);
        dispatcher.addCallback(a);
        dispatcher.addCallback(b);
        backAndExpect("B pressed");
        // Disabling the newest callback hands presses to the older one; re-enabling B later makes
        // it win again because of where it sits in the list, not because of when it was enabled.
        b.setEnabled(false);
        backAndExpect("A pressed");
        a.setEnabled(false);
        assertFalse(dispatcher.hasEnabledCallbacks());
        backAndExpect("fallback");
        b.setEnabled(true);
        backAndExpect("B pressed");
    }

    @Test
    public void inputsHearOnlyWhenAnyEnabledFlips() {
        List<Boolean> heard = new ArrayList<>();
        // Only flips of the any-enabled state are heard: adding enabled A turns it true, and the
        // later toggles keep at least one callback enabled until B is switched off.
        dispatcher.getBackCallbackAdapter().eventDispatcher.addInput(new EventInput() {
            @Override
            public void handleEnabledChanged(boolean hasEnabledCallbacks) {
                heard.add(hasEnabledCallbacks);
            }
        });
        OnBackPressedCallback a = Recorder.of("A", true, log);
        OnBackPressedCallback b = Recorder.of("B", false, log);
        dispatcher.addCallback(a);
        dispatcher.addCallback(b);
        a.setEnabled(true);
        b.setEnabled(true);
        a.setEnabled(false);
        assertEquals(List.of(false, true), heard);
        b.setEnabled(false);
        assertEquals(List.of(false, true, false), heard);
        assertFalse(dispatcher.hasEnabledCallbacks());
    }

    @Test
    public void lifecycleBoundCallbackIsOnFromStartToStopAndRemovedAtDestroy() {
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).create();
        OnBackPressedDispatcher own = controller.get().getOnBackPressedDispatcher();
        OnBackPressedCallback a = Recorder.of("A", true, log);
        own.addCallback(controller.get(), a);
        // Bound to an activity that is only created, the callback stays off until start, and stop
        // turns it off again.
        assertFalse(own.hasEnabledCallbacks());
        controller.start();
        assertTrue(own.hasEnabledCallbacks());
        controller.resume().pause().stop();
        assertFalse(own.hasEnabledCallbacks());
        controller.start();
        controller.get().onBackPressed();
        assertEquals(List.of("A pressed"), log);
        controller.stop().destroy();
        // Destroy removes the callback from the adapter's list, enabling it afterwards changes
        // nothing, and a callback added to a destroyed owner is never registered.
        assertTrue(own.getBackCallbackAdapter().eventDispatcher.callbacks.isEmpty());
        a.setEnabled(true);
        assertFalse(own.hasEnabledCallbacks());
        own.addCallback(controller.get(), Recorder.of("late", true, log));
        assertTrue(own.getBackCallbackAdapter().eventDispatcher.callbacks.isEmpty());
    }

    @Test
    public void gestureStaysWithItsCallbackAndRemovingItCancels() {
        OnBackPressedCallback a = Recorder.of("A", true, log);
        OnBackPressedCallback b = Recorder.of("B", true, log);
        dispatcher.addCallback(a);
        dispatcher.addCallback(b);
        // A left-edge gesture event at progress 0.5.
        BackEvent event = new BackEvent(0f, 0f, 0.5f, BackEvent.EDGE_LEFT);
        dispatcher.dispatchOnBackStarted(event);
        // Disabling B in mid-gesture does not move the gesture, so progress and cancel still reach
        // B.
        b.setEnabled(false);
        dispatcher.dispatchOnBackProgressed(event);
        dispatcher.dispatchOnBackCancelled();
        assertEquals(List.of("B started", "B progressed", "B cancelled"), log);

        b.setEnabled(true);
        log.clear();
        dispatcher.dispatchOnBackStarted(event);
        // Removing the callback that owns a started gesture sends it a cancel, and later presses
        // go to A.
        b.remove();
        assertEquals(List.of("B started", "B cancelled"), log);
        backAndExpect("A pressed");
    }
}
