/*
 * Translates a ContactData model into ContentProvider operations for the Android contacts
 * provider. buildInsertOperations creates a raw contact and one data row per entry.
 * buildUpdateOperation writes per-contact options onto the Contacts row. buildDiffOperations
 * compares two snapshots kind by kind, limited to the requested property keys, and ends with the
 * same kind of Contacts-row update. The builders only return or append operations, and applying
 * them as a batch is left to the caller. The ContentValues helpers at the end write trimmed text
 * and type/label pairs into data columns.
 */
package contacts

import account.AccountInfo
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import contacts.query.AddressEquality
import contacts.query.AddressHashing
import contacts.query.EmailEquality
import contacts.query.EmailHashing
import contacts.query.EntryFunction
import contacts.query.EventEquality
import contacts.query.EventHashing
import contacts.query.NameUpdate
import contacts.query.NoteEquality
import contacts.query.NoteHashing
import contacts.query.OrganizationEquality
import contacts.query.OrganizationHashing
import contacts.query.PhoneEquality
import contacts.query.PhoneHashing
import contacts.query.RelationEquality
import contacts.query.RelationHashing
import contacts.query.SocialEquality
import contacts.query.SocialHashing
import contacts.query.WebsiteEquality
import contacts.query.WebsiteHashing
import diff.DiffFunction
import image.NameParts
import model.ContactData

/**
 * Returns operations that are meant to sit at positions from startingCount onward in a larger
 * batch. For each operation, contactPredicate is called with the position that operation will
 * take, and its answer is passed on as the yieldAllowed boolean. A null predicate means false
 * everywhere.
 */
public fun buildInsertOperations(
    contact: ContactData,
    account: AccountInfo?,
    rawContactId: Int,
    startingCount: Int,
    contactPredicate: ((Int) -> Boolean)?
): ArrayList<ContentProviderOperation> {
    val operations = ArrayList<ContentProviderOperation>()
    // count is the batch index of the next operation. For example, with startingCount 5 the raw
    // contact takes index 5 and the first name or phone check sees 6.
    var count = startingCount

    fun ContentProviderOperation.addOperation() {
        // Every append must pass through here, or adjust count itself, so that later predicate
        // calls see the right indexes.
        operations.add(this); count++
    }

    // A predicate that returns false and a null predicate both give false.
    fun testPredicate(): Boolean = contactPredicate?.invoke(count) == true

    val buildOperation = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)

    // With a null account, both account columns are written as null.
    buildOperation.withValue(RawContacts.ACCOUNT_TYPE, account?.type)
    buildOperation.withValue(RawContacts.ACCOUNT_NAME, account?.name)
    buildOperation.build().addOperation()

    // Display name and nickname share one flag, taken once at the index of the display name.
    contact.name?.let { name ->
        val yieldAllowed = testPredicate()
        val nameOperations = ArrayList<ContentProviderOperation>()
        nameOperations.add(name.toDisplayNameOperation(null, rawContactId, yieldAllowed))
        // The nickname row is added only when NameParts.trimmedOrNull returns non-null for
        // name.nickname.
        if (NameParts.trimmedOrNull(name.nickname) != null)
            nameOperations.add(
                name.toNicknameOperation(
                    null,
                    rawContactId,
                    yieldAllowed
                )
            )
        operations.addAll(nameOperations)
        // count grows by 1 or 2, so the first phone is tested at the index after the name rows.
        count += nameOperations.size
    }

    // Each kind below follows the same pattern: the predicate is tested before the append, so it
    // sees the index that entry will occupy.
    contact.phones.forEach { phone ->
        phone.toOperation(
            null,
            rawContactId,
            testPredicate()
        ).addOperation()
    }
    contact.emails.forEach { email ->
        email.toOperation(
            null,
            rawContactId,
            testPredicate()
        ).addOperation()
    }
    contact.addresses.forEach { address ->
        address.toOperation(
            null,
            rawContactId,
            testPredicate()
        ).addOperation()
    }
    contact.organizations.forEach { org ->
        org.toOperation(null, rawContactId, testPredicate()).addOperation()
    }
    contact.websites.forEach { url ->
        url.toOperation(null, rawContactId, testPredicate()).addOperation()
    }
    contact.socialMedia.forEach { entry ->
        entry.toOperation(null, rawContactId, testPredicate()).addOperation()
    }
    contact.events.forEach { event ->
        event.toOperation(null, rawContactId, testPredicate()).addOperation()
    }
    contact.relations.forEach { rel ->
        rel.toOperation(null, rawContactId, testPredicate()).addOperation()
    }
    // Only the notes that pass the filter are written.
    contact.notes.asSequence().filter(EntryFunction(3))
        .forEach { note ->
            note.toOperation(
                null,
                rawContactId,
                testPredicate()
            ).addOperation()
        }

    return operations
}
/**
 * Builds an update of the contact's starred, ringtone and send-to-voicemail options,
 * or null when none of them is set.
 */
public fun buildUpdateOperation(contactId: Long, contact: ContactData): ContentProviderOperation? {
    val buildOperation =
        ContentProviderOperation.newUpdate(ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId))
    var didUpdate = false
    // A null options object makes all three values null, so the function returns null.
    val options = contact.options

    val favorite = options?.starred
    if (favorite != null) {
        buildOperation.withValue(Contacts.STARRED, if (favorite) 1 else 0)
        didUpdate = true
    }
    val ringtone = options?.ringtone
    if (ringtone != null) {
        buildOperation.withValue(Contacts.CUSTOM_RINGTONE, ringtone)
        didUpdate = true
    }
    val sendToVoicemail = options?.sendToVoicemail
    if (sendToVoicemail != null) {
        buildOperation.withValue(
            Contacts.SEND_TO_VOICEMAIL,
            if (sendToVoicemail) 1 else 0
        )
    }

    // Send-to-voicemail is checked here directly rather than through didUpdate, so null comes back
    // only when all three options are null. For example, setting only sendToVoicemail=false still
    // yields an update that writes 0.
    return if (!didUpdate && sendToVoicemail == null) null
    else buildOperation.build()
}

/**
 * Builds the operations that turn [oldContact] into [newContact]
 * for the given [properties].
 */
public fun buildDiffOperations(
    resolver: ContentResolver,
    oldContact: ContactData,
    newContact: ContactData,
    properties: Set<String>,
    contactId: Long
): ArrayList<ContentProviderOperation> {
    val oldOptions = oldContact.options
    // All sections append into this one list in the order below: name, then the eight entry kinds,
    // then the Contacts-row update.
    val operations = ArrayList<ContentProviderOperation>()

    // NameUpdate is given both contacts and the shared list, and is invoked only when "name" is
    // requested.
    val nameUpdate = NameUpdate(newContact, oldContact, contactId, operations)

    if ("name" in properties) nameUpdate()

    // Each kind passes the shared list, contactId and its own EntryFunction, DiffFunction,
    // equality and hashing objects to DiffHelper.diff.
    if ("phone" in properties) DiffHelper.diff(
        operations, oldContact.phones, newContact.phones, contactId,
        EntryFunction(17), DiffFunction(10),
        PhoneEquality, PhoneHashing
    )

    if ("email" in properties) DiffHelper.diff(
        operations, oldContact.emails, newContact.emails, contactId,
        EntryFunction(12), DiffFunction(4),
        EmailEquality, EmailHashing
    )

    if ("address" in properties) DiffHelper.diff(
        operations, oldContact.addresses, newContact.addresses, contactId,
        EntryFunction(10), DiffFunction(2),
        AddressEquality, AddressHashing
    )

    if ("organization" in properties) DiffHelper.diff(
        operations, oldContact.organizations, newContact.organizations, contactId,
        EntryFunction(11), DiffFunction(3),
        OrganizationEquality, OrganizationHashing
    )

    if ("website" in properties) DiffHelper.diff(
        operations, oldContact.websites, newContact.websites, contactId,
        EntryFunction(16), DiffFunction(9),
        WebsiteEquality, WebsiteHashing
    )

    if ("socialMedia" in properties) DiffHelper.diff(
        operations, oldContact.socialMedia, newContact.socialMedia, contactId,
        EntryFunction(13), DiffFunction(5),
        SocialEquality, SocialHashing
    )

    if ("event" in properties) DiffHelper.diff(
        operations, oldContact.events, newContact.events, contactId,
        EntryFunction(14), DiffFunction(7),
        EventEquality, EventHashing
    )

    if ("relation" in properties) DiffHelper.diff(
        operations, oldContact.relations, newContact.relations, contactId,
        EntryFunction(9), DiffFunction(6),
        RelationEquality, RelationHashing
    )

    if ("note" in properties) DiffHelper.diff(
        operations, oldContact.notes, newContact.notes, contactId,
        EntryFunction(15), DiffFunction(8),
        NoteEquality, NoteHashing
    )

    // Favorite, ringtone and send-to-voicemail live on the Contacts row,
    // so they are diffed into one update on the contact URI.
    val contactOp = ContentProviderOperation.newUpdate(
        ContentUris.withAppendedId(Contacts.CONTENT_URI, oldContact.id!!.toLong())
    )
    // The update above is built even when no option is requested, so oldContact.id must be
    // non-null. changed stays false when nothing qualifies, and then no empty update is added.
    var changed = false

    run {
        val newFav = newContact.options?.starred
        val oldFav = oldOptions?.starred
        // A change to null is never written, so a new null leaves the stored value as it is. For
        // example, old true and new false writes 0, while old true and new null writes nothing.
        if ("favorite" in properties && newFav != oldFav && newFav != null) {
            contactOp.withValue(Contacts.STARRED, if (newFav) 1 else 0)
            changed = true
        }
    }
    run {
        val newRing = newContact.options?.ringtone
        val oldRing = oldOptions?.ringtone
        if ("ringtone" in properties && newRing != oldRing && newRing != null) {
            contactOp.withValue(Contacts.CUSTOM_RINGTONE, newRing)
            changed = true
        }
    }
    run {
        val newVm = newContact.options?.sendToVoicemail
        val oldVm = oldOptions?.sendToVoicemail
        if ("sendToVoicemail" in properties && newVm != oldVm && newVm != null) {
            contactOp.withValue(Contacts.SEND_TO_VOICEMAIL, if (newVm) 1 else 0)
            changed = true
        }
    }

    if (changed) operations.add(contactOp.build())

    return operations
}

fun ContentValues.putTrimmedValue(key: String, value: String?) {
    // Trims first, then skips null and empty results, so whitespace-only input leaves the key
    // unset. For example, "  Ann " is stored as "Ann".
    value?.trim().takeIf { !it.isNullOrEmpty() }?.let { put(key, it) }
}

fun ContentValues.putTypedLabel(type: Int, label: String, primaryTypeValue: Int?) {
    put(Data.DATA2, type)
    // DATA2 always gets type. The label goes to DATA3 only when it is non-empty and either no
    // primaryTypeValue is given or type matches it; for example, primaryTypeValue 0 with type 2
    // drops the label.
    if (label.isNotEmpty() && (primaryTypeValue == null || type == primaryTypeValue)) {
        put(Data.DATA3, label)
    }
}
