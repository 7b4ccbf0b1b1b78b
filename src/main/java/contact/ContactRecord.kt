/*
 * Collects one contact's fields while its rows are read, then turns them into a ContactData.
 * toContactData can load the full-size photo through the content resolver and sorts each item
 * list. sortedWith and toList build new lists, so items added to this record afterwards do not
 * change a ContactData already built.
 */
package contact

import android.content.ContentResolver
import android.content.ContentUris
import android.provider.ContactsContract.Contacts
import image.NameParts
import image.Photo
import model.Address
import model.ContactData
import model.ContactOptions
import model.DataItem
import model.Email
import model.Event
import model.Note
import model.Organization
import model.Phone
import model.RawContactSource
import model.Relation
import model.SocialMedia
import model.Website
import java.io.FileNotFoundException

/**
 * A contact while it is read, filled row by row. [messengers] holds the social media profiles and
 * [ringtone] the custom ringtone.
 */
class ContactRecord(
    val id: String,
    var displayName: String? = null,
    var photo: Photo? = null,
    var name: NameParts? = null,
    val phoneNumbers: MutableList<Phone> = mutableListOf(),
    val emails: MutableList<Email> = mutableListOf(),
    val addresses: MutableList<Address> = mutableListOf(),
    val events: MutableList<Event> = mutableListOf(),
    val relations: MutableList<Relation> = mutableListOf(),
    val messengers: MutableList<SocialMedia> = mutableListOf(),
    val websites: MutableList<Website> = mutableListOf(),
    val notes: MutableList<Note> = mutableListOf(),
    val organizations: MutableList<Organization> = mutableListOf(),
    var isStarred: Boolean? = null,
    var ringtone: String? = null,
    var sendToVoicemail: Boolean? = null,
    var lastUpdated: Long? = null,
    var accounts: List<Map<String, Any>> = emptyList(),
    val identifiers: MutableList<RawContactSource> = mutableListOf(),
) {
    /** The finished contact; items are sorted primary first, then by data id. */
    fun toContactData(properties: Set<String>, resolver: ContentResolver): ContactData {
        // Starts from the thumbnail photo, if any, so the full-size bytes are added to it rather
        // than replacing it.
        var fullPhoto = photo
        if ("photoFullRes" in properties) {
            // id must be numeric; toLong throws NumberFormatException otherwise.
            val uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id.toLong())
                .buildUpon().appendPath(Contacts.Photo.DISPLAY_PHOTO).build()
            try {
                // A null descriptor leaves fullPhoto unchanged; use closes the descriptor and the
                // stream even if reading fails.
                resolver.openAssetFileDescriptor(uri, "r")?.use { fd ->
                    val bytes = fd.createInputStream().use { it.readBytes() }
                    // With no thumbnail read, a fresh Photo() carries only the full-size bytes.
                    fullPhoto = (fullPhoto ?: Photo()).copy(fullSize = bytes)
                }
            } catch (_: FileNotFoundException) {
                // No full-size photo: the thumbnail, if any, stays.
            }
        }
        return ContactData(
            id = id,
            displayName = displayName,
            photo = fullPhoto,
            name = name,
            phones = sorted(phoneNumbers),
            emails = sorted(emails),
            addresses = sorted(addresses),
            organizations = sorted(organizations),
            websites = sorted(websites),
            socialMedia = sorted(messengers),
            events = sorted(events),
            relations = sorted(relations),
            notes = sorted(notes),
            options = ContactOptions(isStarred, ringtone, sendToVoicemail),
            properties = properties,
            accounts = accounts,
            lastUpdated = lastUpdated,
            identifiers = identifiers.toList(),
        )
    }

    /**
     * false sorts before true, so primary items come first; then data ids compare as numbers, and
     * a null or non-numeric id sorts before numeric ones. Example: ids "12" and "3" (not primary)
     * and "40" (primary) give "40", "3", "12"; a string sort would put "12" before "3".
     */
    private fun <T : DataItem> sorted(items: List<T>): List<T> =
        items.sortedWith(compareBy({ !it.isPrimary }, { it.reference?.dataId?.toLongOrNull() }))
}
