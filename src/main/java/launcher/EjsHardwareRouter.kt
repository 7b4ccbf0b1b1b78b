package launcher

import io.flutter.plugin.common.MethodChannel

/**
 * Answers the call that DispatchTask kind 9 made after it opened its viewer.
 */
class EjsHardwareRouter {
    /**
     * Replies on the calling thread. Unlike BaseHandler, nothing is posted to the main thread.
     */
    fun reply(result: MethodChannel.Result, value: Any?) = result.success(value)
}
