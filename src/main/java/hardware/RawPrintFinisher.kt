/*
 * Function object that completes a Flutter call with an optional message, posted to the given
 * handler. The shared done flag lets only the first invocation reply, and later ones return at
 * once.
 */
package hardware

import android.os.Handler
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.atomic.AtomicBoolean

class RawPrintFinisher(
    private val done: AtomicBoolean,
    private val handler: Handler,
    private val result: MethodChannel.Result
) : (String?) -> Unit {
    override fun invoke(msg: String?) {
        if (!done.compareAndSet(false, true)) return
        handler.post {
            result.success(msg)
        }
    }
}
