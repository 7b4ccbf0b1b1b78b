/*
 * Sets up printing hardware for a Robolectric run and lets host command lines act on it. install
 * resets the shared static state (the output stream, the USB deny flag, the answer flag and both
 * byte buffers), grants permissions, and registers a bindable built-in printer service, a bonded
 * Bluetooth printer and an attached USB printer. The shadow classes then intercept the app's
 * socket, permission and bulk-transfer calls, log them through the shared out stream, and add the
 * bytes to btBytes or usbBytes. command parses one host line and either sets the USB deny flag,
 * broadcasts a Bluetooth discovery, or runs a file share through IncomingFileActivity and forwards
 * the result to MainActivity. All state is static, so install has to run again before each
 * scenario.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import com.qayem.qayem_pos.IncomingFileActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;
import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/** The hardware the app talks to, under Robolectric: the built-in printer service, a bonded Bluetooth printer and a
 *  USB printer, each printing what it receives. The three shadows below are registered in robolectric.properties. */
public final class HardwareHost {
    public static final String BT_PRINTER = "00:11:22:33:44:55";
    public static final String USB_PRINTER = "/dev/bus/usb/001/002";
    /**
     * install and command both replace this stream, so print and every shadow write to whichever
     * stream was passed in last.
     */
    static PrintStream out = System.out;
    /**
     * This is a one-shot flag: `!usb deny` sets it, and Usb.requestPermission reads and clears it,
     * so only the next request is refused.
     */
    static boolean denyUsb;
    /** What each printer received; the built-in printer's callback is kept when it is told not to answer. */
    public static final ByteArrayOutputStream btBytes = new ByteArrayOutputStream(), usbBytes = new ByteArrayOutputStream();
    /**
     * When this is false, BuiltInPrinter stores the callback without calling onRunResult, so a
     * test can keep a print job pending and answer it later through builtInCallback.
     */
    public static boolean builtInAnswers;
    public static ICallback builtInCallback;

    /**
     * Run this before the activity starts, so the service, adapter and USB device already exist
     * when the app looks for them; it also clears flags and bytes left over from an earlier run.
     */
    public static void install(Application app, PrintStream out) {
        HardwareHost.out = out;
        denyUsb = false;
        builtInAnswers = true;
        btBytes.reset();
        usbBytes.reset();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);

        // The service is added to the package manager with an intent filter on its interface
        // action, so resolving that action finds it, and bindService returns the BuiltInPrinter
        // binder.
        ComponentName svc = new ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.WoyouService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(svc);
        shadowOf(app.getPackageManager()).addIntentFilterForService(svc,
                new IntentFilter("woyou.aidlservice.jiuiv5.IWoyouService"));
        shadowOf(app).setComponentNameAndServiceForBindService(svc, new BuiltInPrinter());
        out.println("hardware: built-in printer service woyou.aidlservice.jiuiv5");

        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice(BT_PRINTER);
        shadowOf(printer).setName("Printer-1");
        // The bond is set both on the device and in the adapter's bonded set, so the printer
        // appears whichever of the two the app checks.
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        out.println("hardware: bonded Bluetooth printer " + BT_PRINTER + " (Printer-1)");

        // The device class is per-interface, so the printer class is found only on its single
        // interface, which has both bulk endpoints.
        UsbDevice usb = usbDevice(USB_PRINTER, UsbConstants.USB_CLASS_PER_INTERFACE,
                usbInterface(UsbConstants.USB_CLASS_PRINTER, true));
        // The false argument adds the device without permission, so the app must call
        // requestPermission, which the Usb shadow answers.
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(usb, false);
        out.println("hardware: USB printer " + USB_PRINTER + " (vendor 1208, product 514)");
    }

    /** A USB device (vendor 1208, product 514) of the given class with these interfaces. */
    public static UsbDevice usbDevice(String name, int deviceClass, UsbInterface... interfaces) {
        // A single configuration carries every given interface; the device's vendor, product and
        // strings are fixed for all callers.
        UsbConfiguration config = new UsbConfiguration(1, "config", 0, 50);
        config.setInterfaces(interfaces);
        return new UsbDevice.Builder(name, 1208, 514, deviceClass, 0, 0, "Qayem", "Receipt Printer", "1.0",
                new UsbConfiguration[] {config}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
    }

    /** An interface of the given class with a bulk-in endpoint, and a bulk-out one if asked. */
    public static UsbInterface usbInterface(int interfaceClass, boolean bulkOut) {
        UsbInterface iface = new UsbInterface(0, 0, "if", interfaceClass, 1, 2);
        // By the USB standard, endpoint address 0x81 has the direction bit set and is IN, while
        // 0x01 is OUT; both are bulk endpoints with 64-byte packets.
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        // When bulkOut is true, the OUT endpoint comes first, at index 0, followed by the IN
        // endpoint.
        iface.setEndpoints(bulkOut
                ? new Parcelable[] {new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0), in}
                : new Parcelable[] {in});
        return iface;
    }

    /** Host lines: `!share <file>`, `!found <mac> <name>`, `!usb deny`. */
    public static boolean command(DartSide dart, String line, PrintStream out) {
        HardwareHost.out = out;
        // The split limit of 3 keeps a name with spaces whole: `!found 00:11:22:33:44:66 Kitchen
        // Printer` gives p[2] = "Kitchen Printer".
        String[] p = line.trim().split(" ", 3);
        // A line that matches no form, or that lacks its argument (for example a bare `!usb` or
        // `!share`), returns false so the caller can try other handlers.
        if (p[0].equals("!usb") && p.length > 1 && p[1].equals("deny")) {
            denyUsb = true;
            out.println("usb: the next permission request will be refused");
        } else if (p[0].equals("!found") && p.length > 1) {
            // getRemoteDevice returns a device for any address; connecting to any address other
            // than BT_PRINTER fails through the BtDevice shadow.
            BluetoothDevice dev = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter()
                    .getRemoteDevice(p[1]);
            if (p.length > 2) shadowOf(dev).setName(p[2]);
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, dev));
            // Idling the main looper delivers the broadcast to registered receivers before command
            // returns.
            shadowOf(Looper.getMainLooper()).idle();
        } else if (p[0].equals("!share") && p.length > 1) {
            share(dart, new File(p[1]));
        } else {
            return false;
        }
        return true;
    }

    /** Another app opens the file with IncomingFileActivity; what the app starts is delivered to MainActivity. */
    static void share(DartSide dart, File file) {
        Application app = RuntimeEnvironment.getApplication();
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/octet-stream")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file.getAbsoluteFile()));
        // setup creates, starts and resumes the activity; the loop then runs the looper in 20 ms
        // slices until the activity finishes or 5 seconds pass.
        ActivityController<IncomingFileActivity> c = Robolectric.buildActivity(IncomingFileActivity.class, send).setup();
        for (long end = System.currentTimeMillis() + 5000; !c.get().isFinishing() && System.currentTimeMillis() < end; ) {
            DartSide.settle(null, 20);
        }
        // The activity is torn down whether or not it finished in time.
        c.pause().stop().destroy();
        Intent main = null;
        // This drains every started intent and keeps only the last one aimed at a class ending in
        // ".MainActivity"; earlier entries are dropped.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().endsWith(".MainActivity")) main = started;
        }
        // The started-for-result queue of MainActivity is emptied, so a later read sees only what
        // starts after the share.
        while (shadowOf(dart.activity).getNextStartedActivityForResult() != null) {}
        if (main == null) {
            out.println("share: the app took no file");
        } else {
            out.println("share: MainActivity.onNewIntent " + main.getStringExtra("qayem_incoming_path"));
            // newIntent hands the intent to the running MainActivity through onNewIntent instead
            // of starting a new instance.
            dart.controller.newIntent(main);
        }
    }

    /**
     * Only the first 48 bytes from off are listed, followed by "..." when there are more; a
     * 100-byte write prints "100 bytes", 48 values and "...".
     */
    static void print(String who, byte[] b, int off, int len) {
        out.println(who + ": " + len + " bytes " + Arrays.toString(Arrays.copyOfRange(b, off, off + Math.min(len, 48)))
                + (len > 48 ? "..." : ""));
    }

    /**
     * This binder is bound in place of the real service; it only logs sendRAWData and lineWrap.
     */
    static final class BuiltInPrinter extends IWoyouService.Stub {
        @Override
        public void sendRAWData(byte[] data, ICallback callback) throws android.os.RemoteException {
            print("built-in printer: sendRAWData", data, 0, data.length);
            builtInCallback = callback;
            // The latest callback is always stored, even when it is answered at once; a null
            // callback is stored but never called.
            if (builtInAnswers && callback != null) callback.onRunResult(true);
        }

        @Override
        public void lineWrap(int n, ICallback callback) {
            // lineWrap only logs and never answers its callback.
            out.println("built-in printer: lineWrap " + n);
        }
    }

    /** Bluetooth devices: the printer's socket records what is written and answers DLE EOT / GS r with one status
     *  byte; any other device is out of range, so its connect fails. */
    @Implements(BluetoothDevice.class)
    public static class BtDevice extends ShadowBluetoothDevice {
        /**
         * The shadowed device is kept so its address can decide whether a connect succeeds.
         */
        @RealObject BluetoothDevice real;

        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            // Shadow.newInstanceOf builds the socket without running its constructor; its shadow
            // supplies the streams and the connect result.
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            ShadowBluetoothSocket s = Shadow.extract(socket);
            // For any other address, the connect exception is set and the socket closed before it
            // is returned, so the app's connect throws "Host is down".
            if (!BT_PRINTER.equals(real.getAddress())) {
                s.setConnectException(new IOException("Host is down"));
                socket.close();
                return socket;
            }
            Replies replies = new Replies();
            // The shadow's inputStream field is set by reflection, so reads from the socket return
            // the queued status bytes.
            ReflectionHelpers.setField(s, "inputStream", replies);
            // The pipe is never connected; each method is overridden, and write(int) goes through
            // the array form so single bytes are logged and scanned too.
            s.setOutputStream(new PipedOutputStream() {
                @Override
                public void write(int b) {
                    write(new byte[] {(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    print("bt printer", b, off, len);
                    synchronized (btBytes) {
                        btBytes.write(b, off, len);
                    }
                    // Byte pairs are scanned within one write only, so a command split across two
                    // writes gets no reply. Writing {0x10,0x04,0x1D,0x72} queues two status bytes.
                    for (int i = off; i + 1 < off + len; i++) {
                        if ((b[i] == 0x10 && b[i + 1] == 0x04) || (b[i] == 0x1D && b[i + 1] == 0x72)) replies.add(0x12);
                    }
                }

                @Override
                public void flush() {}

                @Override
                public void close() {}
            });
            return socket;
        }
    }

    /**
     * This is a queue-backed stream whose methods are synchronized, because the writer adds bytes
     * and the app reads them, possibly on different threads.
     */
    static final class Replies extends InputStream {
        private final ArrayDeque<Integer> bytes = new ArrayDeque<>();

        synchronized void add(int b) {
            bytes.add(b);
        }

        @Override
        public synchronized int available() {
            return bytes.size();
        }

        @Override
        public synchronized int read() {
            // An empty queue returns -1 instead of blocking, so a read that comes before any reply
            // looks like end of stream.
            return bytes.isEmpty() ? -1 : bytes.poll();
        }
    }

    /** Grants USB permission when asked, unless told `!usb deny` (then refuses once). */
    @Implements(UsbManager.class)
    public static class Usb extends ShadowUsbManager {
        /**
         * The flag is cleared before anything else, so only one request is refused; the
         * PendingIntent then carries the device and the grant result to the app's receiver.
         */
        @Implementation
        protected void requestPermission(UsbDevice device, PendingIntent pi) throws PendingIntent.CanceledException {
            boolean grant = !denyUsb;
            denyUsb = false;
            if (grant) grantPermission(device);
            out.println("usb printer: permission " + (grant ? "granted" : "refused"));
            pi.send(RuntimeEnvironment.getApplication(), 0, new Intent().putExtra(UsbManager.EXTRA_DEVICE, device)
                    .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, grant));
        }
    }

    /** Records and prints every bulk transfer. */
    @Implements(UsbDeviceConnection.class)
    public static class UsbConn extends ShadowUsbDeviceConnection {
        /**
         * Every transfer is recorded, whatever its endpoint, and its full length is reported as
         * sent, so the app never sees a short write or a timeout.
         */
        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            print("usb printer", buffer, offset, length);
            synchronized (usbBytes) {
                usbBytes.write(buffer, offset, length);
            }
            return length;
        }
    }
}
