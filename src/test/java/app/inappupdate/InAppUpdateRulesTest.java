/*
 * Calls InAppUpdatePlugin directly, with no channel or activity, to pin down its guard checks, how
 * it answers activity results for each update type, and the BackgroundTask listener rules. The
 * plugin's manager, update info, pending result and update type are set through setters, so each
 * branch can be reached on its own. Replies are DartSide.Reply objects whose kind stays null until
 * something answers them.
 */
package app.inappupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import host.DartSide;
import io.flutter.plugin.common.MethodCall;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import tasks.BackgroundTask;

@RunWith(RobolectricTestRunner.class)
public class InAppUpdateRulesTest {
    private final InAppUpdatePlugin plugin = new InAppUpdatePlugin();

    /**
     * The call is synchronous, so any answer is already on the returned reply.
     */
    private DartSide.Reply call(String method) {
        DartSide.Reply reply = new DartSide.Reply();
        plugin.onMethodCall(new MethodCall(method, null), reply);
        return reply;
    }

    @Test
    public void checkAppStateNeedsACheckThenAnActivity() {
        // With no update info, startFlexibleUpdate asks for a check first; checkForUpdate without
        // an activity asks for a foreground activity.
        assertEquals("REQUIRE_CHECK_FOR_UPDATE", call("startFlexibleUpdate").code);
        assertEquals("REQUIRE_FOREGROUND_ACTIVITY", call("checkForUpdate").code);
        plugin.setAppUpdateManager(AppUpdateManagerFactory.create(RuntimeEnvironment.getApplication()));
        plugin.setAppUpdateInfo(new AppUpdateInfo("p", 2, 2, 0, true, true));
        // Even with a manager and update info set, performImmediateUpdate refuses without an
        // activity and leaves no pending result or update type behind.
        assertEquals("REQUIRE_FOREGROUND_ACTIVITY", call("performImmediateUpdate").code);
        assertNull(plugin.getPendingResult());
        assertNull(plugin.getUpdateType());
    }

    @Test
    public void activityResultsOfBothUpdateTypes() {
        // With no update type set, request code 1276 is not handled; once type 1 is set, another
        // request code such as 7 is not handled either.
        assertFalse(plugin.onActivityResult(1276, Activity.RESULT_OK, null));
        plugin.setUpdateType(1);
        assertFalse(plugin.onActivityResult(7, Activity.RESULT_OK, null));
        // For type 1, result code 1 fails the pending reply with the generic IN_APP_UPDATE_FAILED
        // message.
        assertEquals("error IN_APP_UPDATE_FAILED Some other error prevented either the user from providing consent or the"
                + " update to proceed.", answer(1).toString());
        plugin.setUpdateType(0);
        DartSide.Reply accepted = new DartSide.Reply();
        plugin.setPendingResult(accepted);
        // For type 0, RESULT_OK is consumed but the reply stays unanswered and remains the pending
        // result.
        assertTrue(plugin.onActivityResult(1276, Activity.RESULT_OK, null));
        assertNull(accepted.kind);
        assertSame(accepted, plugin.getPendingResult());
        // Other type 0 results fail at once: result 1 gives IN_APP_UPDATE_FAILED with the code as
        // detail, and result 0 gives USER_DENIED_UPDATE.
        assertEquals("error IN_APP_UPDATE_FAILED 1", answer(1).toString());
        assertEquals("error USER_DENIED_UPDATE 0", answer(0).toString());
    }

    /**
     * Installs a fresh pending reply, feeds request code 1276 with the given result, then checks
     * that the plugin handled it and cleared the pending result.
     */
    private DartSide.Reply answer(int resultCode) {
        DartSide.Reply reply = new DartSide.Reply();
        plugin.setPendingResult(reply);
        assertTrue(plugin.onActivityResult(1276, resultCode, null));
        assertNull(plugin.getPendingResult());
        return reply;
    }

    @Test
    public void aTaskCallsListenersAddedBeforeAndAfterCompletion() {
        List<Object> seen = new ArrayList<>();
        // The listener added before completion has not run right after setResult, because
        // callbacks wait for the main looper.
        BackgroundTask<String> done = new BackgroundTask<>();
        done.addOnSuccessListener(seen::add);
        done.setResult("v");
        assertTrue(seen.isEmpty());
        done.addOnSuccessListener(v -> seen.add(v + "-late")).addOnFailureListener(seen::add);
        BackgroundTask<String> failed = new BackgroundTask<>();
        failed.setException(new IllegalStateException("no"));
        DartSide.Reply reply = new DartSide.Reply();
        // On the failed task the success listener is skipped, TaskResultListener with 1 answers
        // the reply with false, and the failure listener records the message.
        failed.addOnSuccessListener(seen::add).addOnCompleteListener(new TaskResultListener(reply, 1))
                .addOnFailureListener(e -> seen.add(e.getMessage()));
        ShadowLooper.idleMainLooper();
        // The order shows that both success listeners of the done task run before the failed
        // task's failure listener.
        assertEquals(List.of("v", "v-late", "no"), seen);
        assertEquals(false, reply.value);
    }
}
