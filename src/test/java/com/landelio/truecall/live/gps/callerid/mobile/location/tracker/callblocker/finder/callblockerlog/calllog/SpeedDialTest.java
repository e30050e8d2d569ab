package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog.calllog;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.ListView;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.Hosts;
import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeedDialTest {

    @Before
    public void setUp() {
        Hosts.registerProviders();
        Hosts.addContact("Zoe", Phone.TYPE_HOME, "555 12-34");
        Hosts.addContact("Ravi", Phone.TYPE_MOBILE, "98765 43210");
        Hosts.addContact("Anita", Phone.TYPE_WORK, "022-1234-5678");
        // Runs the contacts load at once; its result still arrives through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static SelectContactsActivity loaded() {
        SelectContactsActivity select = Robolectric.buildActivity(SelectContactsActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return select;
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void pickedContactsAreStoredListedAndCalled() {
        SelectContactsActivity select = loaded();
        ListView list = select.findViewById(R.id.listView);
        List<String> rows = Arrays.asList("Anita\t - \t02212345678\n", "Ravi\t - \t9876543210\n", "Zoe\t - \t5551234\n");
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(rows.get(i), list.getAdapter().getItem(i));
        }
        EditText search = select.findViewById(R.id.search_edt);
        search.setText("ra");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(rows.get(1), list.getAdapter().getItem(0));
        search.setText("");

        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        select.findViewById(R.id.btn_done).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(SpeedDailActivity.class.getName(), next.getComponent().getClassName());

        SpeedDailActivity speedDial = Robolectric.buildActivity(SpeedDailActivity.class, next).setup().get();
        ListView stored = speedDial.findViewById(R.id.speed_dial_list);
        assertEquals(2, stored.getAdapter().getCount());
        stored.performItemClick(null, 1, stored.getAdapter().getItemId(1));
        Intent call = shadowOf(speedDial).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551234", call.getDataString());
        speedDial.findViewById(R.id.btn_add_contacts).performClick();
        assertEquals(SelectContactsActivity.class.getName(),
                shadowOf(speedDial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneWithNothingTickedAsksAndStoresNothing() {
        SelectContactsActivity select = loaded();
        select.findViewById(R.id.btn_done).performClick();
        assertEquals(select.getString(R.string.contact_notselected), message(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(0, new DBAdapter(select).openDatabase().getAllValues().getCount());
    }

    @Test
    public void tickPastTenContactsAsksToSave() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).openDatabase();
        Bitmap photo = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 9; i++) {
            db.insertValues("Stored " + i, "55500" + i, photo);
        }
        SelectContactsActivity select = loaded();
        ListView list = select.findViewById(R.id.listView);
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        list.performItemClick(null, 0, 0);
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());
        list.performItemClick(null, 1, 1);
        assertEquals(select.getString(R.string.contacts_selected), message(ShadowAlertDialog.getLatestAlertDialog()));
    }
}
