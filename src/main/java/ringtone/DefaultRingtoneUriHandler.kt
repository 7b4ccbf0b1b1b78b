/*
 * Answers a channel call with the system default sound URI for the requested kind, as a string, or
 * null when the platform has none.
 */
package ringtone

import android.content.Context
import android.media.RingtoneManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import provider.BaseHandler
import java.util.concurrent.ExecutorService

class DefaultRingtoneUriHandler(context: Context, executor: ExecutorService): BaseHandler(context, executor) {
    override fun handle(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        // "type" is required, and the non-null assertion throws if it is missing. It is matched
        // case-insensitively, and any other value maps to TYPE_ALL.
        val ringtoneType = call.argument<String>("type")!!.lowercase()
        val type = when (ringtoneType) {
            "ringtone" -> RingtoneManager.TYPE_RINGTONE
            "notification" -> RingtoneManager.TYPE_NOTIFICATION
            "alarm" -> RingtoneManager.TYPE_ALARM
            else -> RingtoneManager.TYPE_ALL
        }
        val uri = RingtoneManager.getDefaultUri(type)
        sendSuccess(result, uri?.toString())
    }
}
