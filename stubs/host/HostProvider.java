/*
 * Keeps rows in an in-memory SQLite database whose tables and views onCreate must create before
 * any query or insert.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Host stand-in for the phone's contacts provider (authority com.android.contacts) and call-log
 * provider (authority call_log), which Robolectric lacks. Tests and the start command register it
 * with Robolectric.setupContentProvider; the app's manifest never does. Rows that the run inserts
 * live in an in-memory database and answer the URIs that the app asks: contacts, data (joined with
 * the contact's name), phone_lookup/NUMBER and calls.
 */
public class HostProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, photo_uri TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 INTEGER, data15 BLOB)");
        db.execSQL("CREATE VIEW data_view AS SELECT data.*, display_name, photo_uri FROM data"
                + " JOIN contacts ON contacts._id = data.contact_id");
        db.execSQL("CREATE VIEW phone_lookup AS SELECT contact_id AS _id, display_name, photo_uri,"
                + " replace(replace(data1, ' ', ''), '-', '') AS number FROM data_view WHERE mimetype = '"
                + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, duration INTEGER, date INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = uri.getPathSegments().get(0);
        if (table.equals("phone_lookup")) {
            // A number matches only when equal after spaces and hyphens are dropped, whereas
            // Android's phone lookup compares numbers more loosely.
            String number = uri.getLastPathSegment().replace(" ", "").replace("-", "");
            return copy(db.query(table, projection, "number = ?", new String[]{number}, null, null, sortOrder));
        }
        return copy(db.query(table.equals("data") ? "data_view" : table, projection, selection, selectionArgs, null, null, sortOrder));
    }

    /**
     * The rows in a MatrixCursor, which finds a column by name ignoring case, as the cursor that
     * reaches an app from a provider in another process does.
     */
    private static Cursor copy(Cursor rows) {
        MatrixCursor copy = new MatrixCursor(rows.getColumnNames());
        while (rows.moveToNext()) {
            Object[] row = new Object[rows.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = rows.getType(i) == Cursor.FIELD_TYPE_BLOB ? rows.getBlob(i) : rows.getString(i);
            }
            copy.addRow(row);
        }
        rows.close();
        return copy;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insertOrThrow(uri.getPathSegments().get(0), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Neither update nor delete below changes any row; both report 0, unlike Android's
        // contacts provider, which applies them.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
