package image

/**
 * Where a value was read from: [dataId] is the row's Data._ID and [value] its raw contact id, both
 * as strings. The update diff uses [dataId]; getPrimaryContactId counts [value].
 */
data class Nickname(val dataId: String? = null, val value: String? = null) {

    fun toResult(): Map<String, Any?> = mapOf("dataId" to dataId, "rawContactId" to value)

    companion object {
        fun fromMap(map: Any?): Nickname? = (map as? Map<*, *>)?.let {
            Nickname(it["dataId"]?.toString(), it["rawContactId"]?.toString())
        }
    }
}
