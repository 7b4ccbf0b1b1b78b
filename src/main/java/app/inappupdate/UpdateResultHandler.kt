/*
 * Implements single-argument callbacks that either act on Play Core update information or forward
 * to helpers. Kind 0 resumes an immediate update, and kind 1 answers the Flutter update check.
 * Kinds 2 to 7 pass both stored values and the argument to static helpers. Any other kind cancels
 * a scheduled timeout.
 */
package app.inappupdate

import android.app.Activity
import android.content.IntentSender

import androidx.camera.camera2.adapter.CoroutineAdaptersKt
import androidx.camera.camera2.compat.EvCompImpl
import androidx.camera.camera2.compat.`EvCompImpl$applyAsync$3`
import androidx.camera.camera2.impl.State3AControl
import androidx.camera.camera2.impl.UseCaseManager
import androidx.camera.core.UseCase
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.internal.StreamSpecsCalculatorImpl

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer

import io.flutter.plugin.common.MethodChannel

import timeout.TimeoutScheduler

/** Single-argument callback; [kind] selects how [first], [second] and the argument are used. */
class UpdateResultHandler(
    val first: Any,
    val second: Any,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * The argument's type depends on kind; a mismatched argument, first or second fails at the
     * cast with ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val plugin = first as InAppUpdatePlugin
                val activity = second as Activity
                val info = p1 as AppUpdateInfo
                // Availability 3 is Play Core's developer-triggered update already in progress;
                // only then, and only for an immediate update type, is the flow started again.
                if (info.updateAvailability() == 3) {
                    // updateType is set to 1 by UpdateFlowStarter's immediate path.
                    if (plugin.updateType == 1) {
                        try {
                            plugin.appUpdateManager?.startUpdateFlowForResult(
                                info,
                                activity,
                                AppUpdateOptions.defaultOptions(1),
                                InAppUpdatePlugin.REQUEST_CODE,
                            )
                        } catch (e: IntentSender.SendIntentException) {
                            // The failure is only logged, so the caller still receives Unit.
                            android.util.Log.e("in_app_update", "Could not start update flow", e)
                        }
                    }
                }
                // Returns Unit whether or not a flow was started.
                return Unit
            }
            1 -> {
                val plugin = first as InAppUpdatePlugin
                val result = second as MethodChannel.Result
                val info = p1 as AppUpdateInfo

                // Stored so that a later UpdateFlowStarter call can pass this info to
                // startUpdateFlowForResult; without it that call throws.
                plugin.appUpdateInfo = info
                // Failed preconditions are turned into lists before being sent over the channel;
                // type 1 is immediate and type 0 is flexible.
                result.success(
                    mapOf(
                        Pair(
                            "updateAvailability",
                            info.updateAvailability(),
                        ),
                        Pair(
                            "immediateAllowed",
                            info.isUpdateTypeAllowed(1),
                        ),
                        Pair(
                            "immediateAllowedPreconditions",
                            info.getFailedUpdatePreconditions(
                                AppUpdateOptions.defaultOptions(1),
                            ).toList(),
                        ),
                        Pair(
                            "flexibleAllowed",
                            info.isUpdateTypeAllowed(0),
                        ),
                        Pair(
                            "flexibleAllowedPreconditions",
                            info.getFailedUpdatePreconditions(
                                AppUpdateOptions.defaultOptions(0),
                            ).toList(),
                        ),
                        Pair(
                            "availableVersionCode",
                            info.availableVersionCode(),
                        ),
                        Pair("installStatus", info.installStatus()),
                        Pair("packageName", info.packageName()),
                        Pair(
                            "clientVersionStalenessDays",
                            info.clientVersionStalenessDays(),
                        ),
                        Pair("updatePriority", info.updatePriority()),
                    )
                )
                return Unit
            }
            // Kinds 2 to 6 read the argument as a nullable Throwable, so a null argument passes
            // the cast.
            2 -> return (CoroutineAdaptersKt.d(first as Deferred<*>, second as CompletableDeferred<*>, p1 as Throwable?))
            3 -> return (CoroutineAdaptersKt.f(first as Completer<*>, second as Deferred<*>, p1 as Throwable?))
            4 -> return (EvCompImpl.a(first as EvCompImpl, second as `EvCompImpl$applyAsync$3`, p1 as Throwable?))
            5 -> return (State3AControl.a(first as List<*>, second as State3AControl, p1 as Throwable?))
            6 -> return (UseCaseManager.b(first as UseCaseManager, second as Job, p1 as Throwable?))
            // Only kind 7 expects a UseCase argument, with a map as first.
            7 -> return (StreamSpecsCalculatorImpl.a(first as Map<*, *>, second as CameraInfoInternal, p1 as UseCase))
            else -> {
                // Removes the callback from the scheduler's handler, so a timeout that has not
                // fired yet never runs; the argument is ignored.
                val timeoutHandler = first as TimeoutScheduler
                val callback = second as com.facebook.appevents.b_2
                timeoutHandler.handler.removeCallbacks(callback)
                return Unit
            }
        }
    }
}
