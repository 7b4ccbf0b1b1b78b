/*
 * Ends a bound print job once: it unbinds the connection kept in holder and posts the result to
 * the main thread.
 */
package hardware

import android.content.Context
import android.content.ServiceConnection
import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

object PrinterServiceUnbinder {
    fun unbindAndFinish(
        done: AtomicBoolean,
        holder: Ref.ObjectRef<ServiceConnection?>,
        context: Context,
        result: MethodChannel.Result,
        error: String?
    ) {
        // Later callers return here, so the unbind and the reply happen at most once even when
        // several callbacks race.
        if (!done.compareAndSet(false, true)) return
        try {
            // Unbind errors are ignored so the reply still goes out.
            holder.element?.let { context.unbindService(it) }
        } catch (_: Throwable) {
        }
        // A null error means success, since callers pass null only for a successful run.
        Handler(Looper.getMainLooper()).post {
            result.success(error)
        }
    }
}
