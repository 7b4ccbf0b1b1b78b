/*
 * Simulates the system contacts provider for the app. install grants both contact permissions,
 * registers Provider under the contacts authority and seeds three contacts through add. Provider
 * keeps contacts, raw contacts and data rows in in-memory SQLite tables. It maps each queried URI
 * path to a table, a WHERE clause and an argument, and recomputes display names from the name rows
 * after data changes. Each write sends one change notification on the contacts URI, except inside
 * applyBatch, which sends a single notification when the batch ends.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.robolectric.Robolectric;

/** The contacts provider stand-in (authority com.android.contacts): contacts, raw contacts and data in in-memory
 *  SQLite tables, with the filter and lookup URIs, batches with back-references and the default account. */
public final class ContactsHost {
    /**
     * Mimetype values for the name, phone and email data rows. query turns the phones and emails
     * paths into filters on the last two.
     */
    public static final String NAME = "vnd.android.cursor.item/name";
    public static final String PHONE = "vnd.android.cursor.item/phone_v2";
    public static final String EMAIL = "vnd.android.cursor.item/email_v2";
    /**
     * Account answered by the queryDefaultAccount call and used for two of the three seeded
     * contacts.
     */
    public static final Account DEFAULT = new Account("owner@example.com", "com.google");
    /** Path and selection of every query, for tests that count them. */
    public static final List<String> queries = Collections.synchronizedList(new ArrayList<>());
    /**
     * The provider set up by the latest install; add writes into its database directly.
     */
    public static Provider provider;

    public static void install(Application app, PrintStream out) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        provider = Robolectric.setupContentProvider(Provider.class, ContactsContract.AUTHORITY);
        // Cleared here so counts start after setup. The seeding below writes to the database
        // directly and records no query.
        queries.clear();
        // A new provider starts with empty tables, so these contacts get ids 1, 2 and 3 and lookup
        // keys c1, c2 and c3, in this order.
        add(out, "Cara", "Diaz", "0301 234 567", "cara@example.com", DEFAULT);
        add(out, "Ann", "Lee", "+1 555 0100", "ann@mail.test", new Account("SIM", "com.example.sim"));
        add(out, "Bob", "Stone", "0201 777 888", "bob@example.com", DEFAULT);
    }

    /** Adds a contact with one raw contact in the account, a name, a phone and an email; answers its id. */
    public static long add(PrintStream out, String first, String last, String phone, String email, Account account) {
        SQLiteDatabase db = provider.db;
        ContentValues raw = new ContentValues();
        raw.put("account_type", account.type);
        raw.put("account_name", account.name);
        // insertRaw also creates the contact row, so each call gives the raw contact a contact of
        // its own.
        long rawId = provider.insertRaw(raw);
        String[][] rows = {{NAME, first, last}, {PHONE, phone, "2"}, {EMAIL, email, "1"}};
        for (String[] r : rows) {
            ContentValues v = new ContentValues();
            v.put("raw_contact_id", rawId);
            v.put("mimetype", r[0]);
            // A name row keeps the first name in data2 and the last name in data3. Phone and email
            // rows keep the value in data1 and the type in data2.
            v.put(r[0].equals(NAME) ? "data2" : "data1", r[1]);
            v.put(r[0].equals(NAME) ? "data3" : "data2", r[2]);
            db.insert("data", null, v);
        }
        long id = provider.contactOf(rawId);
        // Fills in the display name, for example "Cara Diaz". This goes straight to the database,
        // so add sends no change notification.
        provider.refresh(id);
        if (out != null) out.println("contacts provider: contact " + id + " " + first + " " + last + " (lookup c" + id + ")");
        return id;
    }

    public static final class Provider extends ContentProvider {
        /**
         * In-memory database created with the provider instance; its contents go away with the
         * instance.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);
        /**
         * Set only while applyBatch runs, to hold back per-write notifications.
         */
        private boolean batching;

        @Override
        public boolean onCreate() {
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, starred INTEGER DEFAULT 0,"
                    + " custom_ringtone TEXT, send_to_voicemail INTEGER DEFAULT 0, contact_last_updated_timestamp INTEGER,"
                    + " photo_thumb_uri TEXT, in_visible_group INTEGER DEFAULT 1, lookup TEXT)");
            db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, account_type TEXT,"
                    + " account_name TEXT, sourceid TEXT)");
            StringBuilder cols = new StringBuilder();
            // Appends ", data1" through ", data15" to the data table's columns.
            for (int i = 1; i <= 15; i++) cols.append(", data").append(i);
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT,"
                    + " is_primary INTEGER DEFAULT 0" + cols + ")");
            // Data queries go through this view, which adds each row's contact_id from its raw
            // contact and an in_visible_group of 1.
            db.execSQL("CREATE VIEW data_view AS SELECT data.*, contact_id, 1 AS in_visible_group"
                    + " FROM data JOIN raw_contacts r ON r._id = data.raw_contact_id");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<String> path = uri.getPathSegments();
            // The first path segment names the table, except data, which reads the view.
            String table = path.get(0).equals("data") ? "data_view" : path.get(0);
            String where = null;
            String arg = null;
            // A second segment narrows the rows: phones and emails by mimetype, filter by a
            // substring of the display name, lookup by lookup key, and anything else by row id.
            // For contacts/filter/ann the condition becomes display_name LIKE '%ann%'.
            if (path.size() > 1) {
                switch (path.get(1)) {
                    case "phones": where = "mimetype = ?"; arg = PHONE; break;
                    case "emails": where = "mimetype = ?"; arg = EMAIL; break;
                    case "filter": where = "display_name LIKE ?"; arg = "%" + path.get(2) + "%"; break;
                    case "lookup": where = "lookup = ?"; arg = path.get(2); break;
                    default: where = "_id = ?"; arg = path.get(1);
                }
            }
            queries.add(uri.getPath() + " " + selection);
            List<String> all = new ArrayList<>();
            if (arg != null) all.add(arg);
            if (args != null) Collections.addAll(all, args);
            // The path condition comes first and is ANDed with the caller's bracketed selection,
            // which is why the path argument leads the argument list.
            String sel = where == null ? selection : selection == null ? where : where + " AND (" + selection + ")";
            return db.query(table, projection, sel, all.toArray(new String[0]), null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (uri.getPathSegments().get(0).equals("raw_contacts")) {
                // Each raw contact inserted through the provider gets a new contact, whatever
                // contact_id the values carried.
                return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, written(insertRaw(values)));
            }
            long id = db.insert("data", null, values);
            // Any data insert may add or change a name row, so every display name is recomputed.
            refresh(null);
            return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, written(id));
        }

        long insertRaw(ContentValues values) {
            // The display_name null-column hack lets an empty row be inserted. The lookup key is
            // then "c" followed by the new id.
            long contactId = db.insert("contacts", "display_name", new ContentValues());
            db.execSQL("UPDATE contacts SET lookup = ? WHERE _id = ?", new Object[] {"c" + contactId, contactId});
            values.put("contact_id", contactId);
            return db.insert("raw_contacts", null, values);
        }

        long contactOf(long rawId) {
            try (Cursor c = db.rawQuery("SELECT contact_id FROM raw_contacts WHERE _id = ?", new String[] {"" + rawId})) {
                // Returns -1 when no raw contact has that id.
                return c.moveToFirst() ? c.getLong(0) : -1;
            }
        }

        /** Display names follow the name rows: given and family name. */
        void refresh(Long id) {
            // Takes the contact's first name row by data _id and joins given and family name with
            // a space, then trims, so a row with only a given name yields just that name. A null
            // id updates every contact, and contacts without a name row get a null display name.
            String sql = "UPDATE contacts SET display_name = (SELECT TRIM(COALESCE(d.data2, '') || ' ' || COALESCE(d.data3, ''))"
                    + " FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id"
                    + " WHERE r.contact_id = contacts._id AND d.mimetype = ? ORDER BY d._id LIMIT 1)";
            db.execSQL(id == null ? sql : sql + " WHERE _id = ?", id == null ? new Object[] {NAME} : new Object[] {NAME, id});
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            List<String> path = uri.getPathSegments();
            // A contacts URI updates only the row whose id is the second segment, ignores the
            // selection, and does not recompute the display name.
            if (path.get(0).equals("contacts")) return written(db.update("contacts", values, "_id = ?", new String[] {path.get(1)}));
            // Any other URI updates data rows using the caller's selection.
            int n = db.update("data", values, selection, args);
            refresh(null);
            return written(n);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            List<String> path = uri.getPathSegments();
            if (path.get(0).equals("data")) {
                int n = db.delete("data", selection, args);
                refresh(null);
                return written(n);
            }
            // Other URIs take the second segment as a contact id. Data rows are deleted first
            // because their subquery reads raw_contacts, which are deleted next.
            String[] id = {path.get(1)};
            db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE contact_id = ?)", id);
            db.delete("raw_contacts", "contact_id = ?", id);
            return written(db.delete("contacts", "_id = ?", id));
        }

        /** One change notification per write, or per batch. */
        private <T> T written(T result) {
            // Notifies on the contacts URI whichever table changed.
            if (!batching) getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
            return result;
        }

        @Override
        public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> ops)
                throws android.content.OperationApplicationException {
            batching = true;
            try {
                // The base class applies each operation through this provider's insert, update and
                // delete, so those writes hold back their notifications.
                return super.applyBatch(ops);
            } finally {
                batching = false;
                // Runs even when an operation fails, so the flag is reset and one notification
                // still goes out.
                written(null);
            }
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            // Any other method answers an empty bundle.
            if (method.equals("queryDefaultAccount")) b.putParcelable("key_default_account", DEFAULT);
            return b;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
