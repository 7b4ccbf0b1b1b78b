/*
 * Describes one sound URI for the channel by passing it, with an optional title and tone type, to
 * RingtoneMetadata.build.
 */
package ringtone

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import contacts.RingtoneMetadata
import contacts.flag
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import provider.BaseHandler
import java.util.concurrent.ExecutorService

class RingtoneInfoHandler(context: Context, executor: ExecutorService): BaseHandler(context, executor) {
    override fun handle(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        val uri = Uri.parse(call.argument<String>("ringtoneUri")!!)
        // withMetadata defaults to true here. When it is false, no Ringtone or type lookup runs,
        // and null title and type are passed to build together with the flag.
        val withMetadata = call.flag("withMetadata", true)
        // getRingtone can return null for a URI it cannot load, which leaves the title null.
        val title = if (withMetadata) RingtoneManager.getRingtone(context, uri)?.getTitle(context) else null
        val toneType = if (withMetadata) RingtoneMetadata.getRingtoneType(context, uri) else null
        sendSuccess(result, RingtoneMetadata.build(context, uri, title, toneType, withMetadata))
    }
}
