package provider

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

/**
 * Base of the flutter_contacts handlers: [dispatch] runs [handle] on [executor], and every answer
 * is posted to the main thread through [handler].
 */
abstract class BaseHandler(val context: Context, val executor: ExecutorService) {
    /**
     * Bound to the main looper, because Flutter method results must be answered on the platform
     * thread.
     */
    val handler = Handler(Looper.getMainLooper())

    abstract fun handle(call: MethodCall, result: MethodChannel.Result)

    /** A throw inside [handle] (a missing required argument, a refused permission) becomes an error reply. */
    fun dispatch(call: MethodCall, result: MethodChannel.Result) {
        executor.execute {
            try {
                // handle replies through sendSuccess or sendError, which post the reply to the
                // main thread.
                handle(call, result)
            } catch (t: Throwable) {
                sendError(result, "Failed to handle ${call.method}: ${t.message}")
            }
        }
    }

    fun sendSuccess(result: MethodChannel.Result, value: Any?) {
        handler.post { result.success(value) }
    }

    fun sendError(result: MethodChannel.Result, message: String) {
        // Every error uses the code "flutter_contacts_error", with no details.
        handler.post { result.error("flutter_contacts_error", message, null) }
    }
}
