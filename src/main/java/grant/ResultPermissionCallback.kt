package grant

import io.flutter.plugin.common.MethodChannel

/**
 * Kind 2: answers the USB permission request with the granted flag. It runs on the main thread,
 * either at once (permission already held) or from UsbPermissionReceiver.
 */
class ResultPermissionCallback(
    private val result: MethodChannel.Result,
    val kind: Int,
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        // A Result may be answered only once, so this must run at most once per request.
        result.success(granted)
    }
}
