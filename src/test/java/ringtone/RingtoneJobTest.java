/*
 * Tests the ringtone methods of the flutter_contacts channel end to end: it installs the media
 * store, starts MainActivity through DartSide, sends calls with arguments parsed from JSON, and
 * checks the replies and what lands in system settings. The picker path is dispatched without
 * waiting and then answered through callOnActivityResult, once for a pick and once for a cancel.
 */
package ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import host.DartSide;
import host.RingtoneUpdateHost;
import io.flutter.plugin.common.MethodCall;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The ringtone calls of the flutter_contacts channel, from MainActivity's registered channel. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneJobTest {
    private DartSide d;

    /**
     * The method name gets the "ringtones." prefix; null or blank json gives null arguments.
     */
    private DartSide.Reply call(String method, String json) throws Exception {
        return d.call("flutter_contacts", "ringtones." + method, DartSide.parse(json));
    }

    @Test
    public void ringtonesFromTheChannel() throws Exception {
        // The store must be installed before the activity starts, and its output is discarded.
        RingtoneUpdateHost.install(RuntimeEnvironment.getApplication(), new PrintStream(OutputStream.nullOutputStream()));
        d = DartSide.start();
        // Only tones 1 and 2 are ringtones, so two entries come back; without withMetadata, each
        // entry holds only its uri.
        List<?> tones = (List<?>) call("getAll", "{\"type\":\"ringtone\"}").value;
        assertEquals(2, tones.size());
        assertEquals(Map.of("uri", "content://media/internal/audio/media/1"), tones.get(0));
        // Index 1 is Beat Box, tone id 2.
        Map<?, ?> meta = (Map<?, ?>) ((List<?>) call("getAll", "{\"type\":\"ringtone\",\"withMetadata\":true}").value).get(1);
        assertEquals("Beat Box", meta.get("title"));
        assertEquals("ringtone", meta.get("type"));
        String uri = (String) meta.get("uri");
        assertEquals("Beat Box", ((Map<?, ?>) call("get", "{\"ringtoneUri\":\"" + uri + "\"}").value).get("title"));
        assertEquals("content://settings/system/alarm_alert", call("getDefaultUri", "{\"type\":\"alarm\"}").value);
        assertEquals("success null", call("setDefaultUri", "{\"type\":\"ringtone\",\"ringtoneUri\":\"" + uri + "\"}").toString());
        // setDefaultUri writes the tone's URI into Settings.System.RINGTONE.
        assertEquals(uri, Settings.System.getString(d.activity.getContentResolver(), Settings.System.RINGTONE));
        assertEquals("success null", call("play", "{\"ringtoneUri\":\"" + uri + "\"}").toString());
        assertEquals("success null", call("stop", null).toString());
        // play without a ringtoneUri replies with an error code instead of success.
        assertEquals("flutter_contacts_error", call("play", "{}").code);

        // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED; a cancel with no data still replies
        // success, with a null value.
        assertEquals(uri, pick(Uri.parse(uri), -1).value);
        DartSide.Reply cancelled = pick(null, 0);
        assertEquals("success", cancelled.kind);
        assertNull(cancelled.value);
    }

    /** Picks an alarm and answers the started picker as the `!result` host line does. */
    private DartSide.Reply pick(Uri picked, int resultCode) {
        DartSide.Reply reply = new DartSide.Reply();
        // The call is dispatched directly because pick stays unanswered until the picker returns,
        // and call would wait its full 10 seconds.
        d.executor.dispatch("flutter_contacts", new MethodCall("ringtones.pick", Map.of("type", "alarm")), reply);
        // With no reply to wait for, this just runs the looper for 300 ms so the picker gets
        // started.
        DartSide.settle(null, 300);
        ShadowActivity.IntentForResult started = shadowOf(d.activity).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, started.intent.getAction());
        assertEquals(RingtoneManager.TYPE_ALARM, started.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, 0));
        // The reply is still empty, which shows the call is waiting for the activity result.
        assertNull(reply.kind);
        Intent data = picked == null ? null : new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked);
        shadowOf(d.activity).callOnActivityResult(started.requestCode, resultCode, data);
        DartSide.settle(reply, 2000);
        return reply;
    }
}
