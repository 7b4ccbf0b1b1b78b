package ringtone

import android.app.Activity
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import provider.BaseHandler
import java.util.concurrent.ExecutorService

/**
 * Routes the ringtone calls of the flutter_contacts channel (method names already stripped of
 * "ringtones.") to one handler each; play and stop share one player.
 */
class RingtoneRouter(context: Context, executor: ExecutorService) : MethodChannel.MethodCallHandler {
    /**
     * Play and stop must share this one instance, so that stop halts what play started.
     */
    val player = RingtonePlayer(context, executor)
    /**
     * Kept outside the map because the result listener reads its request code and its pending
     * result.
     */
    val picker = RingtonePickerHandler(context, executor)
    private val handlers: Map<String, BaseHandler> = mapOf(
        "get" to RingtoneInfoHandler(context, executor),
        "getAll" to RingtoneListHandler(context, executor),
        "pick" to picker,
        "getDefaultUri" to DefaultRingtoneUriHandler(context, executor),
        "setDefaultUri" to SetRingtoneHandler(context, executor),
        "play" to player,
        "stop" to StopRingtoneHandler(context, executor, player),
    )

    /** Answers the picker's activity result once, with the picked uri or null on cancel. */
    private val resultListener = PluginRegistry.ActivityResultListener { requestCode, resultCode, data ->
        if (requestCode != picker.requestCode) return@ActivityResultListener false
        // The request code matches but no call is waiting, so the result is consumed without any
        // reply.
        val result = picker.pendingResult ?: return@ActivityResultListener true
        // Cleared before replying, so a repeated delivery cannot answer the same call twice.
        picker.pendingResult = null
        val uri = if (resultCode == Activity.RESULT_OK && data != null) {
            data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri::class.java)?.toString()
        } else {
            // A cancel, or a result with no data, answers with null rather than with an error.
            null
        }
        picker.sendSuccess(result, uri)
        true
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val handler = handlers[call.method]
        // Method names must match exactly; any other name answers notImplemented.
        if (handler == null) result.notImplemented() else handler.dispatch(call, result)
    }

    /** Attaches the picker to the activity (null detaches it), under a request code of its own that is never 0. */
    fun setActivityBinding(binding: ActivityPluginBinding?) {
        // Detaches from the previous binding first, so no listener is left on an old activity or
        // added twice.
        picker.activityBinding?.removeActivityResultListener(resultListener)
        picker.activityBinding = binding
        if (binding != null) {
            // Masked to 16 bits, and 0 becomes 1: an identity hash of 0x12340000 masks to 0,
            // giving code 1.
            picker.requestCode = (System.identityHashCode(picker) and 0xFFFF).takeIf { it != 0 } ?: 1
            binding.addActivityResultListener(resultListener)
        }
    }
}
