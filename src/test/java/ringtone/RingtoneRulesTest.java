/*
 * Robolectric tests for the ringtone plugin's call handling: errors from a throwing handler, the
 * answers RingtoneRouter gives for getAll, get and an unknown method, and the picker's result
 * listener. Every handler built here shares the application context and one single-thread
 * executor. send hands a call to a handler with a DartSide.Reply, calls DartSide.settle on it, and
 * then returns it. The other tests collect answers through answers() and call DartSide.settle with
 * null before they read them.
 */
package ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import host.DartSide;
import host.RingtoneUpdateHost;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import provider.BaseHandler;

@RunWith(RobolectricTestRunner.class)
public class RingtoneRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Single-threaded, so background work queued by one handler runs in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The handler is called on the test thread, and DartSide.settle(reply, 2000) runs before the
     * reply is returned, so callers read value and kind only after that call.
     */
    private DartSide.Reply send(MethodChannel.MethodCallHandler handler, String method, Map<String, Object> args) {
        DartSide.Reply reply = new DartSide.Reply();
        handler.onMethodCall(new MethodCall(method, args), reply);
        DartSide.settle(reply, 2000);
        return reply;
    }

    /** Records each answer and the thread it came on. */
    private static MethodChannel.Result answers(List<Object> seen) {
        // Each answer adds two entries, the text and the current thread, so one assertEquals
        // checks both the outcome and the thread it arrived on; notImplemented adds nothing.
        return new MethodChannel.Result() {
            public void success(Object result) {
                seen.addAll(List.of("success " + result, Thread.currentThread()));
            }

            public void error(String code, String message, Object details) {
                seen.addAll(List.of("error " + code + " " + message, Thread.currentThread()));
            }

            public void notImplemented() {
            }
        };
    }

    @Test
    public void aThrowingHandlerAnswersAnErrorOnTheMainThread() {
        List<Object> seen = new ArrayList<>();
        // handle throws instead of answering, so any answer seen must come from dispatch itself.
        BaseHandler failing = new BaseHandler(app, executor) {
            @Override
            public void handle(MethodCall call, MethodChannel.Result result) {
                throw new IllegalStateException("boom");
            }
        };
        failing.dispatch(new MethodCall("x", null), answers(seen));
        DartSide.settle(null, 300);
        // The expected message is "Failed to handle " plus the method name, a colon and the
        // exception's message, with the code flutter_contacts_error, delivered on the main
        // looper's thread.
        assertEquals(List.of("error flutter_contacts_error Failed to handle x: boom", Looper.getMainLooper().getThread()), seen);
    }

    @Test
    public void listTypeAndMetadataDefaults() {
        // The host is installed before the router is made, with a PrintStream that discards all
        // output.
        RingtoneUpdateHost.install((android.app.Application) app, new PrintStream(OutputStream.nullOutputStream()));
        RingtoneRouter router = new RingtoneRouter(app, executor);
        List<?> all = (List<?>) send(router, "getAll", null).value;
        assertEquals(4, all.size());
        // With no arguments, the first entry has exactly one key, so metadata is left out by
        // default.
        assertEquals(1, ((Map<?, ?>) all.get(0)).size());
        // An unknown type and withMetadata given as the integer 1 still give all four entries; the
        // fourth is of type alarm.
        List<?> unknownType = (List<?>) send(router, "getAll", Map.of("type", "other", "withMetadata", 1)).value;
        assertEquals(4, unknownType.size());
        assertEquals("alarm", ((Map<?, ?>) unknownType.get(3)).get("type"));
        Map<?, ?> one = (Map<?, ?>) send(router, "get", Map.of("ringtoneUri", "content://media/internal/audio/media/3")).value;
        assertEquals("notification", one.get("type"));
        // Duration comes back as a Long, so 3000L is compared and not the int 3000.
        assertEquals(3000L, one.get("duration"));
        // An unknown method answers notImplemented rather than an error.
        assertEquals("notImplemented", send(router, "nothing", null).kind);
    }

    @Test
    public void thePickerAnswersOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<PluginRegistry.ActivityResultListener> listeners = new ArrayList<>();
        RingtoneRouter router = new RingtoneRouter(app, executor);
        // This binding keeps listeners in a plain list, so the test can call them directly and see
        // them removed.
        router.setActivityBinding(new ActivityPluginBinding() {
            public Activity getActivity() {
                return activity;
            }

            public void addActivityResultListener(PluginRegistry.ActivityResultListener l) {
                listeners.add(l);
            }

            public void removeActivityResultListener(PluginRegistry.ActivityResultListener l) {
                listeners.remove(l);
            }
        });
        int code = router.getPicker().getRequestCode();
        // The listener matches results by this code, so it must be set and nonzero.
        assertNotEquals(0, code);
        List<Object> seen = new ArrayList<>();
        router.onMethodCall(new MethodCall("pick", Map.of("type", "ringtone")), answers(seen));
        DartSide.settle(null, 200);
        PluginRegistry.ActivityResultListener listener = listeners.get(0);
        // A result with another request code is not consumed.
        assertFalse(listener.onActivityResult(code + 1, Activity.RESULT_OK, null));
        assertTrue(listener.onActivityResult(code, Activity.RESULT_OK, null));
        // A second, cancelled result with the same code is still consumed, but seen below holds
        // just one answer, so the pick answers only once.
        assertTrue(listener.onActivityResult(code, Activity.RESULT_CANCELED, null));
        DartSide.settle(null, 200);
        assertEquals(List.of("success null", Looper.getMainLooper().getThread()), seen);
        // Clearing the binding must unregister the listener it added.
        router.setActivityBinding(null);
        assertTrue(listeners.isEmpty());
    }
}
