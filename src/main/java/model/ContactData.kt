/*
 * Holds one contact in the shape the Dart side uses and converts it in both directions. toResult
 * builds the outgoing map from the name, the photo, each DataKind's items (through items(kind) and
 * DataItem.toResult) and the Contacts-row options, then drops absent entries with present. fromMap
 * rebuilds a contact from such a map, turning each kind's list back into items through
 * DataKind.fromMap; lastUpdated and identifiers are also left at their defaults.
 */
package model

import image.NameParts
import image.Photo

/**
 * A contact as the Dart side sees it. [properties] are the properties it was read with, [accounts]
 * its accounts, [identifiers] its raw contacts.
 */
data class ContactData(
    val id: String?,
    val displayName: String? = null,
    val photo: Photo? = null,
    val name: NameParts? = null,
    val phones: List<Phone> = emptyList(),
    val emails: List<Email> = emptyList(),
    val addresses: List<Address> = emptyList(),
    val organizations: List<Organization> = emptyList(),
    val websites: List<Website> = emptyList(),
    val socialMedia: List<SocialMedia> = emptyList(),
    val events: List<Event> = emptyList(),
    val relations: List<Relation> = emptyList(),
    val notes: List<Note> = emptyList(),
    val options: ContactOptions? = null,
    val properties: Set<String> = emptySet(),
    val accounts: List<Map<String, Any>> = emptyList(),
    val lastUpdated: Long? = null,
    val identifiers: List<RawContactSource> = emptyList(),
) {
    /**
     * The when has no else branch, so a new DataKind entry will not compile until it is mapped to
     * a list here; toResult relies on this to cover every kind.
     */
    fun items(kind: DataKind): List<DataItem> = when (kind) {
        DataKind.PHONE -> phones
        DataKind.EMAIL -> emails
        DataKind.ADDRESS -> addresses
        DataKind.ORGANIZATION -> organizations
        DataKind.WEBSITE -> websites
        DataKind.SOCIAL_MEDIA -> socialMedia
        DataKind.EVENT -> events
        DataKind.RELATION -> relations
        DataKind.NOTE -> notes
    }

    /** The map sent to Dart; null values and empty lists and maps are left out. */
    fun toResult(): Map<String, Any?> {
        val result = LinkedHashMap<String, Any?>()
        result["id"] = id
        result["displayName"] = displayName
        result["photo"] = photo?.toResult()?.filterValues { it != null }
        result["name"] = name?.toResult()
        // Every kind gets its key even with no items; the final filter removes the empty lists, so
        // a contact without phones has no phones key at all.
        DataKind.entries.forEach { kind -> result[kind.resultKey] = items(kind).map { it.toResult() } }
        // With options null the three option values are null and drop out; if lastUpdated is also
        // null and identifiers is empty, this map ends up empty and is then removed from the
        // result as well.
        result["android"] = mapOf(
            "isFavorite" to options?.starred, "customRingtone" to options?.ringtone,
            "sendToVoicemail" to options?.sendToVoicemail, "lastUpdatedTimestamp" to lastUpdated,
            "identifiers" to identifiers.map { it.toResult() },
        ).filterValues(::present)
        result["metadata"] = mapOf("properties" to properties.toList(), "accounts" to accounts).filterValues(::present)
        return result.filterValues(::present)
    }

    companion object {
        /**
         * False for null and for an empty collection or map; every other value, strings included,
         * counts as present.
         */
        private fun present(value: Any?): Boolean =
            value != null && (value !is Collection<*> || value.isNotEmpty()) && (value !is Map<*, *> || value.isNotEmpty())

        /**
         * Entries that are not maps are skipped, and the reified cast drops any item whose class
         * is not T, so the list matches the field's element type.
         */
        private inline fun <reified T : DataItem> items(map: Map<*, *>, kind: DataKind): List<T> =
            (map[kind.resultKey] as? List<*>).orEmpty().mapNotNull { (it as? Map<*, *>)?.let(kind::fromMap) as? T }

        /** The contact of a Dart map, as [toResult] writes it (photo and accounts are not read). */
        fun fromMap(map: Map<*, *>): ContactData {
            val android = map["android"] as? Map<*, *>
            val metadata = map["metadata"] as? Map<*, *>
            return ContactData(
                id = map["id"]?.toString(),
                displayName = map["displayName"] as? String,
                name = (map["name"] as? Map<*, *>)?.let(NameParts::fromMap),
                phones = items(map, DataKind.PHONE),
                emails = items(map, DataKind.EMAIL),
                addresses = items(map, DataKind.ADDRESS),
                organizations = items(map, DataKind.ORGANIZATION),
                websites = items(map, DataKind.WEBSITE),
                socialMedia = items(map, DataKind.SOCIAL_MEDIA),
                events = items(map, DataKind.EVENT),
                relations = items(map, DataKind.RELATION),
                notes = items(map, DataKind.NOTE),
                options = android?.let {
                    // Options are built whenever an android map is present, even if its keys are
                    // missing; a value of the wrong type becomes null rather than failing.
                    ContactOptions(it["isFavorite"] as? Boolean, it["customRingtone"] as? String, it["sendToVoicemail"] as? Boolean)
                },
                properties = (metadata?.get("properties") as? List<*>).orEmpty().map { it.toString() }.toSet(),
            )
        }
    }
}
