package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.qayem.qayem_pos.MainActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Plays the Dart side of the app under Robolectric: sends calls through MainActivity's messenger and records
 *  what the app sends back on its channels. Used by the start (ConsoleSession) and by the tests. */
public final class DartSide implements DartExecutor.DartSide {
    /** One message the app sent towards Dart: an invokeMethod call or a stream event. */
    public static final class Message {
        public final String channel;
        public final MethodCall call;
        public final MethodChannel.Result reply;

        Message(String channel, MethodCall call, MethodChannel.Result reply) {
            this.channel = channel;
            this.call = call;
            this.reply = reply;
        }

        @Override
        public String toString() {
            return channel + " " + call.method + " " + json(call.arguments);
        }
    }

    /** The answer to one call: kind is "success", "error" or "notImplemented"; null while unanswered. */
    public static final class Reply implements MethodChannel.Result {
        /**
         * Each answer method sets its fields before the volatile kind, so a thread that sees kind
         * non-null also sees value, code and message.
         */
        public volatile String kind;
        public Object value;
        public String code;
        public String message;

        public void success(Object result) {
            value = result;
            kind = "success";
        }

        public void error(String errorCode, String errorMessage, Object errorDetails) {
            code = errorCode;
            message = errorMessage;
            value = errorDetails;
            kind = "error";
        }

        public void notImplemented() {
            kind = "notImplemented";
        }

        @Override
        public String toString() {
            if (kind == null) return "no reply";
            if (kind.equals("success")) return "success " + json(value);
            if (kind.equals("error")) return "error " + code + " " + message;
            return kind;
        }
    }

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final DartExecutor executor;
    /**
     * Synchronized so adds and reads from different threads keep the list intact; iterating it
     * still has to hold its lock.
     */
    public final List<Message> received = Collections.synchronizedList(new ArrayList<>());
    /** Answers the app's invokeMethod calls; by default they are left unanswered, like a Dart side without handler. */
    public volatile MethodChannel.MethodCallHandler answer;

    private DartSide(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        this.executor = activity.getFlutterEngine().getDartExecutor();
        // From here on the app's outgoing calls and stream events go to receive.
        executor.dartSide = this;
    }

    /** Starts MainActivity the way the launcher does. */
    public static DartSide start() {
        return new DartSide(Robolectric.buildActivity(MainActivity.class).setup());
    }

    @Override
    public void receive(String channel, MethodCall message, MethodChannel.Result reply) {
        received.add(new Message(channel, message, reply));
        MethodChannel.MethodCallHandler handler = answer;
        // Stream events come without a reply, so only calls that expect an answer reach the
        // handler.
        if (handler != null && reply != null) handler.onMethodCall(message, reply);
    }

    /** Sends one call and waits for its answer, idling the main looper while background threads work. */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        executor.dispatch(channel, new MethodCall(method, arguments), reply);
        // After 10 s without an answer kind stays null and toString gives "no reply".
        settle(reply, 10_000);
        return reply;
    }

    /** Runs the main looper, its clock moving with real time, until the reply has come or the time is up. */
    public static void settle(Reply reply, long millis) {
        long last = System.currentTimeMillis();
        long end = last + millis;
        while (true) {
            long now = System.currentTimeMillis();
            // Advances the looper clock by the real time since the last pass, so delayed posts
            // fire about when they would on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            // Checked after idling so a reply posted during that idle is seen; with a null reply
            // this just pumps the looper until the time is up.
            if ((reply != null && reply.kind != null) || now >= end) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** JSON text, with a JSON array under a key named "bytes" read as a byte[] (Dart's Uint8List). */
    public static Object parse(String json) throws JSONException {
        if (json == null || json.trim().isEmpty()) return null;
        // Wrapping in an array lets bare values parse too: "5" gives 5 and "\"x\"" gives "x".
        return fromJson(new JSONArray("[" + json + "]").get(0), null);
    }

    private static Object fromJson(Object v, String key) throws JSONException {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            // Sorted keys keep printed maps in a stable order.
            Map<String, Object> map = new TreeMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, fromJson(o.get(k), k));
            }
            return map;
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            if ("bytes".equals(key)) {
                byte[] bytes = new byte[a.length()];
                // Values are cast to byte, so [1, 255] becomes {1, -1}.
                for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) a.getInt(i);
                return bytes;
            }
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) list.add(fromJson(a.get(i), null));
            return list;
        }
        return v == JSONObject.NULL ? null : v;
    }

    public static String json(Object value) {
        if (value == null) return "null";
        Object w = JSONObject.wrap(value);
        return (w instanceof String ? JSONObject.quote((String) w) : String.valueOf(w)).replace("\\/", "/");
    }
}
