/*
 * Gson adapter for java.sql.Timestamp built on the adapter for java.util.Date. Reading converts a
 * non-null Date to a Timestamp with the same milliseconds, and writing hands the value to the
 * delegate unchanged.
 */
package app.sql;

import com.google.gson.TypeAdapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

public final class SqlTimestampAdapter extends TypeAdapter {
    public static final SqlTimestampFactory FACTORY = new SqlTimestampFactory();
    public final TypeAdapter delegate;

    public SqlTimestampAdapter(TypeAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        Date date = (Date) this.delegate.read(reader);
        // A null from the delegate is returned as null rather than converted.
        if (date != null) {
            return new Timestamp(date.getTime());
        }
        return null;
    }

    /**
     * Writes through the delegate, as the Date it is.
     */
    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        this.delegate.write(out, value);
    }
}
