/*
 * Runs the app as an interactive console. It installs the simulated hardware, ringtone, contacts
 * and system apps, starts a DartSide, and reads standard input line by line until input ends. A
 * line starting with "!" is a host action: host handles it or passes it on to HardwareHost and
 * RingtoneUpdateHost. Any other line is split into channel, method and JSON and dispatched to the
 * app's channels. Replies that have not arrived within five seconds are kept in two parallel
 * lists. After every line, report prints those late replies, the activities started and the
 * messages the app sent towards Dart since the previous line.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The console session the start runs: one call a line, `<channel> <method> [json]`, or a host line beginning with
 *  `!`. Prints each reply, each activity the app starts and each method the app invokes towards Dart. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleSession {
    private final PrintStream out = System.out;
    /**
     * Split command lines whose reply was still missing. Each entry belongs with the reply at the
     * same index in pendingReplies.
     */
    private final List<String[]> pending = new ArrayList<>();
    private final List<DartSide.Reply> pendingReplies = new ArrayList<>();
    /**
     * How many entries of dart.received have been printed, so report prints each message once.
     */
    private int printed;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HardwareHost.install(app, out);
        RingtoneUpdateHost.install(app, out);
        ContactsHost.install(app, out);
        installSystemApps(app);
        DartSide dart = DartSide.start();
        // This Dart side has a handler for what the app invokes: it answers each call with null.
        dart.answer = (call, result) -> result.success(null);
        out.println("ready");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped without output.
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            try {
                if (line.startsWith("!")) {
                    host(dart, line);
                    // Host lines have no reply to wait for, so they only let queued work run for
                    // up to 300 ms.
                    DartSide.settle(null, 300);
                } else {
                    // Split into at most three parts, so the JSON may itself contain spaces. A
                    // missing method becomes "" and missing JSON a null argument.
                    String[] p = line.split(" ", 3);
                    DartSide.Reply reply = new DartSide.Reply();
                    dart.executor.dispatch(p[0], new io.flutter.plugin.common.MethodCall(
                            p.length > 1 ? p[1] : "", DartSide.parse(p.length > 2 ? p[2] : null)), reply);
                    // Waits up to 5 s for the reply. If none came, the call stays pending and
                    // report prints the reply once it arrives.
                    DartSide.settle(reply, 5000);
                    if (reply.kind == null) {
                        pending.add(p);
                        pendingReplies.add(reply);
                        out.println("pending");
                    } else {
                        out.println(reply);
                    }
                }
            } catch (Exception e) {
                // A failing line is reported and the session goes on with the next line.
                out.println("host error: " + e);
            }
            report(dart);
        }
    }

    /** The device's own apps: share sheet, SMS, browser, ringtone and contact pickers. As on a device, starting an
     *  activity that nothing resolves fails. */
    private void installSystemApps(Application app) throws Exception {
        String[][] apps = {{Intent.ACTION_CHOOSER, null, null}, {Intent.ACTION_SENDTO, "smsto", null},
            {Intent.ACTION_VIEW, "http", null}, {Intent.ACTION_VIEW, "https", null},
            {RingtoneManager.ACTION_RINGTONE_PICKER, null, null},
            {Intent.ACTION_PICK, null, ContactsContract.Contacts.CONTENT_TYPE}};
        for (String[] a : apps) {
            // The action and scheme make each component name unique, for example
            // system.android.intent.action.VIEW.https.
            ComponentName c = new ComponentName("android", "system." + a[0] + "." + a[1]);
            IntentFilter filter = new IntentFilter(a[0]);
            // Implicit starts only resolve to filters that carry the default category.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            if (a[1] != null) filter.addDataScheme(a[1]);
            if (a[2] != null) filter.addDataType(a[2]);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter);
        }
        // With this on, starting an activity that nothing resolves fails instead of passing
        // silently.
        shadowOf(app).checkActivities(true);
        out.println("system apps: share sheet, SMS, browser, ringtone picker, contact picker");
    }

    private void host(DartSide dart, String line) throws Exception {
        String[] p = line.split(" ", 3);
        switch (p[0]) {
            case "!listen":
                out.println(dart.call(p[1], "listen", null));
                break;
            case "!result": {
                Intent data = null;
                // Format is "!result <requestCode> <resultCode> [uri]". The optional URI is cut
                // off the result code and sent both as the data and as the picked-ringtone extra.
                if (p.length > 2) {
                    String[] r = p[2].split(" ", 2);
                    p = new String[] {p[0], p[1], r[0]};
                    if (r.length > 1) {
                        Uri uri = Uri.parse(r[1]);
                        data = new Intent().setData(uri).putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, uri);
                    }
                }
                shadowOf(dart.activity).callOnActivityResult(Integer.parseInt(p[1]), Integer.parseInt(p[2]), data);
                break;
            }
            case "!back":
                dart.activity.onBackPressed();
                out.println("finishing " + dart.activity.isFinishing());
                break;
            case "!mkfile": {
                File f = new File(dart.activity.getFilesDir(), p[1]);
                try (FileOutputStream os = new FileOutputStream(f)) {
                    os.write("hello\n".getBytes(StandardCharsets.UTF_8));
                }
                out.println(f.getPath());
                break;
            }
            default:
                // Other "!" lines go to HardwareHost first, then to RingtoneUpdateHost. Each
                // returns false for a line it does not know.
                if (!HardwareHost.command(dart, line, out) && !RingtoneUpdateHost.command(dart, line, out)) {
                    out.println("unknown host line");
                }
        }
    }

    /** What happened since the last line: late replies, activities started, calls and events sent towards Dart. */
    private void report(DartSide dart) {
        for (int i = 0; i < pendingReplies.size(); i++) {
            if (pendingReplies.get(i).kind != null) {
                // Both lists drop the same index, and i steps back so the entry that moves into
                // this slot is not skipped.
                out.println("reply to " + String.join(" ", pending.remove(i)) + ": " + pendingReplies.remove(i--));
            }
        }
        ShadowActivity activity = shadowOf(dart.activity);
        List<Intent> forResult = new ArrayList<>();
        for (ShadowActivity.IntentForResult r; (r = activity.getNextStartedActivityForResult()) != null; ) {
            forResult.add(r.intent);
            // A negative request code means a plain start rather than one for a result.
            out.println((r.requestCode >= 0 ? "started for result " + r.requestCode : "started") + ": " + describe(r.intent));
        }
        Application app = RuntimeEnvironment.getApplication();
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Intents already printed as starts for result are not printed again. Intent does not
            // override equals, so this compares the same objects.
            if (!forResult.contains(started)) out.println("started: " + describe(started));
        }
        while (printed < dart.received.size()) {
            DartSide.Message m = dart.received.get(printed++);
            // Calls named event print as events with JSON arguments; any other call prints as
            // invoked.
            out.println(("event".equals(m.call.method) ? "event " + m.channel + " " + DartSide.json(m.call.arguments)
                    : "invoked " + m));
        }
    }

    /**
     * Builds a one-line description of an intent: the action, then component, package, data and
     * type when set, then the extras sorted by key. An intent held in an extra, such as a
     * chooser's target, is described the same way inside brackets.
     */
    static String describe(Intent intent) {
        StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getComponent() != null) s.append(" component=").append(intent.getComponent().getClassName());
        if (intent.getPackage() != null) s.append(" package=").append(intent.getPackage());
        if (intent.getData() != null) s.append(" data=").append(intent.getData());
        if (intent.getType() != null) s.append(" type=").append(intent.getType());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Map<String, String> e = new TreeMap<>();
            for (String k : extras.keySet()) {
                Object v = extras.get(k);
                e.put(k, v instanceof Intent ? "[" + describe((Intent) v) + "]" : String.valueOf(v));
            }
            s.append(" extras=").append(e);
        }
        return s.toString();
    }
}
