/*
 * Sends a byte array over an open Bluetooth output stream in slices of at most 1024 bytes and
 * reports the outcome through a callback: null on success, "ack_timeout", or a failure text.
 * Before sending it may wait for the reply to the previous job's status request, tracked by the
 * shared BluetoothPrinter.ackPending flag, and afterwards it may send a new request and set that
 * flag. On any exception it closes the stream and socket and clears the shared BluetoothPrinter
 * connection fields.
 */
package hardware;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.OutputStream;

/**
 * Writes data to a Bluetooth printer in 1024-byte chunks and reports the result
 * (null on success, an error text otherwise).
 */
public final class BluetoothChunkWriter implements Runnable {
    public final byte[] data;
    public final Function1<? super String, Unit> onResult;
    public final OutputStream output;
    public final int rate;
    public final BluetoothSocket socket;
    public final boolean requestAck;
    public final boolean throttle;

    public BluetoothChunkWriter(byte[] data, int rate, Function1<? super String, Unit> onResult, OutputStream output, boolean requestAck, boolean throttle, BluetoothSocket socket) {
        this.data = data;
        this.rate = rate;
        this.onResult = onResult;
        this.output = output;
        this.requestAck = requestAck;
        this.throttle = throttle;
        this.socket = socket;
    }

    @Override
    public final void run() {
        Function1<? super String, Unit> onResult = this.onResult;
        OutputStream outputStream = this.output;
        BluetoothSocket bluetoothSocket = this.socket;
        long start = System.currentTimeMillis();
        byte[] data = this.data;
        int rate = this.rate;
        Log.i("POSBT", "write: START size=" + data.length + " rate=" + rate + " chunk=1024");
        try {
            // A previous job asked for a status reply; wait up to 20 s for it and clear the flag
            // either way, so a timeout is reported once and this job sends nothing.
            if (BluetoothPrinter.ackPending) {
                long waitStart = System.currentTimeMillis();
                boolean acked = BluetoothPrinter.waitForAvailable(20000L);
                BluetoothPrinter.ackPending = false;
                Log.i("POSBT", "ack(prev): " + (acked ? "OK" : "TIMEOUT") + " wait=" + (System.currentTimeMillis() - waitStart) + "ms");
                if (!acked) {
                    onResult.invoke("ack_timeout");
                    return;
                }
            }
            int offset = 0;
            int chunkCount = 0;
            while (offset < data.length) {
                // For example, 2500 bytes go out as 1024, 1024 and 452 bytes. An empty array skips
                // the loop and still reports success.
                int end = Math.min(offset + 1024, data.length);
                int chunkLength = end - offset;
                outputStream.write(data, offset, chunkLength);
                outputStream.flush();
                // Pacing and progress logging apply only between chunks, not after the last one.
                if (end < data.length) {
                    // Without an acknowledgement request, pace the chunks by the given rate
                    if (!this.requestAck && this.throttle) {
                        // Integer milliseconds per chunk, so rate must be positive; 1024 bytes at
                        // rate 100 waits 10 ms, and a rate above the chunk length gives 0, raised
                        // to 1.
                        long delay = chunkLength / rate;
                        if (delay < 1L) {
                            delay = 1L;
                        }
                        Thread.sleep(delay);
                    }
                    chunkCount++;
                    // Logs progress about every 100 chunks, roughly every 100 KiB.
                    if (chunkCount % 100 == 0) {
                        Log.i("POSBT", "write: " + end + "/" + data.length);
                    }
                }
                offset = end;
            }
            outputStream.flush();
            // The reply to this request is awaited by the next run, not by this one.
            if (this.requestAck) {
                outputStream.write(BluetoothPrinter.paperStatusRequest);
                outputStream.flush();
                BluetoothPrinter.ackPending = true;
            }
            Log.i("POSBT", "write: DONE size=" + data.length + " ms=" + (System.currentTimeMillis() - start));
            onResult.invoke(null);
        } catch (Exception e) {
            Log.e("POSBT", "write: FAIL at ms=" + (System.currentTimeMillis() - start), e);
            try {
                outputStream.close();
            } catch (Exception ignored) {
            }
            try {
                bluetoothSocket.close();
            } catch (Exception ignored) {
            }
            BluetoothPrinter.outputStream = null;
            BluetoothPrinter.socket = null;
            // The failure text is a fixed prefix plus the exception message, or a fixed fallback
            // text when the message is null.
            String message = e.getMessage();
            onResult.invoke("\u0641\u0634\u0644 \u0625\u0631\u0633\u0627\u0644 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a \u0644\u0644\u0637\u0627\u0628\u0639\u0629: "
                    .concat(message == null ? "\u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0627\u062a\u0642\u0637\u0639"
                    : message));
        }
    }
}
