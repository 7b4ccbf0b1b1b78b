/*
 * Bound-service connection for one print job. Once connected, it sends the prepared bytes with
 * PrintCallback attached and then asks for a three-line feed. A missing interface, a failed send
 * or a disconnect finishes the job through PrinterServiceUnbinder with an Arabic message. The
 * shared done flag and holder let whichever path ends first unbind and reply.
 */
package hardware

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import woyou.aidlservice.jiuiv5.IWoyouService

class PrinterServiceConnection(
    private val data: ByteArray,
    private val callback: PrintCallback,
    private val done: AtomicBoolean,
    private val holder: Ref.ObjectRef<ServiceConnection?>,
    private val context: Context,
    private val result: MethodChannel.Result
) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        try {
            val svc = IWoyouService.Stub.asInterface(binder)
            // asInterface gives null for a null binder, so this covers a bind that delivered no
            // service.
            if (svc == null) {
                PrinterServiceUnbinder.unbindAndFinish(done, holder, context, result, "تعذّر الاتصال بخدمة الطابعة")
                return
            }
            // The print outcome arrives later through callback, not from this call.
            svc.sendRAWData(data, callback)
            try {
                // The feed is best effort: its failure is swallowed so it cannot replace the
                // send's outcome.
                svc.lineWrap(3, null)
            } catch (_: Throwable) {
            }
        } catch (t: Throwable) {
            PrinterServiceUnbinder.unbindAndFinish(done, holder, context, result, "خطأ أثناء الإرسال: ${t.message ?: ""}")
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // If a reply was already sent, this does nothing, because unbindAndFinish checks done
        // first.
        PrinterServiceUnbinder.unbindAndFinish(done, holder, context, result, "انقطع الاتصال بخدمة الطابعة")
    }
}
