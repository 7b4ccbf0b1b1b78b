/*
 * Provides a small media store and the hooks for in-app update scenarios. install registers
 * MediaStoreProvider under the media authority, gives each tone's URI media info for
 * ShadowMediaPlayer, and resets the update factory, pointing the output of the manager it then
 * creates at this run's stream. The provider answers every query from the fixed TONES table by
 * matching path segments and substrings of the selection. command turns `!update` lines into calls
 * on the manager the factory creates for the activity.
 */
package host;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import java.io.PrintStream;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The ringtone and in-app update part of the device: a media store holding a few tones, and the Play update
 *  stand-in driven by `!update available|downloaded|failed`. */
public final class RingtoneUpdateHost {
    /** _id, title, kind (one of the is_* flags), artist. */
    private static final Object[][] TONES = {
        {1L, "Andromeda", "is_ringtone", "Android"}, {2L, "Beat Box", "is_ringtone", "Android"},
        {3L, "Ding", "is_notification", null}, {4L, "Morning", "is_alarm", null},
    };

    /**
     * The class is used only through its static methods.
     */
    private RingtoneUpdateHost() {
    }

    public static void install(Application app, PrintStream out) {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        for (Object[] t : TONES) {
            Uri uri = tone(t);
            // MediaInfo(3000, 0) gives each tone a duration of 3000 ms and no preparation delay,
            // so a MediaPlayer given that URI finds its media info.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(3000, 0));
            // substring(3) drops the "is_" prefix, so "is_ringtone" prints as "ringtone".
            out.println("media store: " + ((String) t[2]).substring(3) + " \"" + t[1] + "\" " + uri);
        }
        AppUpdateManagerFactory.reset();
        AppUpdateManagerFactory.create(app).out = out;
    }

    public static boolean command(DartSide dart, String line, PrintStream out) {
        // Other lines return false. substring(7) removes "!update", so "!updatefoo" yields "foo"
        // and reaches the usage branch.
        if (!line.startsWith("!update")) return false;
        AppUpdateManager manager = AppUpdateManagerFactory.create(dart.activity);
        switch (line.substring(7).trim()) {
            case "available":
                manager.setUpdateAvailable(2);
                break;
            case "downloaded":
                manager.pushInstallState(11, 0);
                break;
            case "failed":
                manager.pushInstallState(5, -100);
                break;
            default:
                out.println("usage: !update available|downloaded|failed");
                // An unknown subcommand still counts as handled, and the "update" echo below is
                // skipped.
                return true;
        }
        out.println("update " + line.substring(7).trim());
        return true;
    }

    private static Uri tone(Object[] t) {
        return Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, String.valueOf(t[0]));
    }

    /** content://media/internal/audio/media[/id]; the external volume is empty. A selection's `is_x=1` terms pick
     *  the tones of those kinds. */
    public static final class MediaStoreProvider extends ContentProvider {
        /**
         * These are the columns used when the query has no projection; value fills each cell.
         */
        private static final String[] COLUMNS = {"_id", "title", "title_key", "artist", "album", "_display_name",
            "mime_type", "duration", "_size", "date_added", "date_modified", "is_ringtone", "is_notification", "is_alarm"};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<String> path = uri.getPathSegments();
            String[] columns = projection != null ? projection : COLUMNS;
            MatrixCursor cursor = new MatrixCursor(columns);
            // internal/audio/media has three segments; a shorter path, or the external volume,
            // returns an empty cursor that still has the columns.
            if (path.size() < 3 || !"internal".equals(path.get(0))) return cursor;
            for (Object[] t : TONES) {
                // A fourth segment filters the rows to the tone with that id.
                if (path.size() > 3 && !path.get(3).equals(String.valueOf(t[0]))) continue;
                // The selection is read only by substring, and args and sortOrder are ignored.
                // "is_ringtone=1 OR is_alarm=1" keeps tones 1, 2 and 4, and "is_notification=0"
                // keeps none.
                if (selection != null && selection.contains("is_") && !selection.contains(t[2] + "=1")) continue;
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) row[i] = value(t, columns[i]);
                cursor.addRow(row);
            }
            return cursor;
        }

        private static Object value(Object[] t, String column) {
            switch (column) {
                case "_id": return t[0];
                case "title": case "title_key": return t[1];
                case "artist": return t[3];
                case "_display_name": return t[1] + ".ogg";
                case "mime_type": return "audio/ogg";
                case "duration": return 3000L;
                case "_size": return 24000L;
                case "date_added": case "date_modified": return 1700000000L;
                // The (Object) cast stops Java from unboxing the inner Integer into an int, which
                // would throw on null. The tone's own kind column gives 1, other is_ columns give
                // 0, and album gives null.
                default: return column.equals(t[2]) ? (Object) 1 : column.startsWith("is_") ? 0 : null;
            }
        }

        @Override
        public String getType(Uri uri) {
            // A URI that ends in an id is a single item; any other URI is a directory.
            return uri.getPathSegments().size() > 3 ? "audio/ogg" : "vnd.android.cursor.dir/audio";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The store is read-only: insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
