package contacts

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import io.flutter.plugin.common.MethodCall
import provider.CursorReader

/** Reads a ringtone's type and media columns from the media store. */
object RingtoneMetadata {
    /**
     * Must stay in the same order as TYPE_NAMES, because index i of one names index i of the
     * other.
     */
    private val TYPE_COLUMNS = arrayOf(
        MediaStore.Audio.AudioColumns.IS_RINGTONE,
        MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
        MediaStore.Audio.AudioColumns.IS_ALARM,
    )
    private val TYPE_NAMES = arrayOf("ringtone", "notification", "alarm")

    /**
     * linkedMapOf keeps the columns in projection order.
     */
    private val STRING_COLUMNS = linkedMapOf(
        MediaStore.Audio.AudioColumns.TITLE to "mediaTitle",
        MediaStore.Audio.AudioColumns.ARTIST to "artist",
        MediaStore.Audio.AudioColumns.ALBUM to "album",
        MediaStore.Audio.AudioColumns.DISPLAY_NAME to "displayName",
        MediaStore.Audio.AudioColumns.MIME_TYPE to "mimeType",
    )
    private val LONG_COLUMNS = linkedMapOf(
        MediaStore.Audio.AudioColumns.DURATION to "duration",
        MediaStore.Audio.AudioColumns.SIZE to "size",
        MediaStore.Audio.AudioColumns.DATE_ADDED to "dateAdded",
        MediaStore.Audio.AudioColumns.DATE_MODIFIED to "dateModified",
    )

    /**
     * "ringtone", "notification" or "alarm" from the first row with one of those flags set; null
     * for no row, no flag, or a uri that cannot be read, so one bad uri does not fail a whole list.
     */
    fun getRingtoneType(context: Context, uri: Uri): String? = try {
        context.contentResolver.query(uri, TYPE_COLUMNS, null, null, null)?.use { cursor ->
            var type: String? = null
            while (type == null && cursor.moveToNext()) {
                // The first flag set wins, in ringtone, notification, alarm order, and a null or 0
                // column does not count. A row with IS_NOTIFICATION=1 and IS_ALARM=1 gives
                // "notification".
                type = TYPE_NAMES.indices.firstOrNull { !cursor.isNull(it) && cursor.getInt(it) == 1 }
                    ?.let { TYPE_NAMES[it] }
            }
            type
        }
    } catch (e: Exception) {
        null
    }

    /** Always holds "uri"; with metadata also title, type and the media columns that are not null. */
    fun build(context: Context, uri: Uri, title: String?, type: String?, withMetadata: Boolean): HashMap<String, Any?> {
        val map = hashMapOf<String, Any?>("uri" to uri.toString())
        if (!withMetadata) return map
        if (title != null) map["title"] = title
        if (type != null) map["type"] = type
        // Below Android 13 the key is left out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            map["hasHapticChannels"] = RingtoneManager.hasHapticChannels(context, uri)
        }
        // One query covers both maps' columns, and only the first row is read.
        val projection = (STRING_COLUMNS.keys + LONG_COLUMNS.keys).toTypedArray()
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                // A null column leaves its key out rather than mapping it to null.
                for ((column, key) in STRING_COLUMNS) CursorReader.getString(cursor, column)?.let { map[key] = it }
                for ((column, key) in LONG_COLUMNS) CursorReader.getLong(cursor, column)?.let { map[key] = it }
            }
        }
        return map
    }
}

/** A boolean argument: an Int or Long counts as true when non-zero; anything else gives [default]. */
fun MethodCall.flag(key: String, default: Boolean): Boolean =
    when (val value = (arguments as? Map<*, *>)?.get(key)) {
        is Boolean -> value
        is Int -> value != 0
        is Long -> value != 0L
        else -> default
    }
