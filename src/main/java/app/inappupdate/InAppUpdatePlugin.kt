/*
 * Connects Flutter's method and event channels to Play's AppUpdateManager. checkForUpdate must
 * come first: it registers this plugin for activity results and lifecycle callbacks, creates the
 * manager and asks for the update info. The other calls pass through checkAppState, which refuses
 * them until the manager and the info exist and an activity is attached. A started flow's channel
 * result waits in pendingResult until onActivityResult answers it according to updateType. The
 * activity provider comes and goes with the ActivityAware callbacks.
 */
package app.inappupdate

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

/**
 * Play in-app update for Dart: checks for an update, starts the immediate or flexible flow
 * (answered through the activity result under [REQUEST_CODE]) and streams install states.
 */
class InAppUpdatePlugin : FlutterPlugin, MethodChannel.MethodCallHandler, PluginRegistry.ActivityResultListener,
    Application.ActivityLifecycleCallbacks, ActivityAware, EventChannel.StreamHandler {

    /**
     * This stays null until checkForUpdate creates the manager, and until then onActivityResumed
     * and the listener registration do nothing.
     */
    var appUpdateManager: AppUpdateManager? = null
    var appUpdateInfo: AppUpdateInfo? = null
    var activityProvider: ActivityProvider? = null
    /**
     * onActivityResult reads this value: 1 means immediate and 0 means flexible. Any other value,
     * null included, leaves the result unclaimed.
     */
    var updateType: Int? = null
    /**
     * onActivityResult clears this after answering, so one result is not answered twice.
     */
    var pendingResult: MethodChannel.Result? = null
    var eventSink: EventChannel.EventSink? = null

    private var channel: MethodChannel? = null
    private var events: EventChannel? = null
    /**
     * A single instance is kept so that registering and unregistering refer to the same listener.
     */
    private val installStateListener = InstallStateListener(this, 0)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "de.ffuf.in_app_update/methods").also {
            it.setMethodCallHandler(this)
        }
        events = EventChannel(binding.binaryMessenger, "de.ffuf.in_app_update/stateEvents").also {
            it.setStreamHandler(this)
        }
        // This registers only if a manager already exists; checkForUpdate is where this class
        // creates one.
        appUpdateManager?.registerListener(installStateListener)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handlers stops channel calls from reaching a plugin whose engine is gone.
        channel?.setMethodCallHandler(null)
        events?.setStreamHandler(null)
        appUpdateManager?.unregisterListener(installStateListener)
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        // This sink is held only while Dart listens; onCancel drops it.
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityProvider = ActivityProviderImpl(binding)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // While the activity is recreated, calls get REQUIRE_FOREGROUND_ACTIVITY until the plugin
        // is reattached.
        activityProvider = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activityProvider = ActivityProviderImpl(binding)
    }

    override fun onDetachedFromActivity() {
        activityProvider = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The flow objects are built here, but they run only if checkAppState lets them. The flag
        // given to UpdateFlowStarter is 1 for immediate and 0 for flexible.
        when (call.method) {
            "checkForUpdate" -> checkForUpdate(result)
            "performImmediateUpdate" -> checkAppState(result, UpdateFlowStarter(this, result, 1))
            "startFlexibleUpdate" -> checkAppState(result, UpdateFlowStarter(this, result, 0))
            "completeFlexibleUpdate" -> checkAppState(result, ThunkInvoker(this, 0))
            else -> result.notImplemented()
        }
    }

    /** Runs [block] only after a check for updates, with an activity in the foreground; otherwise answers an error. */
    private fun checkAppState(result: MethodChannel.Result, block: () -> Any?) {
        // The missing check is tested first, so with neither a check nor an activity the error is
        // REQUIRE_CHECK_FOR_UPDATE.
        if (appUpdateInfo == null || appUpdateManager == null) {
            result.error("REQUIRE_CHECK_FOR_UPDATE", "Call checkForUpdate first!", null)
            return
        }
        if (activityProvider == null) {
            result.error("REQUIRE_FOREGROUND_ACTIVITY", "in_app_update requires a foreground activity", null)
            return
        }
        block()
    }

    private fun checkForUpdate(result: MethodChannel.Result) {
        val provider = activityProvider
        if (provider == null) {
            result.error("REQUIRE_FOREGROUND_ACTIVITY", "in_app_update requires a foreground activity", null)
            return
        }
        // Each check registers this plugin again for results and for the application's lifecycle
        // callbacks.
        provider.addResultListener(this)
        val activity = provider.currentActivity()
        activity.application.registerActivityLifecycleCallbacks(this)
        // Each check replaces any earlier manager with a new one.
        val manager = AppUpdateManagerFactory.create(activity)
        appUpdateManager = manager
        // The same channel result goes to both the success handler and the failure handler.
        manager.appUpdateInfo
            .addOnSuccessListener(MultiCallbackAdapter(UpdateResultHandler(this, result, 1), 1))
            .addOnFailureListener(TaskResultListener(result, 0))
    }

    /** The outcome of a started flow: type 1 is immediate, 0 flexible (whose success comes as install state 11). */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returning false leaves other request codes to the activity's other listeners.
        if (requestCode != REQUEST_CODE) return false
        when (updateType) {
            // Cancelling gives USER_DENIED_UPDATE with "0" as its message, since RESULT_CANCELED
            // is 0. Any code not listed answers nothing, but the result is still cleared and
            // claimed.
            1 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> pendingResult?.success(null)
                    Activity.RESULT_CANCELED -> pendingResult?.error("USER_DENIED_UPDATE", resultCode.toString(), null)
                    RESULT_IN_APP_UPDATE_FAILED -> pendingResult?.error(
                        "IN_APP_UPDATE_FAILED",
                        "Some other error prevented either the user from providing consent or the update to proceed.",
                        null,
                    )
                }
                pendingResult = null
                return true
            }
            // RESULT_OK matches no branch here, so pendingResult stays set and unanswered.
            0 -> {
                when (resultCode) {
                    Activity.RESULT_CANCELED -> {
                        pendingResult?.error("USER_DENIED_UPDATE", resultCode.toString(), null)
                        pendingResult = null
                    }
                    RESULT_IN_APP_UPDATE_FAILED -> {
                        pendingResult?.error("IN_APP_UPDATE_FAILED", resultCode.toString(), null)
                        pendingResult = null
                    }
                }
                return true
            }
            else -> return false
        }
    }

    /** Back in the foreground: an immediate update still in progress is shown again. */
    override fun onActivityResumed(activity: Activity) {
        // The resumed activity is passed along with flag 0, where checkForUpdate passes the
        // channel result with flag 1.
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener(MultiCallbackAdapter(UpdateResultHandler(this, activity, 0), 0))
    }

    /**
     * These callbacks exist only to satisfy the interface.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        /**
         * onActivityResult claims only results that carry this request code.
         */
        const val REQUEST_CODE = 1276
        /**
         * This is the resultCode of a failed update, handled next to RESULT_OK and
         * RESULT_CANCELED.
         */
        private const val RESULT_IN_APP_UPDATE_FAILED = 1
    }
}
