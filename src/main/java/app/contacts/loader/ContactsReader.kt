package app.contacts.loader

import android.content.Context
import android.os.Handler
import contacts.query.ContactQueries
import java.util.concurrent.ExecutorService

/** Tracks the contacts between two change notifications: a hash of each contact by id. */
class ContactsReader(val context: Context, val executor: ExecutorService, val mainHandler: Handler) {

    fun snapshot(): Map<String, Int> =
        ContactQueries.findContacts(context.contentResolver, ALL_PROPERTIES, null, null, null)
            .associate { it.id.orEmpty() to it.hashCode() }

    /** (type, contact id) of each change from [old] to [new]: "added", "updated" or "removed". */
    fun changes(old: Map<String, Int>, new: Map<String, Int>): List<Pair<String, String>> =
        new.keys.filter { it !in old }.map { "added" to it } +
            new.keys.filter { it in old && old[it] != new[it] }.map { "updated" to it } +
            old.keys.filter { it !in new }.map { "removed" to it }

    companion object {
        val ALL_PROPERTIES = setOf(
            "name", "phone", "email", "address", "organization", "website", "socialMedia", "event", "relation",
            "note", "favorite", "ringtone", "sendToVoicemail", "photoThumbnail",
        )
    }
}
