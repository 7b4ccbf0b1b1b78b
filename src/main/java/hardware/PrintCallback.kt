/*
 * Receives the print service's callbacks for one raw print job and turns each final outcome into a
 * single Flutter reply through PrinterServiceUnbinder, which also unbinds the service. Success
 * reports null. A false run result, a raised exception or a nonzero print code each report an
 * Arabic error string. The shared done flag means only the first outcome counts.
 */
package hardware

import android.content.Context
import android.content.ServiceConnection
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import woyou.aidlservice.jiuiv5.ICallback

class PrintCallback(
    private val done: AtomicBoolean,
    private val holder: Ref.ObjectRef<ServiceConnection?>,
    private val context: Context,
    private val result: MethodChannel.Result
) : ICallback.Stub() {
    override fun onRunResult(isSuccess: Boolean) {
        PrinterServiceUnbinder.unbindAndFinish(
            done, holder, context, result, if (isSuccess) null else "الطابعة رفضت الطباعة"
        )
    }

    /**
     * String returns carry no outcome and are ignored.
     */
    override fun onReturnString(value: String?) {}

    override fun onRaiseException(code: Int, msg: String?) {
        PrinterServiceUnbinder.unbindAndFinish(
            done, holder, context, result, String.format("خطأ من الطابعة (%d): %s", code, msg ?: "")
        )
    }

    override fun onPrintResult(code: Int, msg: String?) {
        // A zero code sends nothing here and leaves completion to the other callbacks.
        if (code != 0) {
            PrinterServiceUnbinder.unbindAndFinish(
                done, holder, context, result, String.format("فشل الطباعة (%d): %s", code, msg ?: "")
            )
        }
    }
}
