package contacts.query

object QueryBuilder {
    class Selection(val selection: String?, val selectionArgs: Array<String>?)

    /**
     * Visible contacts, only those of [ids] when given. An empty list (a filter that matched
     * nothing) selects no contact.
     */
    fun contactIdSelection(ids: List<String>?): Selection = when {
        ids == null -> Selection("in_visible_group = 1", null)
        /**
         * "AND 0" is always false in SQLite, so an empty filter returns no rows rather than all.
         * Otherwise each id is passed as its own ? argument.
         */
        ids.isEmpty() -> Selection("in_visible_group = 1 AND 0", null)
        else -> Selection("in_visible_group = 1 AND _id IN (${ids.joinToString(",") { "?" }})", ids.toTypedArray())
    }
}
