/*
 * Appends to the shared ops list when invoked rather than applying anything. A null new name or
 * one equal to the old name adds nothing.
 */
package contacts.query

import android.content.ContentProviderOperation
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import image.NameParts
import model.ContactData

/** Replaces the name and nickname rows of [rawContactId] when the new name differs from the old. */
class NameUpdate(
    private val newContact: ContactData,
    private val oldContact: ContactData,
    private val rawContactId: Long,
    private val ops: ArrayList<ContentProviderOperation>,
) : () -> Unit {
    override fun invoke() {
        val name = newContact.name ?: return
        if (name == oldContact.name) return
        // The delete is added ahead of the inserts, so in batch order the raw contact ends up with
        // one name row and at most one nickname row.
        ops.add(
            ContentProviderOperation.newDelete(Data.CONTENT_URI)
                .withSelection(
                    "${Data.RAW_CONTACT_ID} = ? AND (${Data.MIMETYPE} = ? OR ${Data.MIMETYPE} = ?)",
                    arrayOf(rawContactId.toString(), StructuredName.CONTENT_ITEM_TYPE, NameParts.NICKNAME_TYPE),
                ).build()
        )
        ops.add(name.toDisplayNameOperation(rawContactId, 0, false))
        // With a blank or absent nickname no row is inserted, so the delete above removes any old
        // nickname.
        if (NameParts.trimmedOrNull(name.nickname) != null) ops.add(name.toNicknameOperation(rawContactId, 0, false))
    }
}
