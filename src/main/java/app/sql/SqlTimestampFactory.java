/*
 * For exactly java.sql.Timestamp, wraps Gson's java.util.Date adapter in a timestamp adapter;
 * other types get null so Gson keeps searching.
 */
package app.sql;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.reflect.TypeToken;

public class SqlTimestampFactory implements TypeAdapterFactory {
    @Override
    public final TypeAdapter create(Gson gson, TypeToken type) {
        if (type.getRawType() == Timestamp.class) {
            // Fails fast with NullPointerException if gson is null.
            gson.getClass();
            TypeAdapter delegate = gson.getAdapter(TypeToken.get(Date.class));
            return new SqlTimestampAdapter(delegate);
        }
        return null;
    }
}
