/*
 * Fills a ContactRecord from query rows. applyContactRow reads the contact-level columns of one
 * Contacts row. applyDataRow handles one Data row, dispatching on its mimetype. Photo, structured
 * name and nickname rows merge into single fields, so they are handled here. Any other mimetype is
 * looked up in DataKind and appended to the matching list. Each field is set only when its
 * property is requested, and the columns it reads must come from ProjectionBuilder for the same
 * properties.
 */
package contacts

import android.database.Cursor
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import contact.ContactRecord
import image.DataReference
import image.NameParts
import image.Photo
import model.Address
import model.DataItem
import model.DataKind
import model.Email
import model.Event
import model.Note
import model.Organization
import model.Phone
import model.Relation
import model.SocialMedia
import model.Website
import provider.CursorReader

/** Copies Contacts and Data rows into a [ContactRecord], only for the requested properties. */
object FieldMapper {
    /**
     * ProjectionBuilder.mimetypes uses this value too, so photo rows are queried and recognised
     * with the same string.
     */
    const val PHOTO_TYPE = "vnd.android.cursor.item/photo"

    fun applyContactRow(cursor: Cursor, properties: Set<String>, contact: ContactRecord) {
        contact.displayName = CursorReader.getString(cursor, "display_name")
        // A value of 1 gives true and any other value false; a missing or null column leaves the
        // field null.
        if ("favorite" in properties) contact.isStarred = CursorReader.getLong(cursor, "starred")?.let { it == 1L }
        if ("ringtone" in properties) contact.ringtone = CursorReader.getString(cursor, "custom_ringtone")
        if ("sendToVoicemail" in properties) {
            contact.sendToVoicemail = CursorReader.getLong(cursor, "send_to_voicemail")?.let { it == 1L }
        }
        if ("timestamp" in properties) contact.lastUpdated = CursorReader.getLong(cursor, "contact_last_updated_timestamp")
    }

    fun applyDataRow(cursor: Cursor, properties: Set<String>, contact: ContactRecord) {
        // Each item keeps its own row's data id and raw contact id, which later updates and
        // deletes select by.
        val reference = DataReference(CursorReader.getString(cursor, Data._ID), CursorReader.getString(cursor, Data.RAW_CONTACT_ID))
        when (val mimetype = CursorReader.getString(cursor, Data.MIMETYPE)) {
            PHOTO_TYPE -> if ("photoThumbnail" in properties) {
                val index = cursor.getColumnIndex(Data.DATA15)
                if (index >= 0 && !cursor.isNull(index)) {
                    val photo = Photo(thumbnail = cursor.getBlob(index), reference = reference)
                    // A second photo row is merged into the photo already read rather than
                    // replacing it.
                    contact.photo = contact.photo?.merge(photo) ?: photo
                }
            }
            StructuredName.CONTENT_ITEM_TYPE -> if ("name" in properties) {
                val name = NameParts.of(NameParts.COLUMNS.mapValues { CursorReader.getString(cursor, it.value) }, reference)
                // Name and nickname rows can come in either order; copying the existing nickname
                // keeps one read before this row.
                contact.name = name.copy(nickname = contact.name?.nickname)
            }
            NameParts.NICKNAME_TYPE -> if ("name" in properties) {
                // When the nickname row comes first, it creates a NameParts holding only the
                // reference and the nickname.
                contact.name = (contact.name ?: NameParts(reference = reference))
                    .copy(nickname = CursorReader.getString(cursor, Data.DATA1))
            }
            else -> {
                // An unknown mimetype gives a null kind, and the row is ignored.
                val kind = DataKind.entries.firstOrNull { it.mimetype == mimetype }
                if (kind != null && kind.property in properties) add(contact, kind.fromCursor(cursor, reference))
            }
        }
    }

    /**
     * The when has no else branch, so an item of any other type is dropped.
     */
    private fun add(contact: ContactRecord, item: DataItem) {
        when (item) {
            is Phone -> contact.phoneNumbers.add(item)
            is Email -> contact.emails.add(item)
            is Address -> contact.addresses.add(item)
            is Organization -> contact.organizations.add(item)
            is Website -> contact.websites.add(item)
            is SocialMedia -> contact.messengers.add(item)
            is Event -> contact.events.add(item)
            is Relation -> contact.relations.add(item)
            is Note -> contact.notes.add(item)
        }
    }
}
