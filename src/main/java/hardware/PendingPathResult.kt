/*
 * Result for an onFile call: success drops the path, while error or notImplemented stores it back
 * in IncomingFileHandler.pendingPath so it is kept.
 */
package hardware

import io.flutter.plugin.common.MethodChannel

class PendingPathResult(private val path: String) : MethodChannel.Result {
    override fun success(result: Any?) {}

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        IncomingFileHandler.pendingPath = path
    }

    override fun notImplemented() {
        IncomingFileHandler.pendingPath = path
    }
}
