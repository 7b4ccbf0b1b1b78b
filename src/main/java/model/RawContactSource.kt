package model

import account.AccountInfo

/** One raw contact of a contact: its id ([accountId]), source id and account ([accountKey]). */
data class RawContactSource(val accountId: String?, val sourceId: String?, val accountKey: AccountInfo?) {
    fun toResult(): Map<String, Any?> =
        mapOf("rawContactId" to accountId, "sourceId" to sourceId, "account" to accountKey?.toMap())
}
