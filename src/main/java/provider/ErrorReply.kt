package provider

import io.flutter.plugin.common.MethodChannel

/**
 * Kind 4: posted to the main thread to answer a print call with its error text (the Dart side
 * shows any string it gets back as the failure).
 */
class ErrorReply(
    private val result: MethodChannel.Result,
    private val message: String,
    val kind: Int,
) : Runnable {
    override fun run() {
        // Flutter channel results are answered on the main thread, which is why this is posted
        // there.
        result.success(message)
    }
}
