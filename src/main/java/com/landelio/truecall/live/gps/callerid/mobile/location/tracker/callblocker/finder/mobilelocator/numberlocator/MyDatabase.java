/*
 * createDataBase opens the helper's writable database, which on first use runs onCreate to load
 * the CSV rows. openDataBase then opens the same file a second time, read-only, into myDataBase.
 * createDataBase must run first so that the file exists at getDatabasePath, and close shuts both
 * handles.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.numberlocator;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Operator lookup database. The truecall table is made from assets/truecall.csv the first time the
 * database is created; its columns are _id, number (the 4-digit prefix), countrycode, operator and
 * location, so index 3 is the operator's name and index 4 its location.
 */
public class MyDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "truecall.db";
    private static final String DATA_FILE = "truecall.csv";
    private final Context context;
    private SQLiteDatabase myDataBase;

    public MyDatabase(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /**
     * Makes the database from the bundled data when it does not exist yet; afterwards this only
     * opens it.
     */
    public void createDataBase() {
        getWritableDatabase();
    }

    public void openDataBase() throws SQLException {
        // Opens the file by its path, apart from the helper's own connection, so this fails if
        // createDataBase has not made the file yet.
        myDataBase = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close() {
        // Null when openDataBase was never called.
        if (myDataBase != null) {
            myDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE truecall (_id INTEGER PRIMARY KEY, number TEXT, countrycode TEXT, operator TEXT, location TEXT)");
        // SQLiteOpenHelper runs onCreate inside a transaction, so a failed read rolls back the
        // table and creation is tried again on the next open.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(DATA_FILE), "UTF-8"))) {
            // The first line names the columns.
            reader.readLine();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // The limit of 4 keeps any further commas inside the location, e.g.
                // "1234,91,OpA,North, East" binds the location "North, East"; SQLite assigns the
                // _id.
                db.execSQL("INSERT INTO truecall (number, countrycode, operator, location) VALUES (?, ?, ?, ?)",
                        line.split(",", 4));
            }
        } catch (IOException e) {
            // Wrapping the IOException lets the failure leave onCreate as an unchecked exception.
            throw new SQLException("Unable to read " + DATA_FILE, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
