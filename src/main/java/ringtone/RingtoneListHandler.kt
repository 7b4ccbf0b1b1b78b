/*
 * Lists the device's sounds of one kind, or of all kinds, by walking a RingtoneManager cursor.
 * Each row is turned into a content URI and a RingtoneMetadata map, and the whole list is sent
 * back in one reply.
 */
package ringtone

import android.content.ContentUris
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import contacts.RingtoneMetadata
import contacts.flag
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import provider.BaseHandler
import java.util.concurrent.ExecutorService

class RingtoneListHandler(context: Context, executor: ExecutorService): BaseHandler(context, executor) {
    override fun handle(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        // Unlike the other handlers, "type" is optional here. A missing or unrecognised value
        // lists every kind through TYPE_ALL.
        val ringtoneType = call.argument<String>("type")?.lowercase()
        val type = when (ringtoneType) {
            "ringtone" -> RingtoneManager.TYPE_RINGTONE
            "notification" -> RingtoneManager.TYPE_NOTIFICATION
            "alarm" -> RingtoneManager.TYPE_ALARM
            else -> RingtoneManager.TYPE_ALL
        }
        // withMetadata defaults to false, so by default each row only resolves its URI. When it is
        // true, the title is read from the cursor column rather than by loading each Ringtone.
        val withMetadata = call.flag("withMetadata", false)
        val manager = RingtoneManager(context)
        manager.setType(type)
        val ringtones = mutableListOf<HashMap<String, Any?>>()
        // If the manager yields no cursor, an empty list is sent.
        manager.cursor?.use { cursor ->
            while (cursor.moveToNext()) {
                // The uri column holds the collection; the row's id makes it this tone's uri.
                val uri = ContentUris.withAppendedId(
                    Uri.parse(cursor.getString(RingtoneManager.URI_COLUMN_INDEX)),
                    cursor.getLong(RingtoneManager.ID_COLUMN_INDEX),
                )
                val title = if (withMetadata) cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX) else null
                // The tone type is looked up once per row, so enabling metadata adds one extra
                // call for every listed sound.
                val toneType = if (withMetadata) RingtoneMetadata.getRingtoneType(context, uri) else null
                ringtones.add(RingtoneMetadata.build(context, uri, title, toneType, withMetadata))
            }
        }
        sendSuccess(result, ringtones)
    }
}
