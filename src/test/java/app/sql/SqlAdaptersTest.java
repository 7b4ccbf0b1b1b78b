/*
 * Registers the SQL Date, Time and Timestamp adapter factories on one Gson, then checks the text
 * formats, null handling, precision loss and parse errors for a small Row bean.
 */
package app.sql;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Locale;
import org.junit.Test;

public class SqlAdaptersTest {
    static class Row { Date x; Time t; Timestamp s; }

    @Test
    public void readsAndWritesSqlDateTimeTimestamp() {
        // The default locale is fixed because the month and AM/PM text depend on it.
        Locale.setDefault(Locale.US);
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(SqlDateAdapter.FACTORY)
            .registerTypeAdapterFactory(SqlTimeAdapter.FACTORY).registerTypeAdapterFactory(SqlTimestampAdapter.FACTORY).create();
        Row row = gson.fromJson("{\"x\":\"Jan 2, 2024\",\"t\":\"01:02:03 PM\",\"s\":null}", Row.class);
        assertEquals("2024-01-02", row.x.toString());
        assertEquals("13:02:03", row.t.toString());
        assertNull(row.s);
        // The null timestamp field is left out because Gson skips null fields by default.
        assertEquals("{\"x\":\"Jan 2, 2024\",\"t\":\"01:02:03 PM\"}", gson.toJson(row));
        // The timestamp goes through Gson's Date adapter, whose default text has whole seconds.
        Timestamp ts = new Timestamp(1_700_000_000_123L);
        ts.setNanos(123_456_789);
        // So both the 123 ms and the extra nanos are dropped in the round trip.
        assertEquals(1_700_000_000_000L, gson.fromJson(gson.toJson(ts), Timestamp.class).getTime());
        JsonSyntaxException e = assertThrows(JsonSyntaxException.class, () -> gson.fromJson("{\"x\":\"bad\"}", Row.class));
        // Parse failures come out as JsonSyntaxException carrying the raw text and the JSON path.
        assertEquals("Failed parsing 'bad' as SQL Date; at path $.x", e.getMessage());
        // Text not in the full hh:mm:ss AM/PM form, such as 13:02, is rejected as well.
        e = assertThrows(JsonSyntaxException.class, () -> gson.fromJson("{\"t\":\"13:02\"}", Row.class));
        assertEquals("Failed parsing '13:02' as SQL Time; at path $.t", e.getMessage());
    }
}
