/*
 * Calls the contacts query and operation helpers directly against the fake provider from
 * ContactsHost to pin down their rules. These cover which filter key counts, that the account
 * filter applies before the limit, and how long id lists are split into chunked queries. They also
 * cover how the primary raw contact is chosen and which insert, diff and update operations are
 * built. ContactsHost.queries records each provider query, so tests count them by prefix.
 */
package contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import account.AccountInfo;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;
import contacts.query.ContactQueries;
import host.ContactsHost;
import host.DartSide;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import model.ContactData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsRulesTest {
    /**
     * This account holds two of the three seeded contacts, but not the one with id 2.
     */
    private static final AccountInfo GOOGLE = new AccountInfo("com.google", "owner@example.com");
    private ContentResolver r;

    @Before
    public void setUp() {
        ContactsHost.install(RuntimeEnvironment.getApplication(), System.out);
        r = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static ContactData contact(String json) throws Exception {
        return ContactData.Companion.fromMap((Map<?, ?>) DartSide.parse(json));
    }

    @SuppressWarnings("unchecked")
    private String find(String filter, AccountInfo account, Integer limit) throws Exception {
        List<String> names = new ArrayList<>();
        for (ContactData c : ContactQueries.INSTANCE.findContacts(r, Set.of("phone"),
                (Map<String, Object>) DartSide.parse(filter), account, limit)) names.add(c.getDisplayName());
        return String.join(",", names);
    }

    private static long queries(String prefix) {
        // Counts recorded queries whose text starts with the prefix, which is a URI path followed
        // by the start of its selection.
        return ContactsHost.queries.stream().filter(q -> q.startsWith(prefix)).count();
    }

    /**
     * Renders each operation as insert with its raw contact id, or update or delete with its first
     * selection argument, or with the last URI segment when it has none, so a whole batch compares
     * as one string.
     */
    private static String describe(List<ContentProviderOperation> ops) {
        StringBuilder s = new StringBuilder();
        for (ContentProviderOperation op : ops) {
            String[] args = op.isInsert() ? null : op.resolveSelectionArgsBackReferences(null, 0);
            s.append(op.isInsert() ? "insert " + op.resolveValueBackReferences(null, 0).get("raw_contact_id")
                    : (op.isUpdate() ? "update " : "delete ") + (args == null ? op.getUri().getLastPathSegment() : args[0]))
                    .append("; ");
        }
        return s.toString();
    }

    @Test
    public void filterKinds() throws Exception {
        // An id list matches any listed id, and results still come sorted by name, not in list
        // order.
        assertEquals("Bob Stone,Cara Diaz", find("{\"id\":[\"3\",\"1\"]}", null, null));
        // A group membership row puts raw contact 1 into group 7, so the group filter finds that
        // contact.
        ContentValues group = new ContentValues();
        group.put("raw_contact_id", 1);
        group.put("mimetype", "vnd.android.cursor.item/group_membership");
        group.put("data1", "7");
        r.insert(ContactsContract.Data.CONTENT_URI, group);
        assertEquals("Cara Diaz", find("{\"group\":\"7\"}", null, null));
        // A filter that matches nothing gives nothing; only the first key (id, name, phone, email, group) counts.
        assertEquals("", find("{\"phone\":\"999\"}", null, null));
        // The name key comes first in the filter, so the phone value is ignored and the name match
        // decides.
        assertEquals("Ann Lee", find("{\"name\":\"Ann\",\"phone\":\"777\"}", null, null));
    }

    @Test
    public void accountFilterComesBeforeLimit() throws Exception {
        // Ann, first by name, is on the SIM account.
        assertEquals("Ann Lee", find(null, null, 1));
        // Filtering by account first leaves two contacts, and the limit of one then keeps the
        // first of those.
        assertEquals("Bob Stone", find(null, GOOGLE, 1));
        assertEquals("Bob Stone,Cara Diaz", find(null, GOOGLE, null));
        // Ann has no raw contact in the Google account, so none of her data comes back.
        assertEquals(List.of(), ContactQueries.INSTANCE.getContact(r, "2", Set.of("phone"), GOOGLE, null, false).getPhones());
    }

    @Test
    public void longIdListsAreChunked() throws Exception {
        List<Long> ids = new ArrayList<>();
        // The 950 new contacts go into the default account, which already holds two seeded ones,
        // giving 952.
        for (int i = 0; i < 950; i++) ids.add(ContactsHost.add(null, "N" + i, "X", "1", "e", ContactsHost.DEFAULT));
        ContactsHost.queries.clear();
        assertEquals(952, find(null, GOOGLE, null).split(",").length);
        // The 952 ids go to the raw contacts table in two chunks.
        assertEquals(2, queries("/raw_contacts contact_id IN"));
        // The account's raw contact ids stand in for the contact ids, so each chunk's arguments stay few.
        assertEquals(0, queries("/data contact_id IN"));
        // Data rows are also fetched in two chunks, selected by raw contact id.
        assertEquals(2, ContactsHost.queries.stream().filter(q -> q.startsWith("/data") && q.contains("raw_contact_id IN")).count());
        ContactsHost.queries.clear();
        // The account lookup for the 950 new ids also splits into two raw contact queries and
        // returns one entry per id.
        assertEquals(950, ContactAccounts.INSTANCE.getAccountsByContactIds(r, ids).size());
        assertEquals(2, queries("/raw_contacts contact_id IN"));
    }

    @Test
    public void primaryRawContactIsVotedOrTheDefaultAccounts() throws Exception {
        // The phones vote twice for raw contact 5, the email once for 7 and the name once for 9.
        ContactData c = contact("{\"phones\":[{\"number\":\"1\",\"metadata\":{\"rawContactId\":\"5\"}},"
                + "{\"number\":\"2\",\"metadata\":{\"rawContactId\":\"5\"}}],"
                + "\"emails\":[{\"address\":\"a\",\"metadata\":{\"rawContactId\":\"7\"}}],"
                + "\"name\":{\"first\":\"a\",\"metadata\":{\"rawContactId\":\"9\"}}}");
        // Among candidates 7 and 5, 5 has the most votes; when no candidate got a vote, as with 3
        // and 4, the first candidate wins.
        assertEquals(5, ContactAccounts.INSTANCE.getPrimaryContactId(r, c, "1", List.of(7L, 5L), () -> null));
        assertEquals(3, ContactAccounts.INSTANCE.getPrimaryContactId(r, c, "1", List.of(3L, 4L), () -> null));
        // No raw contact ids: the contact's raw contact in the default account (Cara's is 1).
        assertEquals(1, ContactAccounts.INSTANCE.getPrimaryContactId(r, c, "1", List.of(), () -> GOOGLE));
        // No default account, or none of Ann's raw contacts in it: any of hers (2).
        assertEquals(2, ContactAccounts.INSTANCE.getPrimaryContactId(r, c, "2", List.of(), () -> null));
        assertEquals(2, ContactAccounts.INSTANCE.getPrimaryContactId(r, c, "2", List.of(), () -> GOOGLE));
    }

    @Test
    public void insertOperationsReferToTheRawContactAndYieldAtTheirIndex() throws Exception {
        ContactData c = contact("{\"name\":{\"first\":\"A\",\"nickname\":\"Al\"},\"phones\":[{\"number\":\"1\"},"
                + "{\"number\":\"2\"}],\"notes\":[{\"note\":\" \"},{\"note\":\"n\"}]}");
        // Batch indexes from 3: raw contact 3, name and nickname 4-5 (one flag), phones 6 and 7, the non-blank note 8.
        List<ContentProviderOperation> ops = ContactOperationsKt.buildInsertOperations(c, GOOGLE, 3, 3, i -> i == 4 || i == 7);
        // Result slot 3 holds the new raw contact's URI, so each data row's back reference
        // resolves to 42.
        ContentProviderResult[] results = new ContentProviderResult[4];
        results[3] = new ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/42"));
        // The raw contact insert takes its account type from GOOGLE.
        assertEquals("com.google", ops.get(0).resolveValueBackReferences(results, 3).get("account_type"));
        StringBuilder yields = new StringBuilder();
        for (ContentProviderOperation op : ops.subList(1, ops.size())) {
            // Each data row refers back to the raw contact created at batch index 3.
            assertEquals(42L, op.resolveValueBackReferences(results, 4).get("raw_contact_id"));
            yields.append(op.isYieldAllowed() ? 'y' : '-');
        }
        assertEquals("yy-y-", yields.toString());
    }

    @Test
    public void diffPerField() throws Exception {
        // The dataId ties each old item to its stored row; new items without one become inserts.
        String ids = "\"phones\":[{\"number\":\"1\",\"metadata\":{\"dataId\":\"11\"}},{\"number\":\"2\",\"metadata\":{\"dataId\":\"12\"}}],"
                + "\"emails\":[{\"address\":\"e\",\"metadata\":{\"dataId\":\"21\"}}]}";
        ContactData old = contact("{\"id\":\"1\",\"name\":{\"first\":\"A\"}," + ids);
        ContactData now = contact("{\"id\":\"1\",\"name\":{\"first\":\"B\"},\"android\":{\"isFavorite\":true},"
                + "\"phones\":[{\"number\":\"9\",\"metadata\":{\"dataId\":\"11\"}},{\"number\":\"3\"}]}");
        Set<String> props = Set.of("name", "phone", "email", "favorite");
        // The name changed, so the name row is deleted and reinserted for raw contact 5. Phone 11
        // is updated, 12 is deleted and the new phone is inserted. Email 21 is deleted because the
        // list is gone, and the favorite flag updates contact 1.
        assertEquals("delete 5; insert 5; update 11; delete 12; insert 5; delete 21; update 1; ",
                describe(ContactOperationsKt.buildDiffOperations(r, old, now, props, 5L)));
        // Diffing a contact against itself builds no operations.
        assertEquals("", describe(ContactOperationsKt.buildDiffOperations(r, old, old, props, 5L)));
    }

    @Test
    public void updateOperationOnlyWithOptions() throws Exception {
        // An update operation is built only when the android block sets an option; with no block
        // or an empty one the result is null.
        assertNull(ContactOperationsKt.buildUpdateOperation(1, contact("{}")));
        assertNull(ContactOperationsKt.buildUpdateOperation(1, contact("{\"android\":{}}")));
        assertNotNull(ContactOperationsKt.buildUpdateOperation(1, contact("{\"android\":{\"sendToVoicemail\":true}}")));
    }
}
