/*
 * Drives the in-app update plugin over its method channel the way Dart would, while text commands
 * to RingtoneUpdateHost change what update the host reports. The host is installed before the
 * DartSide starts. The test first checks that completing a flexible update before any check is
 * refused, then reads the update info and runs both update flows. callThen handles calls that stay
 * open until a later host step: an activity result for the immediate flow, or a state command for
 * the flexible one.
 */
package app.inappupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import host.DartSide;
import host.RingtoneUpdateHost;
import io.flutter.plugin.common.MethodCall;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In-app update through de.ffuf.in_app_update/methods and its stateEvents stream. */
@RunWith(RobolectricTestRunner.class)
public class InAppUpdateJobTest {
    private static final String METHODS = "de.ffuf.in_app_update/methods";
    /**
     * Host command output goes to a null stream, so it is discarded.
     */
    private final PrintStream out = new PrintStream(OutputStream.nullOutputStream());
    private DartSide d;

    /** Sends a call whose answer comes later, after the given host step. */
    private DartSide.Reply callThen(String method, Runnable host) {
        DartSide.Reply reply = new DartSide.Reply();
        d.executor.dispatch(METHODS, new MethodCall(method, null), reply);
        // A short settle lets the dispatch run; the reply must still be empty afterwards, which
        // shows the answer waits for the host step.
        DartSide.settle(null, 100);
        assertNull(reply.kind);
        host.run();
        // A much longer settle then waits for the answer the host step triggered.
        DartSide.settle(reply, 2000);
        return reply;
    }

    @Test
    public void updateFromTheChannel() {
        RingtoneUpdateHost.install(RuntimeEnvironment.getApplication(), out);
        d = DartSide.start();
        // With no checkForUpdate done yet, the plugin holds no update info, so
        // completeFlexibleUpdate is refused.
        assertEquals("REQUIRE_CHECK_FOR_UPDATE", d.call(METHODS, "completeFlexibleUpdate", null).code);
        Map<?, ?> info = (Map<?, ?>) d.call(METHODS, "checkForUpdate", null).value;
        assertEquals(10, info.size());
        // The info map has ten entries; its availability value moves from 1 to 2 once the host
        // command announces an update.
        assertEquals(1, info.get("updateAvailability"));

        RingtoneUpdateHost.command(d, "!update available", out);
        info = (Map<?, ?>) d.call(METHODS, "checkForUpdate", null).value;
        assertEquals(2, info.get("updateAvailability"));
        assertEquals(true, info.get("immediateAllowed"));
        assertEquals(true, info.get("flexibleAllowed"));

        // The plugin's request code 1276 with RESULT_OK (-1) ends the immediate update with a null
        // success, and RESULT_CANCELED (0) ends it with USER_DENIED_UPDATE.
        Runnable ok = () -> shadowOf(d.activity).callOnActivityResult(1276, -1, null);
        assertEquals("success null", callThen("performImmediateUpdate", ok).toString());
        Runnable denied = () -> shadowOf(d.activity).callOnActivityResult(1276, 0, null);
        assertEquals("USER_DENIED_UPDATE", callThen("performImmediateUpdate", denied).code);

        // Listening before the flexible update lets its state events reach d.received; the first
        // one carries 11.
        d.call("de.ffuf.in_app_update/stateEvents", "listen", null);
        Runnable downloaded = () -> RingtoneUpdateHost.command(d, "!update downloaded", out);
        assertEquals("success null", callThen("startFlexibleUpdate", downloaded).toString());
        assertEquals("de.ffuf.in_app_update/stateEvents event 11", d.received.get(0).toString());
        Runnable failed = () -> RingtoneUpdateHost.command(d, "!update failed", out);
        assertEquals("Error during installation", callThen("startFlexibleUpdate", failed).code);
    }
}
