package image

/**
 * Where a value was read from: [dataId] is the row's Data._ID and [rawContactId] its raw contact
 * id, both as strings. The update diff uses [dataId]; getPrimaryContactId counts [rawContactId].
 */
data class DataReference(val dataId: String? = null, val rawContactId: String? = null) {

    /**
     * Sent to Dart under "metadata"; a missing id stays null.
     */
    fun toResult(): Map<String, Any?> = mapOf("dataId" to dataId, "rawContactId" to rawContactId)

    companion object {
        // Anything that is not a map gives null. Ids of any type are kept as their string form.
        fun fromMap(map: Any?): DataReference? = (map as? Map<*, *>)?.let {
            DataReference(it["dataId"]?.toString(), it["rawContactId"]?.toString())
        }
    }
}
