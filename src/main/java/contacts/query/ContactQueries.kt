/*
 * Reads contacts from the Android contacts provider through a ContentResolver and turns them into
 * ContactData results. getContact calls queryContacts, and findContacts runs the same
 * Contacts-table read inline after resolving a filter to contact ids; both build ContactRecord
 * objects in a LinkedHashMap keyed by contact id. fillDetails then splits the requested mimetypes
 * into groups, runs queryData for each group (on the shared executor when there is more than one)
 * and folds the returned maps into that same map through mergeContacts. addRawContactSources only
 * fills records already in the map, so it runs after the Contacts-table read, and each record is
 * finally converted with toContactData.
 */
package contacts.query

import account.AccountInfo
import android.content.ContentResolver
import android.net.Uri
import android.provider.ContactsContract
import contact.ContactRecord
import contacts.ContactAccounts
import contacts.CursorQuery
import contacts.FieldMapper
import image.NameParts
import image.Photo
import model.ContactData
import model.RawContactSource
import provider.CursorReader
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ContactQueries {

    /**
     * Shared by every fillDetails call that has more than one mimetype group, so at most four
     * Data-table queries run at once across all callers.
     */
    val executor: ExecutorService = Executors.newFixedThreadPool(4)

    /**
     * Reads the image at [photoUri] (a content URI) and merges it into the photo of [contact].
     * A missing, empty or unreadable URI leaves the contact unchanged.
     */
    fun loadPhoto(
        contact: ContactRecord,
        contentResolver: ContentResolver,
        photoUri: String?
    ) {
        // Stays null unless a stream was opened and read completely; a null here leaves the
        // contact untouched.
        var photoBytes: ByteArray? = null
        if (photoUri != null && photoUri.isNotEmpty()) {
            // Any exception from parsing, opening or reading, such as a URI that no longer
            // resolves, is swallowed and treated as no photo.
            try {
                val uri = Uri.parse(photoUri)
                // openInputStream can return null, which is handled as no photo; use closes the
                // stream even when readBytes throws.
                val stream = contentResolver.openInputStream(uri)
                if (stream != null) {
                    photoBytes = stream.use { s -> s.readBytes() }
                }
            } catch (e: Exception) {
                photoBytes = null
            }
        }
        // An existing photo is combined with the new thumbnail through Photo.merge instead of
        // being replaced.
        if (photoBytes != null) {
            val photo = Photo(thumbnail = photoBytes)
            contact.photo = (contact.photo?.merge(photo) ?: photo)
        }
    }

    /**
     * Queries the Contacts table for the given contact ids and maps each row to a [ContactRecord],
     * keyed by contact id.
     */
    fun queryContacts(
        resolver: ContentResolver,
        ids: List<String>?,
        properties: Set<String>,
        includePhoto: Boolean
    ): LinkedHashMap<String, ContactRecord> {
        // Insertion order follows the cursor order, which callers see when they iterate the map.
        val map = LinkedHashMap<String, ContactRecord>()
        // The where clause and its arguments come from QueryBuilder, including how a null or empty
        // id list is treated.
        val selection = QueryBuilder.contactIdSelection(ids)
        resolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            ProjectionBuilder.contactsProjection(properties, includePhoto),
            selection.selection,
            selection.selectionArgs,
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    // A null _id becomes an empty string, which getOrCreateContact rejects, so
                    // such rows are skipped; a repeated id updates the same record.
                    val id = CursorReader.getString(cursor, "_id").orEmpty()
                    val contact = getOrCreateContact(map, id) ?: continue

                    FieldMapper.applyContactRow(cursor, properties, contact)

                    // Photo: load the thumbnail from its URI
                    if (includePhoto) {
                        // Only reached when the photo is the sole requested mimetype; loadPhoto
                        // accepts a null or empty URI and then does nothing.
                        val thumbUri = CursorReader.getString(cursor, "photo_thumb_uri")
                        loadPhoto(contact, resolver, thumbUri)
                    }
                } while (cursor.moveToNext())
            }
        }
        return map
    }

    /**
     * Queries the raw contacts of the given contact ids and adds their raw contact id ([rawContactId]),
     * [sourceId] and account ([accountKey]) to each contact.
     */
    fun addRawContactSources(
        resolver: ContentResolver,
        ids: List<String>,
        hashMap: LinkedHashMap<String, ContactRecord>
    ) {
        // With no ids the IN list would be empty, so nothing is queried.
        if (ids.isEmpty()) return
        // One placeholder per id, e.g. ids ["3", "8"] give "contact_id IN (?,?)" bound to ["3",
        // "8"].
        val selection = "contact_id IN (${ids.joinToString(",") { "?" }})"
        val selectionArgs = ids.toTypedArray()
        resolver.query(ContactsContract.RawContacts.CONTENT_URI, arrayOf(
            ContactsContract.RawContacts.CONTACT_ID,
            ContactsContract.RawContacts._ID,
            ContactsContract.RawContacts.SOURCE_ID,
            ContactsContract.RawContacts.ACCOUNT_TYPE,
            ContactsContract.RawContacts.ACCOUNT_NAME
        ), selection, selectionArgs, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    // Rows whose contact is not already in hashMap are skipped, so this only adds
                    // to records loaded earlier.
                    val contactId = CursorReader.getString(cursor, ContactsContract.RawContacts.CONTACT_ID) ?: continue
                    val contact = hashMap[contactId] ?: continue
                    // The raw contact id is read as a Long and stored as text.
                    val rawContactId = CursorReader.getLong(cursor, ContactsContract.RawContacts._ID)?.toString()
                    val sourceId = CursorReader.getString(cursor, ContactsContract.RawContacts.SOURCE_ID)
                    val accountType = CursorReader.getString(cursor, ContactsContract.RawContacts.ACCOUNT_TYPE)
                    val accountName = CursorReader.getString(cursor, ContactsContract.RawContacts.ACCOUNT_NAME)
                    // An account is recorded only when both type and name are non-empty; a row
                    // with just one of them gets no account.
                    val accountKey = if (!accountType.isNullOrEmpty() && !accountName.isNullOrEmpty()) {
                        AccountInfo(accountType, accountName)
                    } else null
                    // Each raw contact row adds one RawContactSource when at least one of its
                    // three values is present; rows with none add nothing.
                    if (rawContactId != null || sourceId != null || accountKey != null) {
                        contact.identifiers.add(
                            RawContactSource(
                                rawContactId = rawContactId, sourceId = sourceId, accountKey = accountKey
                            )
                        )
                    }
                } while (cursor.moveToNext())
            }
        }
    }

    /**
     * Full fetch: resolve the filter to contact ids -> query Contacts by those ids, sorted by display name
     * -> optional account filter and limit -> fetch the requested data in chunks.
     *
     * [fields] may hold one of (checked in this order):
     * - id — list of contact ids
     * - name — display name query
     * - phone — phone number (matched against number and normalized number)
     * - email — email address
     * - group — group row id
     *
     * When [accountInfo] is not null, only contacts that have a raw contact in that account are included.
     */
    fun findContacts(
        resolver: ContentResolver,
        properties: Set<String>,
        fields: Map<String, Any?>?,
        accountInfo: AccountInfo?,
        limit: Int?
    ): List<ContactData> {
        // 1 — Resolve the filter to a list of contact ids
        val contactIdsToQuery: List<String>? = if (fields == null) {
            // No filter map means no id restriction, passed on as null to contactIdSelection.
            null
        } else {
            // Only the first non-null key in the order id, name, phone, email, group is used; any
            // later keys are ignored.
            when {

                // A value that is not a List gives null, which then acts like no id filter.
                null != fields["id"] -> fields["id"] as? List<String>
                null != fields["name"] -> {
                    val query = fields["name"] as String
                    // The name is URI-encoded into the Contacts filter URI so the provider does
                    // the name matching; only contacts in a visible group are kept.
                    val contactFilterUri: Uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(query))
                    CursorQuery.queryIds(
                        resolver,

                        contactFilterUri,

                        ContactsContract.Contacts._ID,

                        arrayOf(ContactsContract.Contacts._ID),

                        "${ContactsContract.Contacts.IN_VISIBLE_GROUP} = 1",

                        null

                    )
                }
                null != fields["phone"] -> {

                    val phoneNumber = fields["phone"] as String

                    val contentUri: Uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI

                    val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)

                    // Both columns are searched with substring patterns, so a fragment of a number
                    // is enough to match.
                    val selection = "${ContactsContract.CommonDataKinds.Phone.NUMBER} LIKE ? OR ${ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER} LIKE ?"

                    // e.g. phone "555" binds ["%555%", "%555%"], matching any number or normalized
                    // number that contains 555.
                    val selectionArgs = arrayOf("%$phoneNumber%", "%$phoneNumber%")

                    CursorQuery.queryIds(
                        resolver,

                        contentUri,

                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,

                        projection,

                        selection,

                        selectionArgs

                    )
                }
                null != fields["email"] -> {
                    val email = fields["email"] as String

                    val contentUri: Uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI

                    val projection = arrayOf(ContactsContract.CommonDataKinds.Email.CONTACT_ID)

                    val selection = "${ContactsContract.CommonDataKinds.Email.ADDRESS} LIKE ?"

                    // e.g. email "smith" binds "%smith%", matching any address that contains it.
                    val selectionArgs = arrayOf("%$email%")

                    CursorQuery.queryIds(
                        resolver,

                        contentUri,

                        ContactsContract.CommonDataKinds.Email.CONTACT_ID,

                        projection,

                        selection,

                        selectionArgs

                    )
                }
                // A single group id is read, yet it goes through the same list and IN-clause form
                // as a multi-id filter.
                null != fields["group"] -> {
                    val groupValue = fields["group"] as String
                    val groupIds = listOf(groupValue)
                    val placeholders = groupIds.joinToString(",") { "?" }
                    val whereClauses = ArrayList<String>()

                    val args = ArrayList<String>()

                    whereClauses.add("${ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID} IN ($placeholders)")

                    args.addAll(groupIds)

                    val mimetypeClause = "${ContactsContract.CommonDataKinds.GroupMembership.MIMETYPE} = ?"

                    val selection = whereClauses.joinToString(" AND ") + " AND " + mimetypeClause

                    // e.g. group "7" gives "<group row id> IN (?) AND mimetype = ?" bound to ["7",
                    // group membership mimetype], so only group membership rows are matched.
                    val selectionArgs = (args + "vnd.android.cursor.item/group_membership").toTypedArray()

                    val contentUri: Uri = ContactsContract.Data.CONTENT_URI

                    val projection = arrayOf(ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID)

                    CursorQuery.queryIds(
                        resolver,

                        contentUri,

                        ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID,

                        projection,

                        selection,

                        selectionArgs)
                }
                else -> null
            }
        }

        // 2 — Query Contacts with only these contact_ids
        val selection = QueryBuilder.contactIdSelection(contactIdsToQuery)

        // The mimetypes derived from the requested properties decide both whether the photo-only
        // path applies and which Data rows fillDetails loads.
        val propertySet = ProjectionBuilder.mimetypes(properties)

        // When the photo is the only mimetype, the thumbnail comes from the Contacts row and the
        // Data-table pass is skipped.
        val includePhoto = isPhotoOnly(propertySet)

        val cData = ProjectionBuilder.dataProjection(properties)

        // Contact ids in display-name order; this list carries that order through the account
        // filter and limit into the result.
        val filteredResults = ArrayList<String>()

        val contactMap = LinkedHashMap<String, ContactRecord>()

        // Sorted by display name with Unicode collation, which sets the order of the returned
        // list.
        resolver.query(ContactsContract.Contacts.CONTENT_URI, ProjectionBuilder.contactsProjection(properties, includePhoto), selection.selection, selection.selectionArgs, "display_name COLLATE UNICODE ASC")
            ?.use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val contactId = CursorReader.getString(cursor, "_id").orEmpty()
                        val contact = getOrCreateContact(contactMap, contactId) ?: continue

                        FieldMapper.applyContactRow(cursor, properties, contact)

                        if (includePhoto) {
                            val thumbUri = CursorReader.getString(cursor, "photo_thumb_uri")
                            loadPhoto(contact, resolver, thumbUri)
                        }

                        // Only ids that produced a record are added, so empty ids never reach the
                        // later steps.
                        filteredResults.add(contact.id)
                    } while (cursor.moveToNext())
                }
            }

        // 3 — Account filter: if accountInfo is not null, keep only contact IDs that exist in RawContacts for that account
        val limitFiltered: List<String> = if (accountInfo != null) {
            val contactIds = LinkedHashSet<String>()
            // When step 2 produced no ids, the account's contact ids are read with no id list.
            val accountIds: List<String> = if (filteredResults.isEmpty()) {
                val rawSelection = "${ContactsContract.RawContacts.ACCOUNT_TYPE} = ? AND ${ContactsContract.RawContacts.ACCOUNT_NAME} = ?"
                val rawArgs = arrayOf(accountInfo.type, accountInfo.name)
                resolver.query(ContactsContract.RawContacts.CONTENT_URI, arrayOf(ContactsContract.RawContacts.CONTACT_ID), rawSelection, rawArgs, null)?.use { cursor ->
                    val found: Collection<String?> = if (!cursor.moveToFirst()) {
                        emptyList()
                    } else {
                        buildList {
                            do {
                                add(CursorReader.getString(cursor, ContactsContract.RawContacts.CONTACT_ID))
                            } while (cursor.moveToNext())
                        }
                    }
                    // Duplicates collapse here because a contact can have several raw contacts in
                    // the same account.
                    found.filterNotNull().toSet().toList()
                } ?: emptyList()
            } else {
                // Collects the ids of the chunk's contacts that have a raw contact in the account
                val processContactIds: (List<String>) -> Unit = { chunk ->

                    val placeholders = chunk.joinToString(",") { "?" }

                    val in_selection = "${ContactsContract.RawContacts.CONTACT_ID} IN ($placeholders) AND ${ContactsContract.RawContacts.ACCOUNT_TYPE} = ? AND ${ContactsContract.RawContacts.ACCOUNT_NAME} = ?"

                    val in_selectionargs = (chunk + accountInfo.type + accountInfo.name).toTypedArray()

                    val rawProjection = arrayOf(ContactsContract.RawContacts.CONTACT_ID)

                    resolver.query(ContactsContract.RawContacts.CONTENT_URI, rawProjection, in_selection, in_selectionargs, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            do {
                                CursorReader.getString(cursor, ContactsContract.RawContacts.CONTACT_ID)?.let { contactIds.add(it) }
                            } while (cursor.moveToNext())
                        }
                    }
                }
                // 900 ids per query plus the two account arguments keeps each statement at no more
                // than 902 bound values.
                filteredResults.chunked(900).forEach(processContactIds)
                contactIds.toList()
            }
            val allowedContactIds = accountIds.toSet()
            // Filtering filteredResults rather than returning the collected ids keeps the
            // display-name order, since the raw contact query is unsorted.
            filteredResults.filter { contactId -> contactId in allowedContactIds }
        } else {
            filteredResults
        }

        // Apply limit after the account filter, before the data fetch
        val toFetch = when {
            // e.g. 50 ids pass the account filter and limit 10 keeps the first 10 by display name;
            // a null limit keeps them all.
            limit != null -> limitFiltered.take(limit)
            else -> limitFiltered
        }
        // Returns before any Data-table, account or raw contact query when nothing matched.
        if (toFetch.isEmpty()) return emptyList()

        // 4 — Fetch extra data for the requested fields in chunks, keeping the sorted order
        val chunkSize = 900

        val resultList = ArrayList<ContactData>()

        // Each chunk fills contactMap in place and then appends its contacts in toFetch order, so
        // resultList stays sorted across chunks.
        val fetchContact: (List<String>) -> Unit = { chunk ->
            if (propertySet.isNotEmpty() && !includePhoto) {
                // contactId is null and the chunk is passed as idContacts, so queryData restricts
                // the Data query to this chunk.
                fillDetails(resolver, null, chunk, null, accountInfo, properties, cData, propertySet, contactMap)
            }
            if (properties.contains("identifiers")) {
                // Raw contact sources are loaded only when "identifiers" was requested.
                addRawContactSources(resolver, chunk, contactMap)
            }
            for (contactId in chunk) {
                val contact = contactMap[contactId] ?: continue
                // Accounts are looked up separately for each contact, whatever properties were
                // requested.
                contact.accounts = ContactAccounts.getAccountsForContact(resolver, contactId)
                resultList.add(contact.toContactData(properties, resolver))
            }
        }
        // e.g. 2000 ids run as chunks of 900, 900 and 200.
        toFetch.chunked(chunkSize).forEach(fetchContact)

        return resultList
    }

    fun getContact(
        resolver: ContentResolver,
        contactId: String,
        properties: Set<String>,
        accountInfo: AccountInfo?,
        rawContactIds: List<Long>?,
        fetchByLookupKey: Boolean
    ): ContactData? {
        // With a lookup key, the provider resolves it to a contact URI whose last path segment is
        // the contact id; an unresolvable key returns null.
        val id = if (fetchByLookupKey) {
            val lookup = ContactsContract.Contacts.lookupContact(
                resolver,
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contactId)
            )
            lookup?.lastPathSegment ?: return null
        } else {
            contactId
        }

        val mimetypes = ProjectionBuilder.mimetypes(properties)
        val includePhoto = isPhotoOnly(mimetypes)
        // If the id has no Contacts row, the map lacks it and null is returned.
        val contactMap = queryContacts(resolver, listOf(id), properties, includePhoto)
        val contact = contactMap[id] ?: return null

        val cData = ProjectionBuilder.dataProjection(properties)
        // The Data pass covers this one contact, restricted by rawContactIds or the account when
        // either is given.
        if (mimetypes.isNotEmpty() && !includePhoto)
            fillDetails(
                resolver,
                id,
                null,
                rawContactIds,
                accountInfo,
                properties,
                cData,
                mimetypes,
                contactMap
            )

        // Accounts are attached whatever properties were requested.
        contact.accounts = ContactAccounts.getAccountsForContact(resolver, id)
        if (properties.contains("identifiers"))
            addRawContactSources(resolver, listOf(id), contactMap)

        return contact.toContactData(properties, resolver)
    }

    /**
     * Returns null for an empty id so callers skip rows without a contact id; otherwise returns
     * the existing record or inserts a new one, keeping first-seen order.
     */
    fun getOrCreateContact(
        map: LinkedHashMap<String, ContactRecord>,
        idContact: String
    ): ContactRecord? {
        if (idContact.isEmpty()) return null
        return map.getOrPut(idContact) { ContactRecord(id = idContact) }
    }

    /**
     * Folds other into acc: single values keep acc's non-null value and take other's only to fill
     * a gap, while list fields are appended without de-duplication.
     */
    fun mergeContacts(acc: LinkedHashMap<String, ContactRecord>, other: Map<String, ContactRecord>) {
        other.forEach { (id, extra) ->
            val target = getOrCreateContact(acc, id) ?: return@forEach
            target.displayName = (target.displayName ?: extra.displayName)
            val targetPhoto = target.photo
            val extraPhoto = extra.photo
            // Whichever photo exists is kept; when both exist they are combined with Photo.merge.
            target.photo = (if (targetPhoto == null) extraPhoto else
                if (extraPhoto != null) targetPhoto.merge(extraPhoto) else targetPhoto)
            val targetName = target.name
            // Names merge field by field, e.g. target first "Ann" with last null plus extra last
            // "Lee" gives first "Ann", last "Lee"; a null extra name keeps the target name.
            target.name = (if (targetName == null) extra.name else
                extra.name?.let { n ->
                    NameParts(
                        first = targetName.first ?: n.first,
                        last = targetName.last ?: n.last,
                        previousFamilyName = targetName.previousFamilyName ?: n.previousFamilyName,
                        nickname = targetName.nickname ?: n.nickname,
                        firstPhonetic = targetName.firstPhonetic ?: n.firstPhonetic,
                        middle = targetName.middle ?: n.middle,
                        middlePhonetic = targetName.middlePhonetic ?: n.middlePhonetic,
                        lastPhonetic = targetName.lastPhonetic ?: n.lastPhonetic,
                        prefix = targetName.prefix ?: n.prefix,
                        suffix = targetName.suffix ?: n.suffix,
                        reference = targetName.reference ?: n.reference
                    )
                } ?: targetName)
            target.notes.addAll(extra.notes)
            target.phoneNumbers.addAll(extra.phoneNumbers)
            target.emails.addAll(extra.emails)
            target.addresses.addAll(extra.addresses)
            target.events.addAll(extra.events)
            target.relations.addAll(extra.relations)
            target.messengers.addAll(extra.messengers)
            target.websites.addAll(extra.websites)
            target.organizations.addAll(extra.organizations)
            target.isStarred = (target.isStarred ?: extra.isStarred)
            target.ringtone = (target.ringtone ?: extra.ringtone)
            target.sendToVoicemail = (target.sendToVoicemail ?: extra.sendToVoicemail)
            target.lastUpdated = (target.lastUpdated ?: extra.lastUpdated)
            // Accounts are taken as a whole, not combined: a non-empty target list wins.
            target.accounts = (if (target.accounts.isEmpty()) extra.accounts else target.accounts)
        }
    }

    /**
     * Splits [request] into up to 4 groups of mimetypes, queries the Data table for each group
     * (in parallel when there is more than one) and merges the rows into [destination].
     */
    fun fillDetails(
        resolver: ContentResolver,
        contactId: String?,
        idContacts: List<String>?,
        rawContactIds: List<Long>?,
        accountInfo: AccountInfo?,
        properties: Set<String>,
        cData: List<String>,
        request: Set<String>,
        destination: LinkedHashMap<String, ContactRecord>
    ) {

        // Each group holds ceil(n / min(4, n)) keys, e.g. 5 mimetypes give groups of 2, 2 and 1, 9
        // give 3, 3 and 3, and 3 give three groups of 1.
        val groups: List<Set<String>> = if (request.isEmpty()) emptyList() else {
            val keys = request.toList()

            val chunkSize = minOf(4, keys.size)
            keys.chunked((keys.size + chunkSize - 1) / chunkSize)
                .map { it.toSet() }
        }

        // An empty request queries nothing; a single group is queried on the calling thread.
        if (groups.isEmpty()) return else if (groups.size == 1) {

            val single = queryData(
                resolver,
                contactId = contactId,
                idContacts = idContacts,
                rawContactIds = rawContactIds,
                accountInfo = accountInfo,
                properties = properties,
                cData = cData,
                mimetypes = groups.first()
            )
            mergeContacts(destination, single)
        } else {
            // Each group becomes a separate Data query submitted to the shared four-thread pool.
            val futures = groups.map { group ->
                executor.submit(Callable {
                    queryData(
                        resolver,
                        contactId = contactId,
                        idContacts = idContacts,
                        rawContactIds = rawContactIds,
                        accountInfo = accountInfo,
                        properties = properties,
                        cData = cData,
                        mimetypes = group
                    )
                })
            }
            // get blocks in submission order and rethrows a failed query as an ExecutionException;
            // merging runs on the calling thread, so pool threads never touch destination.
            futures.forEach { mergeContacts(destination, it.get()) }
        }
    }

    /**
     * Loads contact data. Contact ids are provided via [contactId] (single contact) or [idContacts] (multiple).
     * When [rawContactIds] is non-null, only those raw contacts are included via raw_contact_id IN (...).
     * When [rawContactIds] is null and [accountInfo] is non-null, the raw contact ids of the given contacts
     * in that account are used for raw_contact_id IN (...), in place of an [idContacts] list, and none gives no
     * rows; otherwise no raw contact filter is applied.
     */
    fun queryData(
        resolver: ContentResolver,
        contactId: String?,
        idContacts: List<String>?,
        rawContactIds: List<Long>?,
        accountInfo: AccountInfo?,
        properties: Set<String>,
        cData: List<String>,
        mimetypes: Set<String>?
    ): LinkedHashMap<String, ContactRecord> {
        // A fresh map per call, so parallel calls from fillDetails share no state.
        val hashMap = LinkedHashMap<String, ContactRecord>()

        val uri: Uri

        val dataSelection = mutableListOf<String>()

        val dataArgs = mutableListOf<String>()

        // contactId takes precedence over idContacts when both are given.
        when {
            contactId != null -> {
                dataSelection.add("${ContactsContract.Data.CONTACT_ID} = ?")

                dataArgs.add(contactId)
            }
            // With neither id given, no contact filter is added, and the query covers every
            // visible Data row. With an account and no given raw ids, the account's raw contacts of
            // these contacts stand in for this list below, keeping the bound arguments few.
            !idContacts.isNullOrEmpty() && (accountInfo == null || rawContactIds != null) -> {
                // e.g. ["4", "9"] gives "contact_id IN (?,?)" bound to ["4", "9"].
                dataSelection.add("${ContactsContract.Data.CONTACT_ID} IN (${ idContacts.joinToString(",") { "?" } })")

                dataArgs.addAll(idContacts)
            }

        }

        // Data table has IN_VISIBLE_GROUP
        dataSelection.add("${ContactsContract.Data.IN_VISIBLE_GROUP} = 1")

        // Filter by mimetypes if provided
        mimetypes?.let { mimeTypes ->
            if (mimeTypes.isNotEmpty()) {

                // e.g. phone and email mimetypes add "mimetype IN (?,?)" with both mimetype
                // strings, bound after any contact id arguments.
                val placeholders = mimeTypes.joinToString(",") { "?" }

                dataSelection.add("${ContactsContract.Data.MIMETYPE} IN ($placeholders)")

                dataArgs.addAll(mimeTypes)
            }
        }
        // Raw contact filter: the given ids, else the account's raw contacts of the requested contacts, else none.
        val effectiveRawContactIds: List<Long>? = when {
            // Explicit raw ids win even when an account is also given.
            rawContactIds != null -> rawContactIds
            accountInfo != null && !idContacts.isNullOrEmpty() -> {
                val collected = mutableListOf<Long>()
                // Raw contact ids are collected contact by contact, in idContacts order.
                idContacts.chunked(900).forEach { chunk ->
                    for (contactId in chunk) {
                        val rawList = ContactAccounts.getRawContactIdsForAccount(accountInfo, resolver, contactId)
                        collected.addAll(rawList)
                    }
                }
                collected
            }
            // For a single contact, only its raw contacts in the account are used.
            accountInfo != null && contactId != null -> ContactAccounts.getRawContactIdsForAccount(accountInfo, resolver, contactId)
            else -> null
        }

        // An empty list matches no raw contact, so no row comes back.
        if (effectiveRawContactIds?.isEmpty() == true) return hashMap
        // Raw contact arguments go last, matching clause order, e.g. contactId "12", one mimetype
        // and raw ids [31, 32] bind ["12", mimetype, "31", "32"] to "contact_id = ? AND
        // in_visible_group = 1 AND mimetype IN (?) AND raw_contact_id IN (?,?)".
        if (effectiveRawContactIds != null) {
            val placeholders = effectiveRawContactIds.joinToString(",") { "?" }
            dataSelection.add("${ContactsContract.Data.RAW_CONTACT_ID} IN ($placeholders)")
            dataArgs.addAll(effectiveRawContactIds.map { it.toString() })
        }
        uri = ContactsContract.Data.CONTENT_URI

        val selection = dataSelection.joinToString(" AND ")
        // Passes null instead of an empty array when nothing is bound.
        val selectionArgs = if (dataArgs.isNotEmpty()) dataArgs.toTypedArray() else null
        resolver.query(uri, cData.toTypedArray(), selection, selectionArgs , null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    // Each Data row goes by its contact_id to one record; a null id becomes empty
                    // and the row is skipped.
                    val id = CursorReader.getString(cursor, "contact_id").orEmpty()
                    val contact = getOrCreateContact(hashMap, id) ?: continue
                    FieldMapper.applyDataRow(cursor, properties, contact)
                } while (cursor.moveToNext())
            }
        }
        return hashMap
    }

    /**
     * True only for exactly one mimetype that is the photo one; e.g. photo plus phone gives false,
     * so photo rows go through the Data pass with the rest.
     */
    fun isPhotoOnly(propertySet: Set<String>): Boolean {
        return propertySet.size == 1 && propertySet.contains("vnd.android.cursor.item/photo")
    }
}
