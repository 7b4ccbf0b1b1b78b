/*
 * Pins down the lower-level rules the hardware channels rely on, calling the helper classes
 * directly instead of going through the channels. BluetoothChunkWriter runs synchronously against
 * Sink, a stream that records each write's length and can be made to fail. BluetoothPrinter's
 * static ackPending, inputStream and outputStream are set by hand before each run. Further tests
 * cover USB device name matching, the choice of a printer interface, the path check on incoming
 * files, and the printRaw watchdog, whose time is advanced through the main looper.
 */
package hardware;

import static host.HardwareHost.usbDevice;
import static host.HardwareHost.usbInterface;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import host.DartSide;
import host.HardwareHost;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the hardware jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HardwareRulesTest {
    /**
     * Every answer a writer or a Result gives, in order. JUnit makes a new instance per test, so
     * each test starts with an empty list.
     */
    final List<Object> answers = new ArrayList<>();

    /** Records each write's size; fails on demand. */
    static class Sink extends OutputStream {
        /**
         * Length of each array write, in order.
         */
        final List<Integer> writes = new ArrayList<>();
        /**
         * When set, every write throws before anything is recorded.
         */
        boolean fail;

        @Override
        public void write(int b) throws IOException {
            // Routes single bytes through the array write, so they are counted as a length of 1
            // and fail the same way.
            write(new byte[] {(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            if (fail) throw new IOException("broken pipe");
            writes.add(len);
        }
    }

    void write(byte[] data, int rate, Sink sink, boolean ack, boolean throttle) {
        // Runs the writer on the calling thread, so it has finished, pacing included, when this
        // returns. Its callback records each answer in answers.
        new BluetoothChunkWriter(data, rate, e -> { answers.add(e); return null; }, sink, ack, throttle, null).run();
    }

    @Test
    public void writesGoOutIn1024ByteChunksPacedByTheRate() {
        Sink sink = new Sink();
        long start = System.currentTimeMillis();
        // 2500 bytes at rate 20 with throttling on.
        write(new byte[2500], 20, sink, false, true);
        // Two pauses of 1024 / 20 = 51 ms, none after the last chunk.
        assertTrue(System.currentTimeMillis() - start >= 102);
        // 2500 = 1024 + 1024 + 452.
        assertEquals(List.of(1024, 1024, 452), sink.writes);
        // With an ack request the status request follows the data and the next write waits for its answer.
        BluetoothPrinter.ackPending = false;
        write(new byte[3], 20, sink, true, true);
        // Two more writes of 3 bytes each: the data in one, the status request in the other.
        assertEquals(List.of(1024, 1024, 452, 3, 3), sink.writes);
        assertTrue(BluetoothPrinter.ackPending);
        sink.fail = true;
        // Reset so the failing write goes straight to the sink instead of waiting for an answer.
        BluetoothPrinter.ackPending = false;
        // Set so the test can see the failure clear it.
        BluetoothPrinter.outputStream = sink;
        write(new byte[1], 18, sink, false, true);
        assertTrue(((String) answers.get(2)).endsWith("broken pipe"));
        assertNull("a failed write drops the link", BluetoothPrinter.outputStream);
        // The first write's answer, null, means that write succeeded.
        assertEquals(null, answers.get(0));
    }

    @Test
    public void theAckWaitTakesOneByteOrTimesOut() throws IOException {
        BluetoothPrinter.inputStream = new ByteArrayInputStream(new byte[] {0x12, 0x12});
        BluetoothPrinter.ackPending = true;
        Sink sink = new Sink();
        // No ack is requested and throttling is off, yet the write still takes the pending status
        // byte first.
        write(new byte[] {1}, 18, sink, false, false);
        assertEquals("one byte taken", 1, BluetoothPrinter.inputStream.available());
        assertFalse(BluetoothPrinter.ackPending);
        // One byte is still there, so this wait succeeds within 10 ms.
        assertTrue(BluetoothPrinter.waitForAvailable(10));
        long start = System.currentTimeMillis();
        // No byte this time: the wait returns false, and not before its full 60 ms.
        assertFalse(BluetoothPrinter.waitForAvailable(60));
        assertTrue(System.currentTimeMillis() - start >= 60);
        // No answer: the write fails with ack_timeout, sends nothing, and the next write no longer waits.
        BluetoothPrinter.inputStream = null;
        BluetoothPrinter.ackPending = true;
        write(new byte[] {2}, 18, sink, false, false);
        assertEquals(List.of(1), sink.writes);
        assertEquals("ack_timeout", answers.get(1));
        assertFalse(BluetoothPrinter.ackPending);
    }

    @Test
    public void findDeviceParsesNamesAndFallsBack() {
        // Installs the host USB printer so that the UsbManager lists it.
        HardwareHost.install(RuntimeEnvironment.getApplication(), new PrintStream(OutputStream.nullOutputStream()));
        UsbManager um = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
        String path = HardwareHost.USB_PRINTER;
        // Accepted: the bare device path; a padded usb:vendor:product@path name; matching ids with
        // a different path; ids with no path; and a matching path whose ids do not parse.
        for (String name : new String[] {path, " usb:1208:514@" + path + " ", "usb:1208:514@/dev/bus/usb/009/009",
                "usb:1208:514", "usb:x:1@" + path}) {
            assertNotNull(name, UsbPrinterUtil.INSTANCE.findDevice(um, name));
        }
        // Rejected: the right path with a different product id, a plain unknown name, and
        // unparsable ids with an unknown path.
        for (String name : new String[] {"usb:1208:515@" + path, "nope", "usb:x:1@/nope"}) {
            assertNull(name, UsbPrinterUtil.INSTANCE.findDevice(um, name));
        }
    }

    @Test
    public void aPrinterInterfaceWinsAndExcludedClassesAreSkipped() {
        // Class 7 wins over 0xFF even when it is listed second.
        assertEquals(7, UsbPrinterUtil.INSTANCE.findPrinterInterface(usbDevice("a", 0, usbInterface(0xFF, true),
                usbInterface(7, true))).getInterfaceClass());
        // Class 7 is passed over because it was built with false, and class 3 is skipped, so the
        // 0xFF interface is taken.
        assertEquals(0xFF, UsbPrinterUtil.INSTANCE.findPrinterInterface(usbDevice("b", 0, usbInterface(3, true),
                usbInterface(7, false), usbInterface(0xFF, true))).getInterfaceClass());
        // A device of class 8 yields no interface, and so does a device whose only interface has
        // class 8.
        assertNull(UsbPrinterUtil.INSTANCE.findPrinterInterface(usbDevice("c", 8, usbInterface(7, true))));
        assertNull(UsbPrinterUtil.INSTANCE.findPrinterInterface(usbDevice("d", 0, usbInterface(8, true))));
    }

    @Test
    public void onlyFilesUnderCacheIncomingAreTaken() throws IOException {
        DartSide d = DartSide.start();
        // The handler is one shared instance, so any path left by another test is cleared first.
        IncomingFileHandler.INSTANCE.setPendingPath(null);
        File cache = d.activity.getCacheDir();
        new File(cache, "incoming").mkdirs();
        new File(cache, "incoming2").mkdirs();
        // Each of these is refused: a file outside incoming, one in a sibling directory whose name
        // only starts with incoming, a .. path that leaves incoming, and a file that does not
        // exist.
        for (String bad : new String[] {"other.qyb", "incoming2/a.qyb", "incoming/../other.qyb", "incoming/missing.qyb"}) {
            File f = new File(cache, bad);
            if (!bad.contains("missing")) f.createNewFile();
            IncomingFileHandler.INSTANCE.handleIncomingIntent(d.activity, new Intent().putExtra("qayem_incoming_path", f.getPath()));
            assertNull(bad, IncomingFileHandler.INSTANCE.getPendingPath());
        }
        File good = new File(cache, "incoming/a.qyb");
        good.createNewFile();
        Intent i = new Intent().putExtra("qayem_incoming_path", good.getPath());
        IncomingFileHandler.INSTANCE.handleIncomingIntent(d.activity, i);
        assertEquals(good.getPath(), IncomingFileHandler.INSTANCE.getPendingPath());
        // The handler removes the extra from the intent after taking it.
        assertFalse("the extra is used up", i.hasExtra("qayem_incoming_path"));
    }

    @Test
    public void thePrintRawWatchdogAnswersOnce() throws Exception {
        HardwareHost.install(RuntimeEnvironment.getApplication(), new PrintStream(OutputStream.nullOutputStream()));
        // The built-in printer now never reports back, so only the watchdog can answer.
        HardwareHost.builtInAnswers = false;
        DartSide d = DartSide.start();
        d.executor.dispatch("qayem/printer", new MethodCall("printRaw", Map.of("bytes", new byte[] {1})),
                new MethodChannel.Result() {
                    public void success(Object r) { answers.add(r); }
                    public void error(String c, String m, Object x) { answers.add(c); }
                    public void notImplemented() { answers.add("notImplemented"); }
                });
        // Nothing arrives by 19 s; the error code arrives at 20 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("الطابعة ما ردّتش خلال ٢٠ ثانية"), answers);
        // A late result from the printer after the timeout adds no second answer.
        HardwareHost.builtInCallback.onRunResult(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        // By this point exactly one service connection has been unbound.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }
}
