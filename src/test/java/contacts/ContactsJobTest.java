/*
 * Runs the contacts plugin over the flutter_contacts channel against the fake provider that
 * ContactsHost installs, seeded with three contacts. Replies are written to JSON and parsed back,
 * so values have the shape Dart would see. The main test covers reads with filters and limits,
 * creation with a listener event, update, delete, the default account lookup and the native
 * picker. A second test checks the picker's permission rule.
 */
package contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import host.ContactsHost;
import host.DartSide;
import io.flutter.plugin.common.MethodCall;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Contacts through MainActivity's flutter_contacts channel. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobTest {
    private DartSide d;

    @Before
    public void start() {
        ContactsHost.install(RuntimeEnvironment.getApplication(), System.out);
        d = DartSide.start();
    }

    private DartSide.Reply reply(String method, String json) throws Exception {
        // Arguments go in as parsed JSON, matching the maps and lists the Dart codec would send.
        return d.call("flutter_contacts", method, DartSide.parse(json));
    }

    /** The successful answer, as Dart would decode it. */
    private Object call(String method, String json) throws Exception {
        DartSide.Reply r = reply(method, json);
        // The reply's text is the assertion message, so a failure shows the plugin's error.
        assertEquals(r.toString(), "success", r.kind);
        // The JSON round trip leaves plain maps and lists that callers can cast and edit.
        return DartSide.parse(DartSide.json(r.value));
    }

    private static String names(Object contacts) {
        List<String> names = new ArrayList<>();
        // Each contact is a map, and its displayName values are joined by commas in reply order.
        for (Object c : (List<?>) contacts) names.add((String) ((Map<?, ?>) c).get("displayName"));
        return String.join(",", names);
    }

    /** native.showPicker, then the user picks [uri] in the started ACTION_PICK activity. */
    private DartSide.Reply pick(String json, String uri) throws Exception {
        DartSide.Reply r = new DartSide.Reply();
        // Dispatched without waiting, because the reply only comes after the picker activity
        // returns.
        d.executor.dispatch("flutter_contacts", new MethodCall("native.showPicker", DartSide.parse(json)), r);
        DartSide.settle(null, 300);
        // The plugin must have started an ACTION_PICK for result; its request code is passed back
        // so the plugin can match the result to the call.
        ShadowActivity.IntentForResult started = shadowOf(d.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        shadowOf(d.activity).callOnActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        // A longer settle gives the plugin time to look up the picked contact and answer.
        DartSide.settle(r, 5000);
        return r;
    }

    @Test
    public void contactsJob() throws Exception {
        // All three come back sorted by display name rather than by id: id 2 is first and id 1 is
        // last.
        Object all = call("crud.getAll", "{\"properties\":[\"name\",\"phone\"]}");
        assertEquals("Ann Lee,Bob Stone,Cara Diaz", names(all));
        assertTrue(DartSide.json(all), DartSide.json(all).contains("\"first\":\"Ann\"") && DartSide.json(all).contains("+1 555 0100"));
        // Phone text matches inside numbers, name text matches the name, email text matches part
        // of an address, and a limit of 1 keeps only the first contact in sorted order.
        assertEquals("Ann Lee", names(call("crud.getAll", "{\"properties\":[\"phone\"],\"filter\":{\"phone\":\"555\"}}")));
        assertEquals("Bob Stone", names(call("crud.getAll", "{\"filter\":{\"name\":\"Bob\"}}")));
        assertEquals("Bob Stone,Cara Diaz", names(call("crud.getAll", "{\"filter\":{\"email\":\"example\"}}")));
        assertEquals("Ann Lee", names(call("crud.getAll", "{\"properties\":[\"name\"],\"limit\":1}")));
        String ann = DartSide.json(call("crud.get", "{\"id\":\"2\",\"properties\":[\"name\",\"phone\",\"email\",\"note\"]}"));
        assertTrue(ann, ann.contains("\"displayName\":\"Ann Lee\"") && ann.contains("ann@mail.test"));
        // An unknown id gives an error whose message says not found.
        assertTrue(reply("crud.get", "{\"id\":\"999\"}").message.contains("not found"));

        // Listening first lets the create call's change notice reach d.received as a null event.
        d.call("flutter_contacts/simple_listener", "listen", null);
        String id = (String) call("crud.create", "{\"contact\":{\"name\":{\"first\":\"Dan\",\"last\":\"Moss\"},"
                + "\"phones\":[{\"number\":\"111\"},{\"number\":\"222\"}],\"emails\":[{\"address\":\"dan@x.org\"}]}}");
        assertTrue(d.received.toString(), d.received.toString().contains("flutter_contacts/simple_listener event null"));
        String get = "{\"id\":\"" + id + "\",\"properties\":[\"name\",\"phone\",\"email\"]}";
        @SuppressWarnings("unchecked")
        Map<String, Object> dan = (Map<String, Object>) call("crud.get", get);
        assertEquals("Dan Moss", dan.get("displayName"));
        // Both phones are stored, in the order they were given.
        assertTrue(DartSide.json(dan), DartSide.json(dan).matches(".*dan@x.org.*111.*222.*"));

        ((Map<String, Object>) ((List<?>) dan.get("phones")).get(0)).put("number", "333");
        dan.remove("emails");
        // The edited map goes back as is: the first phone is now 333, the second is kept, and with
        // the emails key gone the stored email is removed; update answers null.
        assertEquals(null, call("crud.update", "{\"contact\":" + DartSide.json(dan) + "}"));
        String updated = DartSide.json(call("crud.get", get));
        assertTrue(updated, updated.matches(".*333.*222.*") && !updated.contains("111") && !updated.contains("emails"));

        call("crud.delete", "{\"id\":\"" + id + "\"}");
        // After delete, a get for the same id is an error.
        assertEquals("error", reply("crud.get", get).kind);
        assertEquals("{\"name\":\"owner@example.com\",\"type\":\"com.google\"}", DartSide.json(call("accounts.getDefault", null)));

        // A pick with no properties returns only displayName and id.
        DartSide.Reply picked = pick(null, "content://com.android.contacts/contacts/3");
        assertEquals("{\"displayName\":\"Bob Stone\",\"id\":\"3\"}", DartSide.json(DartSide.parse(DartSide.json(picked.value))));
        // Asking for phone properties adds the picked contact's numbers.
        assertTrue(DartSide.json(pick("{\"properties\":[\"phone\"]}", "content://com.android.contacts/contacts/3").value)
                .contains("0201 777 888"));
    }

    @Test
    public void pickerWithPropertiesNeedsReadContacts() throws Exception {
        // With READ_CONTACTS denied, the picker still opens, but a call that asks for properties
        // fails after the pick.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_CONTACTS");
        DartSide.Reply r = pick("{\"properties\":[\"phone\"]}", "content://com.android.contacts/contacts/1");
        assertTrue(r.toString(), r.message.startsWith("showPicker(properties: …) requires READ_CONTACTS"));
    }
}
