package provider

import android.database.Cursor

/** Reads a column by name; null when the cursor has no such column or the value is SQL NULL. */
object CursorReader {
    fun getString(cursor: Cursor, column: String): String? {
        // A missing column gives -1, which yields null instead of an exception.
        val index = cursor.getColumnIndex(column)
        return if (index < 0 || cursor.isNull(index)) null else cursor.getString(index)
    }

    fun getLong(cursor: Cursor, column: String): Long? {
        val index = cursor.getColumnIndex(column)
        // isNull is checked first because getLong alone cannot report SQL NULL.
        return if (index < 0 || cursor.isNull(index)) null else cursor.getLong(index)
    }
}
