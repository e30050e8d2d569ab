/*
 * Robolectric tests for the call log screen and its duration text. The first test seeds one
 * contact and three call records through Hosts. It then opens CallLogActivity and reads every list
 * row back: the name, the duration text, the formatted date and the type icon. The second test
 * drives LogObject directly through setDuration and getCoolDuration. Hosts.registerProviders must
 * run before any insert or contact, because the rows go through Hosts.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog.calllog;

import android.content.ContentValues;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.Hosts;
import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

    /**
     * Builds one call record with the number, the call type constant, the duration in seconds and
     * the date in epoch milliseconds, and inserts it under the call log content URI. It depends on
     * the providers that the calling test registered through Hosts.
     */
    private static void addCall(String number, int type, int duration, long date) {
        ContentValues call = new ContentValues();
        call.put(Calls.NUMBER, number);
        call.put(Calls.TYPE, type);
        call.put(Calls.DURATION, duration);
        call.put(Calls.DATE, date);
        Hosts.insert(Calls.CONTENT_URI, call);
    }

    @Test
    public void callsAreListedNewestFirstWithNameDurationDateAndType() {
        Hosts.registerProviders();
        Hosts.addContact("Asha Verma", Phone.TYPE_MOBILE, "9876543210");
        // The records are inserted out of date order: 1_700_000_600_000 is ten minutes after
        // 1_700_000_000_000, and 1_699_000_000_000 is earlier than both. The expected rows
        // therefore show that the screen sorts by date, newest first, not by insertion order.
        addCall("5550002", Calls.OUTGOING_TYPE, 125, 1_700_000_000_000L);
        // Only this number matches the seeded contact, so only this row shows a name; the other
        // rows fall back to the bare number.
        addCall("9876543210", Calls.INCOMING_TYPE, 45, 1_700_000_600_000L);
        addCall("5550003", Calls.REJECTED_TYPE, 0, 1_699_000_000_000L);

        CallLogActivity screen = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.call_log_list);
        ListAdapter adapter = list.getAdapter();
        // Each row is name or number, duration text, date millis and the drawable resource for the
        // call type. The 125 s outgoing call reads as 2 min 5 sec, and the rejected call with 0 s
        // still reads as 0 sec.
        Object[][] expected = {{"Asha Verma", "45 sec", 1_700_000_600_000L, R.drawable.received},
                {"5550002", "2 min 5 sec", 1_700_000_000_000L, R.drawable.sent},
                {"5550003", "0 sec", 1_699_000_000_000L, R.drawable.cancelled}};
        assertEquals(expected.length, adapter.getCount());
        // The screen's date text must match DateFormat with a FULL date and a SHORT time in the
        // default locale. Any other format fails this comparison.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT);
        for (int i = 0; i < expected.length; i++) {
            // Passing null as the convert view makes the adapter inflate a fresh row for every
            // position.
            View row = adapter.getView(i, null, list);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.phoneNum)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.callDuration)).getText().toString());
            assertEquals(format.format(new Date((Long) expected[i][2])), ((TextView) row.findViewById(R.id.callDate)).getText().toString());
            // getCreatedFromResId identifies the drawable resource behind the icon, so the test
            // checks which icon was chosen, not how it looks.
            assertEquals(expected[i][3], shadowOf(((ImageView) row.findViewById(R.id.callImage)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void durationReadsInSecondsMinutesAndHours() {
        LogObject log = new LogObject(RuntimeEnvironment.getApplication());
        // Seconds always show. Minutes appear from 60 s and hours from 3600 s, and a zero part
        // below a shown unit is still written, as in 1 min 0 sec. For example, 3725 = 3600 + 2×60
        // + 5, which reads 1 h 2 min 5 sec.
        String[][] cases = {{"0", "0 sec"}, {"59", "59 sec"}, {"60", "1 min 0 sec"}, {"3599", "59 min 59 sec"},
                {"3600", "1 h 0 min 0 sec"}, {"3725", "1 h 2 min 5 sec"}};
        for (String[] c : cases) {
            log.setDuration(Integer.parseInt(c[0]));
            assertEquals(c[1], log.getCoolDuration());
        }
    }
}
