package ringtone

import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import provider.BaseHandler
import java.util.concurrent.ExecutorService

class RingtonePickerHandler(context: Context, executor: ExecutorService) : BaseHandler(context, executor) {
    var activityBinding: ActivityPluginBinding? = null
    var pendingResult: MethodChannel.Result? = null
    var requestCode: Int = 0

    override fun handle(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        // Without an attached activity there is nothing to launch the picker from, so the call
        // fails at once.
        val activity = activityBinding?.activity
        if (activity == null) {
            sendError(result, "No activity available")
            return
        }
        val ringtoneType = call.argument<String>("type")!!
        // The result is kept so the activity-result callback can answer it; a second call before
        // that answers the first result with an error and takes its place.
        pendingResult?.let { sendError(it, "Picker replaced by a newer call") }
        pendingResult = result
        // The picker is launched on the main thread; its answer arrives through the activity result.
        handler.post {
            val type = when (ringtoneType.lowercase()) {
                "ringtone" -> RingtoneManager.TYPE_RINGTONE
                "notification" -> RingtoneManager.TYPE_NOTIFICATION
                "alarm" -> RingtoneManager.TYPE_ALARM
                else -> RingtoneManager.TYPE_ALL
            }
            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, type)
            // The answer returns under requestCode, so the activity-result side must match the
            // same value.
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
