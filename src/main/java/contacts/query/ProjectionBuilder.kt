/*
 * Builds query columns and mimetypes from the same property names that FieldMapper checks. A
 * property that FieldMapper reads must add its columns and mimetype here, or the cursor will lack
 * them.
 */
package contacts.query

import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import contacts.FieldMapper
import image.NameParts
import model.DataKind

/** Columns and mimetypes to query for a set of requested properties. */
object ProjectionBuilder {
    fun contactsProjection(properties: Set<String>, includePhoto: Boolean): Array<String> = buildList {
        // The id, display name and timestamp columns are always present; the timestamp is only
        // read when "timestamp" is requested.
        add("_id")
        add("display_name")
        add("contact_last_updated_timestamp")
        if ("favorite" in properties) add("starred")
        if ("ringtone" in properties) add("custom_ringtone")
        if ("sendToVoicemail" in properties) add("send_to_voicemail")
        if (includePhoto) add("photo_thumb_uri")
    }.toTypedArray()

    /**
     * Example: {"name"} gives the structured-name and nickname mimetypes, plus any DataKind whose
     * property is "name".
     */
    fun mimetypes(properties: Set<String>): Set<String> = buildSet {
        if ("photoThumbnail" in properties) add(FieldMapper.PHOTO_TYPE)
        if ("name" in properties) {
            add(StructuredName.CONTENT_ITEM_TYPE)
            add(NameParts.NICKNAME_TYPE)
        }
        DataKind.entries.filter { it.property in properties }.forEach { add(it.mimetype) }
    }

    /**
     * buildSet keeps a column that two groups ask for only once, and toList keeps insertion order.
     */
    fun dataProjection(properties: Set<String>): List<String> = buildSet {
        addAll(listOf(Data.CONTACT_ID, Data.MIMETYPE, Data._ID, Data.RAW_CONTACT_ID, Data.IS_PRIMARY))
        if ("photoThumbnail" in properties) add(Data.DATA15)
        if ("name" in properties) {
            addAll(NameParts.COLUMNS.values)
            add(Data.DATA1)
        }
        DataKind.entries.filter { it.property in properties }.forEach { kind ->
            addAll(kind.columns.values)
            // Typed kinds also get DATA2 and DATA3, the type and label columns of the Data
            // contract.
            if (kind.typed) addAll(listOf(Data.DATA2, Data.DATA3))
        }
    }.toList()
}
