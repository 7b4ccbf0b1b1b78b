/*
 * Both paths need plugin.appUpdateInfo, which a prior update check stores, and an attached
 * activity; otherwise the !! casts throw NullPointerException before the flow starts.
 */
package app.inappupdate

import com.google.android.play.core.appupdate.AppUpdateOptions

import io.flutter.plugin.common.MethodChannel

/**
 * Stores [result] on the plugin and starts the update flow for the update type given by [kind];
 * type 0 also listens for install state changes.
 */
class UpdateFlowStarter(
    val plugin: InAppUpdatePlugin,
    val result: MethodChannel.Result,
    val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                plugin.updateType = 0
                // The result is stored before launching, so the install listener can answer it
                // later when the download finishes or fails.
                plugin.pendingResult = result
                plugin.appUpdateManager?.startUpdateFlowForResult(
                    plugin.appUpdateInfo!!,
                    plugin.activityProvider!!.currentActivity(),
                    AppUpdateOptions.defaultOptions(0),
                    InAppUpdatePlugin.REQUEST_CODE,
                )
                // Registered after the flow starts; with kind 1 it settles the pending result at
                // status 11 or on any nonzero error code.
                val extra = InstallStateListener(plugin, 1)
                plugin.appUpdateManager?.registerListener(extra)
            }
            else -> {
                plugin.updateType = 1
                plugin.pendingResult = result
                plugin.appUpdateManager?.startUpdateFlowForResult(
                    plugin.appUpdateInfo!!,
                    plugin.activityProvider!!.currentActivity(),
                    AppUpdateOptions.defaultOptions(1),
                    InAppUpdatePlugin.REQUEST_CODE,
                )
            }
        }
    }
}
