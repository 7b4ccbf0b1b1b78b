/*
 * Gson adapter for java.sql.Time that uses a 12-hour pattern through one shared SimpleDateFormat,
 * locked on each call because the formatter is mutable. JSON null maps to null in both directions,
 * and the nested factory serves only the exact java.sql.Time type.
 */
package app.sql;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class SqlTimeAdapter extends TypeAdapter {
    public static final SqlTimeFactory FACTORY = new SqlTimeFactory();
    /**
     * The AM/PM marker makes the 12-hour value unambiguous, so "07:30:00 PM" parses to 19:30. The
     * default locale is used, so the marker text depends on the locale.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    public SqlTimeAdapter(int i) {
        this();
    }

    private SqlTimeAdapter() {
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        String source = reader.nextString();
        Time result;
        synchronized (this) {
            // Parsing may change the formatter's zone, so it is restored in finally, even after a
            // parse error.
            TimeZone zone = this.format.getTimeZone();
            try {
                // With no date in the pattern, the result falls on the epoch day in the
                // formatter's zone.
                result = new Time(this.format.parse(source).getTime());
            } catch (ParseException e) {
                throw new JsonSyntaxException("Failed parsing '" + source + "' as SQL Time; at path " + reader.getPreviousPath(), e);
            } finally {
                this.format.setTimeZone(zone);
            }
        }
        return result;
    }

    /**
     * Writes the same text form that read accepts; null writes a JSON null.
     */
    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        String text;
        synchronized (this) {
            text = this.format.format((java.util.Date) value);
        }
        out.value(text);
    }

    public static final class SqlTimeFactory implements TypeAdapterFactory {
        @Override
        public final TypeAdapter create(Gson gson, TypeToken type) {
            // Returning null for other types lets Gson keep searching.
            if (type.getRawType() == Time.class) {
                return new SqlTimeAdapter(0);
            }
            return null;
        }
    }
}
