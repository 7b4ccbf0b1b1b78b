/*
 * Sets the system default sound of one kind (ringtone, notification or alarm) to a URI given over
 * the channel, and replies with null on success.
 */
package ringtone

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import provider.BaseHandler
import java.util.concurrent.ExecutorService

class SetRingtoneHandler(context: Context, executor: ExecutorService): BaseHandler(context, executor) {
    override fun handle(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        // "type" is required, and the non-null assertion throws if it is missing.
        val ringtoneType = call.argument<String>("type")!!.lowercase()
        val type = when (ringtoneType) {
            "ringtone" -> RingtoneManager.TYPE_RINGTONE
            "notification" -> RingtoneManager.TYPE_NOTIFICATION
            "alarm" -> RingtoneManager.TYPE_ALARM
            else -> {
                // Unlike the lookup handlers, an unknown type is reported as an error instead of
                // falling back to TYPE_ALL, and nothing is changed.
                sendError(result, "Unknown ringtone type: $ringtoneType")
                return
            }
        }
        // A missing ringtoneUri passes null to setActualDefaultRingtoneUri.
        val uri = call.argument<String>("ringtoneUri")?.let { Uri.parse(it) }
        RingtoneManager.setActualDefaultRingtoneUri(context, type, uri)
        sendSuccess(result, null)
    }
}
