package model

import account.AccountInfo

/** One raw contact of a contact: its id ([rawContactId]), source id and account ([accountKey]). */
data class RawContactSource(val rawContactId: String?, val sourceId: String?, val accountKey: AccountInfo?) {
    /**
     * The account is sent in its map form, or as null when there is no account.
     */
    fun toResult(): Map<String, Any?> =
        mapOf("rawContactId" to rawContactId, "sourceId" to sourceId, "account" to accountKey?.toMap())
}
