package account

/** An Android account as the contacts provider stores it on raw contacts: its type and its name. */
data class AccountInfo(val type: String, val name: String) {

    /**
     * The keys match the ones fromMap reads, so an account with non-empty fields comes back equal
     * from fromMap(toMap()).
     */
    fun toMap(): Map<String, Any> = mapOf("type" to type, "name" to name)

    companion object {
        /** The account of a Dart map, or null unless both type and name are non-empty. */
        fun fromMap(map: Map<*, *>?): AccountInfo? {
            val type = map?.get("type") as? String
            val name = map?.get("name") as? String
            return if (type.isNullOrEmpty() || name.isNullOrEmpty()) null else AccountInfo(type, name)
        }
    }
}
