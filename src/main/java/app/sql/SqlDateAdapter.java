/*
 * Gson adapter for java.sql.Date that reads and writes text in a month-name pattern through one
 * shared SimpleDateFormat. Parse and format both lock the adapter because the formatter keeps
 * mutable state. JSON null maps to null in both directions, and the nested factory offers the
 * adapter only for the exact java.sql.Date type.
 */
package app.sql;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class SqlDateAdapter extends TypeAdapter {
    public static final SqlDateFactory FACTORY = new SqlDateFactory();
    /**
     * Uses the default locale and time zone, so month names written under one locale may not parse
     * under another.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

    public SqlDateAdapter(int i) {
        this();
    }

    private SqlDateAdapter() {
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        String source = reader.nextString();
        Date result;
        synchronized (this) {
            // Parsing may change the formatter's zone, so it is put back in finally, even after a
            // parse error.
            TimeZone zone = this.format.getTimeZone();
            try {
                // The parsed instant keeps its milliseconds; with no time in the pattern, it falls
                // at midnight in the formatter's zone.
                result = new Date(this.format.parse(source).getTime());
            } catch (ParseException e) {
                throw new JsonSyntaxException("Failed parsing '" + source + "' as SQL Date; at path " + reader.getPreviousPath(), e);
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

    public static final class SqlDateFactory implements TypeAdapterFactory {
        @Override
        public final TypeAdapter create(Gson gson, TypeToken type) {
            // Subclasses are not matched, and returning null lets Gson try other factories.
            if (type.getRawType() == Date.class) {
                return new SqlDateAdapter(0);
            }
            return null;
        }
    }
}
