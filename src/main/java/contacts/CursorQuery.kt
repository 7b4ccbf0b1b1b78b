package contacts

import android.content.ContentResolver
import android.net.Uri
import provider.CursorReader

/**
 * A null cursor from the resolver gives an empty list.
 */
object CursorQuery {
    /** The distinct non-null values of [idColumn] in the rows of the query, in row order. */
    fun queryIds(
        resolver: ContentResolver,
        uri: Uri,
        idColumn: String,
        projection: Array<String>,
        selection: String?,
        selectionArgs: Array<String>?,
    ): List<String> = resolver.query(uri, projection, selection, selectionArgs, null)?.use { cursor ->
        val ids = LinkedHashSet<String>()
        // The set drops repeated ids but keeps first-seen order, and rows with a null id are
        // skipped.
        while (cursor.moveToNext()) CursorReader.getString(cursor, idColumn)?.let(ids::add)
        ids.toList()
    } ?: emptyList()
}
