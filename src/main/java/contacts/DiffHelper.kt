package contacts

import android.content.ContentProviderOperation

object DiffHelper {
    /**
     * Adds the operations that turn [old] into [new]: an old item whose data id is still present
     * is updated when it changed, otherwise deleted; a new item without a known data id is
     * inserted into raw contact [rawContactId].
     */
    fun <T> diff(
        ops: ArrayList<ContentProviderOperation>,
        old: List<T>,
        new: List<T>,
        rawContactId: Long,
        dataIdOf: (T) -> String?,
        insertOf: (T, Long) -> ContentProviderOperation,
        update: (T) -> ContentProviderOperation,
        delete: (T) -> ContentProviderOperation,
    ) {
        // New items without a data id are left out here, since they can only be inserts. When two
        // new items share an id, the last one wins.
        val newById = new.filter { dataIdOf(it) != null }.associateBy(dataIdOf)
        val oldIds = HashSet<String?>()
        old.forEach { item ->
            val id = dataIdOf(item) ?: return@forEach
            oldIds.add(id)
            val replacement = newById[id]
            if (replacement == null) ops.add(delete(item))
            else if (replacement != item) ops.add(update(replacement))
        }
        // oldIds never holds null, so every new item without a data id is inserted.
        new.filter { dataIdOf(it) !in oldIds }.forEach { ops.add(insertOf(it, rawContactId)) }
    }
}
