/*
 * Owns the SQLite file speed_dial.db, which holds one table of speed-dial entries. openDatabase
 * caches a writable handle in db, and getAllValues and insertValues both read and write through
 * it. onCreate makes the table the first time the file is opened.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog.calllog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * The speed-dial contacts: name, number and photo, stored as PNG bytes. Call openDatabase before
 * the other methods.
 */
public class DBAdapter extends SQLiteOpenHelper {
    private static final String TABLE = "speed_dial";
    private SQLiteDatabase db;

    public DBAdapter(Context context) {
        super(context, "speed_dial.db", null, 1);
    }

    public DBAdapter openDatabase() {
        db = getWritableDatabase();
        return this;
    }

    /**
     * Every stored row, in the order they were added, with columns _id, name, number and photo.
     */
    public Cursor getAllValues() {
        // Ordering by _id, an autoincrement key, returns the rows oldest first.
        return db.query(TABLE, null, null, null, null, null, "_id");
    }

    public long insertValues(String name, String number, Bitmap photo) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the compressor ignores the quality value; the resulting bytes go
        // into the BLOB column.
        photo.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("number", number);
        values.put("photo", bytes.toByteArray());
        // Returns the new row's _id, or -1 when the insert fails.
        return db.insert(TABLE, null, values);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT, photo BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
