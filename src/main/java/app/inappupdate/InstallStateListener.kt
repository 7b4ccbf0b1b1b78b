package app.inappupdate

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener

/**
 * Forwards install status changes to the event sink; kind 1 also completes the pending
 * method result once the install status is 11 or an error code is reported.
 */
class InstallStateListener(
    val plugin: InAppUpdatePlugin,
    val kind: Int,
) : InstallStateUpdatedListener {

    /**
     * Every status reaches eventSink first, whatever the kind.
     */
    override fun onStateUpdate(state: InstallState) {
        when (kind) {
            0 -> {
                val status = state.installStatus()
                plugin.eventSink?.success(status)
            }
            else -> {
                val status = state.installStatus()
                plugin.eventSink?.success(status)
                // 11 is InstallStatus.DOWNLOADED. pendingResult is cleared after answering,
                // because a MethodChannel.Result may be answered only once.
                if (status == 11) {
                    plugin.pendingResult?.success(null)
                    plugin.pendingResult = null
                } else {
                    val errorCode = state.installErrorCode()
                    // 0 means no error. Other statuses with no error leave the result pending.
                    if (errorCode != 0) {
                        plugin.pendingResult?.error(
                            "Error during installation",
                            errorCode.toString(),
                            null
                        )
                        plugin.pendingResult = null
                    }
                }
            }
        }
    }
}
