package hardware;

import android.content.Context;
import android.os.Handler;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import provider.ErrorReply;

/**
 * Starts the USB print thread once permission is granted, or reports the refusal.
 */
public final class PrintStartHandler implements Function1<Boolean, Unit> {
    public final byte[] bytes;
    public final AtomicBoolean done;
    public final String device;
    public final Handler handler;
    public final MethodChannel.Result result;
    public final Context context;

    public PrintStartHandler(Context context, String device, byte[] bytes, AtomicBoolean done, Handler handler, MethodChannel.Result result) {
        this.context = context;
        this.device = device;
        this.bytes = bytes;
        this.done = done;
        this.handler = handler;
        this.result = result;
    }

    @Override
    public final Unit invoke(Boolean granted) {
        // The argument must be a Boolean. A null would throw NullPointerException on unboxing.
        if (granted) {
            // Printing runs on its own thread, so this callback returns at once.
            new Thread(new UsbPrintTask(this.context, this.device, this.bytes, this.done, this.handler, this.result, 1), "pos-usb-print").start();
        } else {
            // compareAndSet posts the refusal at most once, and not at all if done was
            // already set elsewhere.
            if (this.done.compareAndSet(false, true)) {
                this.handler.post(new ErrorReply(this.result, "مااتسمحش بالوصول للطابعة — اسمح لما أندرويد يسألك", 4));
            }
        }
        return Unit.INSTANCE;
    }
}
