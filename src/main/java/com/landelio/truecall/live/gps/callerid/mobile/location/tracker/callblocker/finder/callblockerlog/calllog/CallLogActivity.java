/*
 * Reads every row of the system call log, newest first, into LogObject instances on the main
 * thread and hands the whole list to LogsAdapter for the ListView; nothing is reloaded after
 * onCreate.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog.calllog;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;
import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog.calllog.Adapter.LogsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the phone's calls, newest first, through LogsAdapter.
 */
public class CallLogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_log);

        List<LogObject> logs = new ArrayList<>();
        // A null projection fetches all columns, and the DESC order on DATE puts the most recent
        // call at index 0 of logs.
        Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null,
                CallLog.Calls.DATE + " DESC");
        // The resolver returns null when the provider cannot be queried, which leaves the list
        // empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Each entry keeps this activity as its context so that its contact-name lookup
                // can reach the content resolver later.
                LogObject log = new LogObject(this);
                log.setNumber(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
                log.setType(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)));
                log.setDuration(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION)));
                log.setDate(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
                logs.add(log);
            }
            cursor.close();
        }

        ListView list = findViewById(R.id.call_log_list);
        list.setAdapter(new LogsAdapter(this, R.layout.log_layout, logs));
    }
}
