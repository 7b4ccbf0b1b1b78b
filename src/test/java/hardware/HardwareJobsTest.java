/*
 * Drives the app's hardware method channels end to end, the way the Dart side would, against the
 * simulated devices that HardwareHost installs under Robolectric. Each test starts with fresh host
 * devices whose output goes to log, and with a new DartSide. It sends channel calls through ok,
 * which requires a success reply and returns its value. Host lines such as "!found" and "!share"
 * stand in for device events between calls. The tests check replies, the host log, the bytes the
 * devices received and the activities the app started.
 */
package hardware;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import host.DartSide;
import host.HardwareHost;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1-8 through MainActivity's registered channels, against the HardwareHost devices. */
@RunWith(RobolectricTestRunner.class)
public class HardwareJobsTest {
    /**
     * Both printer channels return this as a success value, not an error, when a call carries no
     * bytes, as printRaw and write with "{}" show below.
     */
    static final String NO_DATA = "مافيش بيانات للطباعة";
    final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * Autoflushing stream over log, so every line the host prints can be read from log at once.
     */
    final PrintStream out = new PrintStream(log, true);
    final Application app = RuntimeEnvironment.getApplication();
    DartSide d;

    @Before
    public void start() {
        // Each test installs its own host devices, printing into log, before it starts the Dart
        // side.
        HardwareHost.install(app, out);
        d = DartSide.start();
    }

    /**
     * Fails the test unless the reply kind is "success", using the whole reply as the message so
     * an error code shows up. Returns the reply value, which may be null.
     */
    Object ok(String channel, String method, String json) throws Exception {
        DartSide.Reply r = d.call(channel, method, DartSide.parse(json));
        assertEquals(r.toString(), "success", r.kind);
        return r.value;
    }

    @Test
    public void builtInPrinter() throws Exception {
        Map<?, ?> probe = (Map<?, ?>) ok("qayem/printer", "probe", null);
        assertEquals(true, probe.get("available"));
        assertEquals("jiuiv5", probe.get("service"));
        assertNull(ok("qayem/printer", "printRaw", "{\"bytes\":[27,64,72,105,10]}"));
        // The log must show the send of exactly these five bytes followed directly by a lineWrap
        // of 3. Any output between them fails the match.
        assertTrue(log.toString(), log.toString().contains("sendRAWData: 5 bytes [27, 64, 72, 105, 10]\nbuilt-in printer: lineWrap 3"));
        assertEquals(NO_DATA, ok("qayem/printer", "printRaw", "{}"));
    }

    @Test
    public void bluetoothDiscoveryAndPairing() throws Exception {
        assertEquals(Map.of("ok", true, "reason", ""), ok("qayem/bluetooth", "canScan", null));
        assertEquals(true, ok("qayem/bluetooth", "start", null));
        // "!found" simulates a device turning up during the scan; command returns true because it
        // recognises the line.
        assertTrue(HardwareHost.command(d, "!found 00:11:22:33:44:66 Printer-2", out));
        assertEquals(Map.of("scanning", true, "devices", List.of(Map.of("mac", "00:11:22:33:44:66", "name", "Printer-2",
                "bonded", false, "deviceClass", 0))), ok("qayem/bluetooth", "results", null));
        // Pairing with a MAC answers true. With no MAC it answers false rather than an error.
        assertEquals(true, ok("qayem/bluetooth", "pair", "{\"mac\":\"00:11:22:33:44:55\"}"));
        assertEquals(false, ok("qayem/bluetooth", "pair", "{}"));
        assertEquals(true, ok("qayem/bluetooth", "stop", null));
        assertEquals(false, ((Map<?, ?>) ok("qayem/bluetooth", "results", null)).get("scanning"));
    }

    @Test
    public void securityFacts() throws Exception {
        assertEquals(Set.of("installer", "debuggable", "autoTime", "autoTimezone", "adb", "emulator", "androidId",
                "bootElapsed"), ((Map<?, ?>) ok("qayem/security", "checks", null)).keySet());
    }

    @Test
    public void bluetoothSerialPrinter() throws Exception {
        String ch = "qayem/bt_printer";
        assertEquals(true, ok(ch, "ping", null));
        assertNull(ok(ch, "connect", "{\"mac\":\"00:11:22:33:44:55\"}"));
        assertEquals(true, ok(ch, "isConnected", null));
        assertEquals("1", ok(ch, "probeAck", null));
        // Clears the bytes left by connect and probeAck, so the comparison below sees only these
        // writes.
        HardwareHost.btBytes.reset();
        assertNull(ok(ch, "write", "{\"bytes\":[27,64,65,66,10],\"bytesPerMs\":100}"));
        // Asking for an ack leaves ackPending set after the write.
        assertNull(ok(ch, "write", "{\"bytes\":[65],\"ack\":true}"));
        assertTrue(BluetoothPrinter.ackPending);
        // The next write first takes the printer's status byte, which clears ackPending, and then
        // sends its own data.
        assertNull(ok(ch, "write", "{\"bytes\":[66]}"));
        assertFalse("the status byte was taken", BluetoothPrinter.ackPending);
        // Expected stream: the first write's five bytes, then the acked byte 65 followed by the
        // status request 29, 114, 1 that the ack option appends, then 66.
        assertArrayEquals(new byte[] {27, 64, 65, 66, 10, 65, 29, 114, 1, 66}, HardwareHost.btBytes.toByteArray());
        assertEquals(NO_DATA, ok(ch, "write", "{}"));
        assertNull(ok(ch, "disconnect", null));
        assertEquals(false, ok(ch, "isConnected", null));
        // Connecting to a MAC the host does not know still succeeds as a call, but it answers a
        // String instead of null.
        assertTrue(ok(ch, "connect", "{\"mac\":\"00:11:22:33:44:99\"}") instanceof String);
    }

    @Test
    public void usbPrinter() throws Exception {
        String ch = "qayem/usb_printer";
        List<?> list = (List<?>) ok(ch, "list", null);
        assertEquals(1, list.size());
        Map<?, ?> printer = (Map<?, ?>) list.get(0);
        assertEquals(HardwareHost.USB_PRINTER, printer.get("name"));
        assertEquals(false, printer.get("granted"));
        // Exact key set: adding or dropping a field in the list entries breaks this check.
        assertEquals(Set.of("name", "label", "vendorId", "productId", "granted"), printer.keySet());
        assertEquals(true, ok(ch, "requestPermission", "{\"device\":\"" + HardwareHost.USB_PRINTER + "\"}"));
        assertNull(ok(ch, "printRaw", "{\"device\":\"" + HardwareHost.USB_PRINTER + "\",\"bytes\":[27,64,72,10]}"));
        assertArrayEquals(new byte[] {27, 64, 72, 10}, HardwareHost.usbBytes.toByteArray());
        // An unknown device name comes back as a String reply, not as an error.
        assertTrue(ok(ch, "printRaw", "{\"device\":\"nope\",\"bytes\":[1]}") instanceof String);
    }

    @Test
    public void handOffToOtherApps() throws Exception {
        File f = new File(app.getFilesDir(), "receipt.txt");
        Files.write(f.toPath(), new byte[] {1});
        // Left without its closing brace so the second share below can append a package key.
        String share = "{\"path\":\"" + f + "\",\"mime\":\"text/plain\",\"text\":\"hi\"";
        assertEquals(true, ok("qayem/intent", "shareFile", share + "}"));
        // The app starts a chooser, and the actual send intent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content://com.qayem.qayem_pos.qayemfileprovider/files/receipt.txt", String.valueOf(stream));
        // The receiving app reads the file through the provider.
        try (java.io.InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(new byte[] {1}, in.readAllBytes());
        }
        // A target app that is not installed falls back to the chooser (the chooser itself resolves).
        shadowOf(app).checkActivities(true);
        // Activity checks are now on, so the chooser needs a registered component and a filter
        // with the default category to resolve.
        ComponentName chooser = new ComponentName("android", "android.ChooserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, filter);
        assertEquals(true, ok("qayem/intent", "shareFile", share + ",\"package\":\"com.whatsapp\"}"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        // Turned off again so the SMS and view intents below start without registered handlers.
        shadowOf(app).checkActivities(false);
        // A path outside the app's files directory fails with the SHARE_FAIL error code.
        assertEquals("SHARE_FAIL", d.call("qayem/intent", "shareFile", DartSide.parse("{\"path\":\"/etc/hostname\"}")).code);
        assertEquals(true, ok("qayem/intent", "openSms", "{\"phone\":\"0100\",\"text\":\"hello\"}"));
        Intent sms = shadowOf(app).getNextStartedActivity();
        // The number goes in the smsto: data URI and the text in the sms_body extra.
        assertEquals("smsto:0100 hello", sms.getData() + " " + sms.getStringExtra("sms_body"));
        assertEquals(true, ok("qayem/intent", "openInPackage", "{\"url\":\"https://example.com\"}"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(true, ok("qayem/intent", "isPackageInstalled", "{\"package\":\"com.qayem.qayem_pos\"}"));
        assertEquals(false, ok("qayem/intent", "isPackageInstalled", "{\"package\":\"com.whatsapp\"}"));
        // A missing package argument answers false.
        assertEquals(false, ok("qayem/intent", "isPackageInstalled", "{}"));
    }

    @Test
    public void beep() throws Exception {
        assertEquals(true, ok("qayem/device", "beep", null));
        // Duration and type are optional; both forms answer true.
        assertEquals(true, ok("qayem/device", "beep", "{\"duration\":50,\"type\":24}"));
    }

    @Test
    public void receiveSharedBackup() throws Exception {
        File backup = File.createTempFile("backup", ".qyb");
        Files.write(backup.toPath(), new byte[] {7, 8, 9});
        // A share that arrives before the Dart side calls ready is held, not pushed.
        HardwareHost.command(d, "!share " + backup, out);
        assertTrue("nothing invoked before ready", d.received.isEmpty());
        // ready hands over the held file as a copy in cache/incoming, with a numbered name and the
        // same bytes.
        String path = (String) ok("qayem/incoming", "ready", null);
        assertTrue(path, path.matches(".*/cache/incoming/incoming_\\d+\\.qyb"));
        assertArrayEquals(new byte[] {7, 8, 9}, Files.readAllBytes(new File(path).toPath()));
        // Once ready has been called, a share is pushed as an onFile call carrying the path of a
        // new copy.
        HardwareHost.command(d, "!share " + backup, out);
        DartSide.Message m = d.received.get(0);
        assertEquals("qayem/incoming onFile", m.channel + " " + m.call.method);
        assertNotEquals(path, m.call.arguments);
        File empty = File.createTempFile("empty", ".qyb");
        HardwareHost.command(d, "!share " + empty, out);
        // An empty file produces no call, so the count stays at one.
        assertEquals(1, d.received.size());
    }
}
