/*
 * Runnable that performs one deferred action on its target, chosen by kind. The target's expected
 * type depends on the kind, and a mismatch throws ClassCastException. The actions include running
 * a held runnable once, the activity back fallback, draining and closing a stream, answering a
 * call as not implemented, tearing down a Bluetooth printer connection and requesting window
 * insets.
 */
package app.nav;

import android.bluetooth.BluetoothSocket;
import android.view.View;

import channel.ResultHolder;

import com.facebook.appevents.suggestedevents.ViewObserver;

import kotlin.jvm.functions.Function1;

import hardware.BluetoothPrinter;

import io.flutter.plugin.platform.PlatformViewsController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.nfet.flutter.printing.PrintingJob;

public final class CleanupTask implements Runnable {
    public final int kind;
    public final Object target;

    public CleanupTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The held runnable is cleared only after it returns, so if it throws it stays
                // set.
                RunOnceExecutor executor = (RunOnceExecutor) this.target;
                Runnable runnable = executor.currentRunnable;
                if (runnable != null) {
                    runnable.run();
                    executor.currentRunnable = null;
                }
                return;
            }
            case 1:
                ComponentActivity.onBackPressedFallback((ComponentActivity) this.target);
                return;
            case 2:
                PlatformViewsController.b((PlatformViewsController) this.target);
                return;
            case 3:
                PrintingJob.c((PrintingJob) this.target);
                return;
            case 4: {
                // Reads the stream to its end into nothing, then closes it, ignoring any failure.
                InputStream stream = (InputStream) this.target;
                try {
                    // Bytes read are discarded; the buffer only bounds the size of each read.
                    byte[] buffer = new byte[4096];
                    while (stream.read(buffer) != -1) {
                    }
                } catch (IOException e) {
                } finally {
                    try {
                        // This runs in finally, so the stream is closed after a read error too.
                        stream.close();
                    } catch (IOException e) {
                    }
                }
                return;
            }
            case 5:
                ViewObserver.a((ViewObserver) this.target);
                return;
            // Answers the held result as not implemented.
            case 6:
                ((ResultHolder) this.target).result.notImplemented();
                return;
            case 7:
                // Each step has its own catch, so one failure does not skip the rest, and output
                // is flushed before anything is closed.
                Function1<? super String, ?> statusCallback = (Function1<? super String, ?>) this.target;
                try {
                    try {
                        OutputStream stream = BluetoothPrinter.outputStream;
                        // A null stream, as left by an earlier cleanup, is skipped.
                        if (stream != null) {
                            stream.flush();
                        }
                    } catch (Exception e) {
                    }
                    try {
                        InputStream input = BluetoothPrinter.inputStream;
                        if (input != null) {
                            input.close();
                        }
                    } catch (Exception e) {
                    }
                    try {
                        OutputStream output = BluetoothPrinter.outputStream;
                        if (output != null) {
                            output.close();
                        }
                    } catch (Exception e) {
                    }
                    try {
                        BluetoothSocket socket = BluetoothPrinter.socket;
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (Exception e) {
                    }
                    return;
                } finally {
                    // The shared fields are reset and the callback receives null even if a step
                    // failed.
                    BluetoothPrinter.inputStream = null;
                    BluetoothPrinter.outputStream = null;
                    BluetoothPrinter.socket = null;
                    statusCallback.invoke(null);
                }
            // Any other kind, including a negative one, lands here and needs a View target.
            default:
                ((View) this.target).requestApplyInsets();
                return;
        }
    }
}
