package image

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import contacts.putTrimmedValue
import model.dataInsert

/**
 * The contact's name: the StructuredName row plus the nickname row ([nickname]).
 * [previousFamilyName] has no ContactsContract column, so it is neither written nor read back.
 */
data class NameParts(
    val first: String? = null,
    val last: String? = null,
    val previousFamilyName: String? = null,
    val nickname: String? = null,
    val firstPhonetic: String? = null,
    val middle: String? = null,
    val middlePhonetic: String? = null,
    val lastPhonetic: String? = null,
    val prefix: String? = null,
    val suffix: String? = null,
    val reference: DataReference? = null,
) {
    /** The parts by their Dart keys. */
    fun parts(): Map<String, String?> = mapOf(
        "first" to first, "middle" to middle, "last" to last, "prefix" to prefix, "suffix" to suffix,
        "phoneticFirst" to firstPhonetic, "phoneticMiddle" to middlePhonetic, "phoneticLast" to lastPhonetic,
        "previousFamilyName" to previousFamilyName, "nickname" to nickname,
    )

    /**
     * Only non-null parts are sent. "metadata" is added only when the name has a reference.
     */
    fun toResult(): Map<String, Any?> =
        parts().filterValues { it != null } + listOfNotNull(reference?.let { "metadata" to it.toResult() })

    /** Inserts the StructuredName row. */
    fun toDisplayNameOperation(rawContactId: Long?, rawContactIndex: Int, yieldAllowed: Boolean): ContentProviderOperation {
        val values = ContentValues()
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
        // The parts are taken by key, so COLUMNS keys must match the keys of parts().
        val parts = parts()
        // Only the eight COLUMNS keys go into this row, so previousFamilyName and nickname are
        // never written here.
        COLUMNS.forEach { (key, column) -> values.putTrimmedValue(column, parts[key]) }
        return dataInsert(rawContactId, rawContactIndex, yieldAllowed, values)
    }

    /** Inserts the nickname row, which holds [nickname]. */
    fun toNicknameOperation(rawContactId: Long?, rawContactIndex: Int, yieldAllowed: Boolean): ContentProviderOperation {
        val values = ContentValues()
        // Nicknames live in their own Data row with this mimetype, not in the StructuredName row.
        values.put(Data.MIMETYPE, NICKNAME_TYPE)
        // Data.DATA1 is data1, the only column this row uses.
        values.putTrimmedValue(Data.DATA1, nickname)
        // Shares the raw contact id or back reference with the name row, so both land on the same
        // raw contact.
        return dataInsert(rawContactId, rawContactIndex, yieldAllowed, values)
    }

    /**
     * COLUMNS covers only StructuredName parts. The nickname is handled apart.
     */
    companion object {
        const val NICKNAME_TYPE = "vnd.android.cursor.item/nickname"

        /** StructuredName column of each Dart key; the nickname is data1 of the nickname row. */
        val COLUMNS: Map<String, String> = mapOf(
            "first" to "data2", "last" to "data3", "prefix" to "data4", "middle" to "data5", "suffix" to "data6",
            "phoneticFirst" to "data7", "phoneticMiddle" to "data8", "phoneticLast" to "data9",
        )

        /** The name from parts keyed as in [parts]. */
        fun of(parts: Map<String, String?>, reference: DataReference?): NameParts = NameParts(
            first = parts["first"], last = parts["last"], previousFamilyName = parts["previousFamilyName"],
            nickname = parts["nickname"], firstPhonetic = parts["phoneticFirst"], middle = parts["middle"],
            middlePhonetic = parts["phoneticMiddle"], lastPhonetic = parts["phoneticLast"], prefix = parts["prefix"],
            suffix = parts["suffix"], reference = reference,
        )

        /**
         * Values that are not strings become null parts. "metadata" is never read as a part and
         * gives the reference instead.
         */
        fun fromMap(map: Map<*, *>): NameParts =
            of(map.entries.associate { it.key.toString() to it.value as? String }, DataReference.fromMap(map["metadata"]))

        /** The trimmed value, or null when nothing is left. */
        fun trimmedOrNull(value: String?): String? = value?.trim()?.takeIf { it.isNotEmpty() }
    }
}
