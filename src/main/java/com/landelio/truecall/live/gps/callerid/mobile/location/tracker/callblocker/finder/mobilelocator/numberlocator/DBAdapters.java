/*
 * Opens a read-only SQLite handle through MyDatabase and looks up rows of the truecall table by
 * number and country code. Call open() before get_details, because db stays null until open()
 * assigns it.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.numberlocator;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DBAdapters {
    private MyDatabase dataBase;
    private SQLiteDatabase db;
    Context context;

    public DBAdapters(Context context) {
        this.context = context;
        dataBase = new MyDatabase(context);
    }

    public void createDatabase() {
        try {

            dataBase.createDataBase();

        } catch (Exception e) {
            Log.e("error", e.toString() + "  UnableToCreateDatabase");
            throw new Error("UnableToCreateDatabase");
        }
    }

    public DBAdapters open() throws SQLException {
        try {
            dataBase.openDataBase();
            dataBase.close();
            db = dataBase.getReadableDatabase();

        } catch (SQLException e) {
            Log.e("error", "open >>" + e.toString());
            throw e;

        }


        return this;

    }

    public void close() {
        dataBase.close();
    }

    public Cursor get_details(String number, String countryCode) {
        try {

            String sql = "select  *  from truecall where number=? and countrycode=?";

            Log.d("Query", sql);

            // Bound arguments keep the values out of the SQL text. String.valueOf turns a null
            // argument into the string "null", which is then matched literally.
            Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(number), String.valueOf(countryCode)});

            if (mCursor != null) {
                // Leaves the cursor on the first row if a row matched. With no match it sits after
                // the last row, so callers must check the position or the count, and they own
                // closing the cursor.
                mCursor.moveToNext();
            }
            return mCursor;
        } catch (SQLException mSQLException) {
            Log.e("ccc", "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
    }

}
