/*
 * Binds a list of LogObject call-log entries to the rows of a list view. Each row is inflated from
 * the layout resource given to the constructor and filled with the entry's contact name, display
 * duration and formatted date, plus an icon chosen from the call type. Count and items are read
 * straight from the list handed to the constructor, which is also passed to ArrayAdapter, so both
 * see the same entries.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog.calllog.Adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.CallLog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;
import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog.calllog.LogObject;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class LogsAdapter extends ArrayAdapter<LogObject> {
    Context context;
    List<LogObject> logs ;

    int resource;


    public LogsAdapter(Context context, int resource, List<LogObject> logObjects) {
        super(context, resource, logObjects);


        this.logs=logObjects;
        this.context=context;
        this.resource = resource;


    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public LogObject getItem(int position) {
        return logs.get(position);
    }


    @SuppressLint({"ViewHolder", "MissingPermission"})
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {

        // A new row is inflated from the constructor's resource id on every call and convertView
        // is not reused, so each row starts from the layout's defaults.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(resource, parent, false);

        TextView tv_mobile_no = view.findViewById(R.id.phoneNum);

        TextView durationLabel = view.findViewById(R.id.callDuration);
        TextView dateLabel = view.findViewById(R.id.callDate);
        ImageView logType = view.findViewById(R.id.callImage);


                LogObject item = getItem(position);
                // getDate() is taken as milliseconds since the epoch, the unit that Date(long)
                // expects.
                Date date = new Date(item.getDate());

        // Uses a FULL date with a SHORT time in the default locale, so the text carries the
        // weekday, month, day and year, then hours and minutes.
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT);

        tv_mobile_no.setText(item.getContactName());
        durationLabel.setText(item.getCoolDuration());
        dateLabel.setText(df.format(date));

        // Incoming, missed and outgoing types each get their own icon, and any other CallLog type
        // code falls to the cancelled icon.
        switch (item.getType()){
            case CallLog.Calls.INCOMING_TYPE:
                logType.setImageResource(R.drawable.received);
                break;
            case CallLog.Calls.MISSED_TYPE:
                logType.setImageResource(R.drawable.missed);
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                logType.setImageResource(R.drawable.sent);
                break;
                default:
                    logType.setImageResource(R.drawable.cancelled);

        }


        return view;
    }
}
