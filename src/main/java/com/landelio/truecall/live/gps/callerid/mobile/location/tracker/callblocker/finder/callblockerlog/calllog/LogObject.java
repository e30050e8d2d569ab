/*
 * Holds the fields of one call read by CallLogActivity and formats them for display.
 * getCoolDuration turns the seconds into text, and getContactName looks up the caller in the
 * contacts provider through the stored context. The setters fill the object once from a call-log
 * cursor, and nothing else changes it.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog.calllog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog.calllog.interfaces.CallLogObject;

/**
 * One call of the call log: number, CallLog.Calls type, duration in seconds and date in epoch
 * milliseconds.
 */
public class LogObject implements CallLogObject {
    private String number;
    private int type;
    private int duration;
    private long date;
    private final Context context;

    public LogObject(Context context) {
        this.context = context;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The duration as "45 sec", "2 min 5 sec" or "1 h 2 min 5 sec".
     */
    @Override
    public String getCoolDuration() {
        // Splits the seconds into parts, e.g. for 3725: 3725/3600 = 1 h, 3725%3600 = 125 and
        // 125/60 = 2 min, 3725%60 = 5 sec. A zero part in the middle still prints, so 3605 gives
        // "1 h 0 min 5 sec", and 0 gives "0 sec".
        int hours = duration / 3600;
        int minutes = duration % 3600 / 60;
        int seconds = duration % 60;
        if (hours > 0) {
            return hours + " h " + minutes + " min " + seconds + " sec";
        }
        if (minutes > 0) {
            return minutes + " min " + seconds + " sec";
        }
        return seconds + " sec";
    }

    @Override
    public long getDate() {
        return date;
    }

    @Override
    public void setDate(long date) {
        this.date = date;
    }

    /**
     * The name of the contact that has this number, or the number itself when no contact has it.
     */
    @Override
    public String getContactName() {
        // PhoneLookup matches the encoded number against the contacts' phone numbers; every call
        // runs a fresh query, so each use costs one provider lookup.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String contactName = number;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // When several contacts share the number, only the first matching row's name is
                // used.
                contactName = cursor.getString(0);
            }
            cursor.close();
        }
        return contactName;
    }
}
