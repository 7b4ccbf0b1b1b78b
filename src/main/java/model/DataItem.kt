/*
 * Describes each kind of ContactsContract data row once, in DataKind, and turns rows into items
 * and back. Reading goes cursor to fromCursor to create, which picks the DataItem subclass for the
 * kind. Writing goes item to toValues to a ContentProviderOperation built by toOperation,
 * toUpdateOperation or toDeleteOperation. The Dart side goes through fromMap and toResult. Every
 * direction reads the same columns map, so a field added there is read, written and sent with no
 * other change.
 */
package model

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.database.Cursor
import android.provider.ContactsContract.Data
import contacts.putTrimmedValue
import contacts.putTypedLabel
import image.DataReference
import provider.CursorReader

/**
 * The mapping between ContactsContract data rows and the item fields, used alike for reading
 * ([fromCursor]), writing ([DataItem.toOperation]) and the Dart maps ([fromMap], [DataItem.toResult]):
 * per kind the mimetype, the property that requests it, its key in the contact map, and the column
 * of each field. Typed kinds keep their type in data2 and a custom label in data3.
 */
enum class DataKind(
    val mimetype: String,
    val property: String,
    val resultKey: String,
    val typed: Boolean,
    val defaultType: Int,
    val columns: Map<String, String>,
) {
    /**
     * defaultType is used whenever a typed row's data2 is NULL or a Dart map has no numeric type;
     * for PHONE, a row with NULL data2 reads as type 2.
     */
    PHONE("vnd.android.cursor.item/phone_v2", "phone", "phones", true, 2,
        mapOf("number" to "data1", "normalizedNumber" to "data4")),
    EMAIL("vnd.android.cursor.item/email_v2", "email", "emails", true, 1, mapOf("address" to "data1")),
    ADDRESS("vnd.android.cursor.item/postal-address_v2", "address", "addresses", true, 1, mapOf(
        "formatted" to "data1", "street" to "data4", "poBox" to "data5", "neighborhood" to "data6",
        "city" to "data7", "state" to "data8", "postalCode" to "data9", "country" to "data10")),
    /**
     * Untyped kinds such as this one never read or write data2 and data3, so their type is always
     * the default 0 and their label is null.
     */
    ORGANIZATION("vnd.android.cursor.item/organization", "organization", "organizations", false, 0, mapOf(
        "name" to "data1", "title" to "data4", "department" to "data5", "jobDescription" to "data6",
        "symbol" to "data7", "phoneticName" to "data8", "officeLocation" to "data9")),
    WEBSITE("vnd.android.cursor.item/website", "website", "websites", true, 7, mapOf("url" to "data1")),
    /**
     * The property name and the result key differ here: requests use socialMedia, while the
     * contact map stores the list under socialMedias.
     */
    SOCIAL_MEDIA("vnd.android.cursor.item/im", "socialMedia", "socialMedias", true, 3,
        mapOf("username" to "data1", "protocol" to "data5", "customProtocol" to "data6")),
    EVENT("vnd.android.cursor.item/contact_event", "event", "events", true, 3, mapOf("date" to "data1")),
    RELATION("vnd.android.cursor.item/relation", "relation", "relations", true, 0, mapOf("name" to "data1")),
    NOTE("vnd.android.cursor.item/note", "note", "notes", false, 0, mapOf("note" to "data1"));

    /**
     * Each kind builds its own subclass, so an item's class always agrees with its kind; the
     * reified items cast in ContactData depends on that.
     */
    fun create(fields: Map<String, String?>, type: Int, label: String?, isPrimary: Boolean, reference: DataReference?): DataItem =
        when (this) {
            PHONE -> Phone(fields, type, label, isPrimary, reference)
            EMAIL -> Email(fields, type, label, isPrimary, reference)
            ADDRESS -> Address(fields, type, label, isPrimary, reference)
            ORGANIZATION -> Organization(fields, type, label, isPrimary, reference)
            WEBSITE -> Website(fields, type, label, isPrimary, reference)
            SOCIAL_MEDIA -> SocialMedia(fields, type, label, isPrimary, reference)
            EVENT -> Event(fields, type, label, isPrimary, reference)
            RELATION -> Relation(fields, type, label, isPrimary, reference)
            NOTE -> Note(fields, type, label, isPrimary, reference)
        }

    /** The item of the Data row under the cursor; [reference] names that row. */
    fun fromCursor(cursor: Cursor, reference: DataReference): DataItem = create(
        columns.mapValues { CursorReader.getString(cursor, it.value) },
        if (typed) CursorReader.getLong(cursor, Data.DATA2)?.toInt() ?: defaultType else defaultType,
        if (typed) CursorReader.getString(cursor, Data.DATA3) else null,
        CursorReader.getLong(cursor, Data.IS_PRIMARY) == 1L,
        reference,
    )

    /**
     * Field values that are missing or not strings become null. The type may arrive as any Number,
     * such as an Int or a Long from the channel. isPrimary is set only by an actual true.
     */
    fun fromMap(map: Map<*, *>): DataItem = create(
        columns.keys.associateWith { map[it] as? String },
        (map["type"] as? Number)?.toInt() ?: defaultType,
        map["customLabel"] as? String,
        map["isPrimary"] == true,
        DataReference.fromMap(map["metadata"]),
    )
}

/** One Data row of [kind]. Equal items have the same kind and values, reference included. */
abstract class DataItem(
    val kind: DataKind,
    val fields: Map<String, String?>,
    val type: Int,
    val label: String?,
    val isPrimary: Boolean,
    val reference: DataReference?,
) {
    /** The row's columns; [clearMissing] writes NULL for empty fields (updates). */
    fun toValues(clearMissing: Boolean): ContentValues {
        val values = ContentValues()
        values.put(Data.MIMETYPE, kind.mimetype)
        // On updates each column is nulled first, and ContentValues.put on the same key replaces
        // that null, so a column stays NULL only where putTrimmedValue adds no value. Without the
        // putNull, an update leaves the row's old value in place for an emptied field.
        kind.columns.forEach { (key, column) ->
            if (clearMissing) values.putNull(column)
            values.putTrimmedValue(column, fields[key])
        }
        if (kind.typed) {
            // The label column is cleared the same way before putTypedLabel runs.
            if (clearMissing) values.putNull(Data.DATA3)
            values.putTypedLabel(type, label.orEmpty(), 0)
        }
        // Only a true isPrimary is written; on an update, a false one leaves the stored IS_PRIMARY
        // as it was.
        if (isPrimary) values.put(Data.IS_PRIMARY, 1)
        return values
    }

    /**
     * A new row has no old values to clear, so toValues runs without clearMissing.
     */
    fun toOperation(rawContactId: Long?, rawContactIndex: Int, yieldAllowed: Boolean): ContentProviderOperation =
        dataInsert(rawContactId, rawContactIndex, yieldAllowed, toValues(false))

    /** Rewrites this item's row (found by its data id) with its values. */
    fun toUpdateOperation(): ContentProviderOperation = ContentProviderOperation.newUpdate(Data.CONTENT_URI)
        .withSelection("${Data._ID} = ?", arrayOf(reference?.dataId)).withValues(toValues(true)).build()

    /**
     * Like the update, this targets only the row whose Data._ID equals the reference's dataId.
     */
    fun toDeleteOperation(): ContentProviderOperation = ContentProviderOperation.newDelete(Data.CONTENT_URI)
        .withSelection("${Data._ID} = ?", arrayOf(reference?.dataId)).build()

    /**
     * Null fields are left out. type and customLabel appear only for typed kinds, and isPrimary
     * only for phones and emails, so fromMap falls back to defaultType and false for the rest.
     */
    fun toResult(): Map<String, Any?> {
        val result = LinkedHashMap<String, Any?>()
        kind.columns.keys.forEach { key -> fields[key]?.let { result[key] = it } }
        if (kind.typed) {
            result["type"] = type
            label?.let { result["customLabel"] = it }
        }
        if (kind == DataKind.PHONE || kind == DataKind.EMAIL) result["isPrimary"] = isPrimary
        reference?.let { result["metadata"] = it.toResult() }
        return result
    }

    /**
     * Subclasses add no state, so comparing the kind and the five values covers the whole item.
     */
    override fun equals(other: Any?): Boolean = other is DataItem && kind == other.kind && fields == other.fields &&
        type == other.type && label == other.label && isPrimary == other.isPrimary && reference == other.reference

    /**
     * Built from the same six values as equals, so equal items hash alike.
     */
    override fun hashCode(): Int = listOf(kind, fields, type, label, isPrimary, reference).hashCode()
}

/**
 * Inserts a Data row: into raw contact [rawContactId] when known, else into the raw contact that
 * the batch operation at [rawContactIndex] inserts.
 */
fun dataInsert(rawContactId: Long?, rawContactIndex: Int, yieldAllowed: Boolean, values: ContentValues): ContentProviderOperation {
    // A given rawContactId is put into the caller's values. Otherwise the back reference takes the
    // id returned by the batch operation at rawContactIndex, for example index 0 when the raw
    // contact insert opens the batch.
    val builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
    if (rawContactId != null) values.put(Data.RAW_CONTACT_ID, rawContactId)
    else builder.withValueBackReference(Data.RAW_CONTACT_ID, rawContactIndex)
    return builder.withValues(values).withYieldAllowed(yieldAllowed).build()
}

class Phone(fields: Map<String, String?>, type: Int, label: String?, isPrimary: Boolean, reference: DataReference?) :
    DataItem(DataKind.PHONE, fields, type, label, isPrimary, reference)

class Email(fields: Map<String, String?>, type: Int, label: String?, isPrimary: Boolean, reference: DataReference?) :
    DataItem(DataKind.EMAIL, fields, type, label, isPrimary, reference)

class Address(fields: Map<String, String?>, type: Int, label: String?, isPrimary: Boolean, reference: DataReference?) :
    DataItem(DataKind.ADDRESS, fields, type, label, isPrimary, reference)

class Organization(fields: Map<String, String?>, type: Int, label: String?, isPrimary: Boolean, reference: DataReference?) :
    DataItem(DataKind.ORGANIZATION, fields, type, label, isPrimary, reference)

class Website(fields: Map<String, String?>, type: Int, label: String?, isPrimary: Boolean, reference: DataReference?) :
    DataItem(DataKind.WEBSITE, fields, type, label, isPrimary, reference)

class SocialMedia(fields: Map<String, String?>, type: Int, label: String?, isPrimary: Boolean, reference: DataReference?) :
    DataItem(DataKind.SOCIAL_MEDIA, fields, type, label, isPrimary, reference)

class Event(fields: Map<String, String?>, type: Int, label: String?, isPrimary: Boolean, reference: DataReference?) :
    DataItem(DataKind.EVENT, fields, type, label, isPrimary, reference)

class Relation(fields: Map<String, String?>, type: Int, label: String?, isPrimary: Boolean, reference: DataReference?) :
    DataItem(DataKind.RELATION, fields, type, label, isPrimary, reference)

class Note(fields: Map<String, String?>, type: Int, label: String?, isPrimary: Boolean, reference: DataReference?) :
    DataItem(DataKind.NOTE, fields, type, label, isPrimary, reference) {
    // The note's text, read from the note field that NOTE maps to data1.
    val text: String? get() = fields["note"]
}
