/*
 * Reads raw-contact rows from the Contacts provider to find which accounts a contact's raw
 * contacts belong to, for one contact or in batches for many. It also picks one raw contact ID for
 * a contact. getPrimaryContactId first tallies the data references in ContactData. If that does
 * not decide, it asks for the default account and uses getRawContactIdsForAccount, and after that
 * falls back to getRawContactIdsForContact. Accounts are returned as maps built by
 * AccountInfo.toMap. No state is kept between calls, and each query's cursor is closed by use
 * before the method returns.
 */
package contacts

import account.AccountInfo
import android.content.ContentResolver
import android.os.Build
import android.provider.ContactsContract.RawContacts
import android.provider.ContactsContract.Settings
import image.DataReference
import model.ContactData
import provider.CursorReader

internal object ContactAccounts {

    /**
     * Returns the distinct accounts of one contact's raw contacts. It returns an empty list when
     * the query returns no cursor or matches no rows. For example, two raw contacts in the same
     * account produce a single entry.
     */
    fun getAccountsForContact(resolver: ContentResolver, contactId: String): List<Map<String, Any>> =
        resolver.query(RawContacts.CONTENT_URI, arrayOf("account_type", "account_name"),
            "contact_id = ? AND account_type IS NOT NULL AND account_name IS NOT NULL",
            arrayOf(contactId), null)?.use { cursor ->
            val accounts = if (!cursor.moveToFirst()) emptyList() else buildList {
                do {
                    val accountType = CursorReader.getString(cursor, "account_type")
                    val accountName = CursorReader.getString(cursor, "account_name")
                    // A row with an empty type or name adds a null placeholder here, which
                    // filterNotNull then drops.
                    add(if (!accountName.isNullOrEmpty() && !accountType.isNullOrEmpty()) AccountInfo(accountType, accountName) else null)
                } while (cursor.moveToNext())
            }
            // toSet keeps the first-seen order while removing repeated accounts, so the list
            // follows the provider's row order.
            accounts.filterNotNull().toSet().map { it.toMap() }
        } ?: emptyList()

    /**
     * Batch form of getAccountsForContact. A contact with no qualifying row is left out of the
     * result map rather than mapped to an empty list.
     */
    fun getAccountsByContactIds(resolver: ContentResolver, contactIds: List<Long>): Map<Long, List<Map<String, Any>>> {
        if (contactIds.isEmpty()) return emptyMap()
        val accountsByContact = mutableMapOf<Long, MutableSet<AccountInfo>>()
        // Queried in chunks to stay below SQLite's bound-argument limit.
        contactIds.chunked(900).forEach { chunk ->
            resolver.query(RawContacts.CONTENT_URI, arrayOf("contact_id", "account_type", "account_name"),
                "contact_id IN (${chunk.joinToString(",")}) AND account_type IS NOT NULL AND account_name IS NOT NULL",
                null, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Rows whose contact_id cannot be read as a Long are skipped.
                    val cid = CursorReader.getLong(cursor, "contact_id") ?: continue
                    val accountType = CursorReader.getString(cursor, "account_type")
                    val accountName = CursorReader.getString(cursor, "account_name")
                    if (!accountName.isNullOrEmpty() && !accountType.isNullOrEmpty()) {
                        // A set per contact means several raw contacts in one account count once
                        // for that contact.
                        accountsByContact.getOrPut(cid) { mutableSetOf() }.add(AccountInfo(accountType, accountName))
                    }
                }
            }
        }
        return accountsByContact.mapValues { it.value.map { it.toMap() } }
    }

    /**
     * Asks the Settings API for the default account; below SDK 33 the result is always null.
     */
    fun getDefaultAccount(resolver: ContentResolver): AccountInfo? {
        // The SDK-36 RawContacts.DefaultAccount API is not in the SDK this builds against (35), so
        // only the Settings lookup below runs.
        return if (Build.VERSION.SDK_INT >= 33) {
            // An account with an empty name or type is treated the same as having no default
            // account.
            Settings.getDefaultAccount(resolver)?.let { account ->
                if (account.name.isNotEmpty() && account.type.isNotEmpty()) AccountInfo(account.type, account.name) else null
            }
        } else null
    }

    /// Returns the raw contact ID that should be used for the contact.
    ///
    /// If [preferredContactIds] is not empty, chooses the ID that is referenced
    /// most often across the contact's fields. Otherwise chooses the first raw
    /// contact of the [defaultAccount], falling back to any raw contact of the contact.
    fun getPrimaryContactId(resolver: ContentResolver, contactData: ContactData, contactId: String,
                            preferredContactIds: List<Long>, defaultAccount: () -> AccountInfo?): Long {
        // Because tally starts with every preferred ID at zero, preferredId is never null when the
        // list is non-empty, so the account fallbacks run only for an empty list.
        val preferredId = if (preferredContactIds.isNotEmpty()) {
            // References carry the raw contact ID as a string, so they are matched against string
            // forms of the preferred IDs.
            val preferredIdStrings = preferredContactIds.map { it.toString() }.toSet()
            // associateWithTo into mutableMapOf keeps the order of preferredContactIds, which
            // decides ties in maxByOrNull below.
            val tally = preferredContactIds.associateWithTo(mutableMapOf()) { 0 }

            fun count(ref: DataReference?) {
                val idStr = ref?.rawContactId ?: return
                if (idStr in preferredIdStrings) {
                    idStr.toLongOrNull()?.let { id ->
                        if (id in preferredContactIds) tally[id] = (tally[id] ?: 0) + 1
                    }
                }
            }
            // When name is null, null reaches count, which returns at once.
            contactData.name?.reference.let(::count)
            contactData.phones.forEach { count(it.reference) }
            contactData.emails.forEach { count(it.reference) }
            contactData.addresses.forEach { count(it.reference) }
            contactData.organizations.forEach { count(it.reference) }
            contactData.websites.forEach { count(it.reference) }
            contactData.socialMedia.forEach { count(it.reference) }
            contactData.events.forEach { count(it.reference) }
            contactData.relations.forEach { count(it.reference) }
            contactData.notes.forEach { count(it.reference) }
            // Example: with preferred [5, 7], two phones referencing 7 and one email referencing 5
            // give {5=1, 7=2}, so 7 is chosen. With no matching references at all, 5 wins as the
            // first of several zeros.
            tally.maxByOrNull { it.value }?.key
        } else null
        if (preferredId != null) return preferredId
        // defaultAccount is a lambda, so the default-account lookup runs only when it is actually
        // needed.
        val defaultId = defaultAccount()?.let { account ->
            getRawContactIdsForAccount(account, resolver, contactId).firstOrNull()
        }
        // With no raw contact in the default account (or no default account), any raw contact of
        // the contact is taken; first() throws only when the contact has none.
        return defaultId ?: getRawContactIdsForContact(null, resolver, contactId).first()
    }

    /**
     * With a null contactId, this lists every raw contact in the account across all contacts.
     */
    fun getRawContactIdsForAccount(account: AccountInfo, resolver: ContentResolver, contactId: String?): List<Long> {
        val conditions = mutableListOf("account_type = ?", "account_name = ?")
        val args = mutableListOf(account.type, account.name)
        if (contactId != null) {
            conditions.add("contact_id = ?")
            args.add(contactId)
        }
        val where = conditions.joinToString(" AND ")
        // No sort order is given, so the order, and the firstOrNull taken by getPrimaryContactId,
        // is the provider's default order.
        return resolver.query(RawContacts.CONTENT_URI, arrayOf("_id"), where, args.toTypedArray(), null)
            ?.use { cursor ->
                val ids = if (!cursor.moveToFirst()) emptyList() else buildList {
                    do {
                        add(CursorReader.getLong(cursor, "_id"))
                    } while (cursor.moveToNext())
                }
                // IDs that could not be read are dropped instead of failing the whole lookup.
                ids.filterNotNull()
            } ?: emptyList()
    }

    /**
     * Mirror of getRawContactIdsForAccount, with the account filter optional instead of the
     * contact. A null account matches raw contacts of any account.
     */
    fun getRawContactIdsForContact(account: AccountInfo?, resolver: ContentResolver, contactId: String): List<Long> {
        val conditions = mutableListOf("contact_id = ?")
        val args = mutableListOf(contactId)
        if (account != null) {
            conditions.add("account_type = ?")
            args.add(account.type)
            conditions.add("account_name = ?")
            args.add(account.name)
        }
        val where = conditions.joinToString(" AND ")
        return resolver.query(RawContacts.CONTENT_URI, arrayOf("_id"), where, args.toTypedArray(), null)
            ?.use { cursor ->
                val ids = if (!cursor.moveToFirst()) emptyList() else buildList {
                    do {
                        add(CursorReader.getLong(cursor, "_id"))
                    } while (cursor.moveToNext())
                }
                ids.filterNotNull()
            } ?: emptyList()
    }
}
