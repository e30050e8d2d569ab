/*
 * Tests for the contact picker and the speed dial list. SelectContactsActivity loads contacts in
 * the background and lists them as name, tab-dash-tab, then the number's digits, and a search box
 * filters that list. Ticked rows are saved through DBAdapter when Done is pressed, and
 * SpeedDailActivity is started. That screen lists the stored entries and places a call when one is
 * clicked. The database rows persist across activity instances within a test, which is how the
 * limit test pre-fills nine or eleven entries before opening the picker.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog.calllog;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeedDialTest {

    @Before
    public void setUp() {
        Hosts.registerProviders();
        // The numbers are stored with spaces and dashes. The rows are expected to show the digits
        // only, for example "555 12-34" becomes 5551234, and to be sorted by name: Anita, Ravi,
        // Zoe.
        Hosts.addContact("Zoe", Phone.TYPE_HOME, "555 12-34");
        Hosts.addContact("Ravi", Phone.TYPE_MOBILE, "98765 43210");
        Hosts.addContact("Anita", Phone.TYPE_WORK, "022-1234-5678");
        // Runs the contacts load at once; its result still arrives through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Idling the main looper after setup delivers the contacts load result that was posted there,
     * so callers get a picker whose list is already filled.
     */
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
        // Each row string ends in a newline. Anita's "022-1234-5678" keeps its leading zero and
        // loses only the dashes, giving 02212345678.
        List<String> rows = Arrays.asList("Anita\t - \t02212345678\n", "Ravi\t - \t9876543210\n", "Zoe\t - \t5551234\n");
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(rows.get(i), list.getAdapter().getItem(i));
        }
        EditText search = select.findViewById(R.id.search_edt);
        // "ra" matches "Ravi" despite the capital R, so filtering ignores case. Neither Anita nor
        // Zoe contains it, which leaves one row.
        search.setText("ra");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(rows.get(1), list.getAdapter().getItem(0));
        // Clearing the search restores all three rows, so the click positions below refer to Anita
        // (0) and Zoe (2).
        search.setText("");

        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        // Done saves the ticked contacts and must start SpeedDailActivity, whose intent is then
        // replayed to build that screen.
        select.findViewById(R.id.btn_done).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(SpeedDailActivity.class.getName(), next.getComponent().getClassName());

        SpeedDailActivity speedDial = Robolectric.buildActivity(SpeedDailActivity.class, next).setup().get();
        ListView stored = speedDial.findViewById(R.id.speed_dial_list);
        // Position 1 dials 5551234, which is Zoe's number. The stored list therefore keeps the
        // order in which Anita and Zoe were saved.
        assertEquals(2, stored.getAdapter().getCount());
        stored.performItemClick(null, 1, stored.getAdapter().getItemId(1));
        Intent call = shadowOf(speedDial).getNextStartedActivity();
        // ACTION_CALL places the call directly rather than opening the dialer with the number.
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
        // With nothing ticked, Done shows the contact_notselected message and writes nothing, so a
        // fresh DBAdapter reads zero rows.
        assertEquals(select.getString(R.string.contact_notselected), message(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(0, new DBAdapter(select).openDatabase().getAllValues().getCount());
    }

    @Test
    public void tickPastTenContactsAsksToSave() {
        // Nine entries are pre-stored, one short of ten, with a 1×1 bitmap as the photo blob.
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).openDatabase();
        Bitmap photo = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 9; i++) {
            db.insertValues("Stored " + i, "55500" + i, photo);
        }
        SelectContactsActivity select = loaded();
        ListView list = select.findViewById(R.id.listView);
        // Keeps whatever dialog was latest after loading, so that the next assertion can show that
        // the first tick opened no new dialog.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        // The tenth entry, counting the nine stored ones, is accepted silently.
        list.performItemClick(null, 0, 0);
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());
        // The eleventh entry opens the contacts_selected dialog.
        list.performItemClick(null, 1, 1);
        assertEquals(select.getString(R.string.contacts_selected), message(ShadowAlertDialog.getLatestAlertDialog()));

        // With more than ten already stored, each tick asks again.
        db.insertValues("Stored 9", "555009", photo);
        // The database now holds eleven entries before a new picker opens.
        db.insertValues("Stored 10", "555010", photo);
        // A fresh picker is loaded. The old activity is still used only for getString.
        ListView again = ((ListView) loaded().findViewById(R.id.listView));
        again.performItemClick(null, 0, 0);
        assertEquals(select.getString(R.string.contacts_selected), message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    /**
     * Checks that tick marks follow the contact, not the list position, when the search filter
     * changes the positions, and that contacts with no photo or no usable number are still saved.
     */
    @Test
    public void tickedRowsKeepTheirContactThroughSearchAndSave() throws Exception {
        // A real 7×7 PNG is written to the cache directory, so that Mira's photo URI points to a
        // file that can be decoded.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mira.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Hosts.addContact("Mira", Phone.TYPE_MOBILE, "5557777", Uri.fromFile(picture).toString());
        Hosts.addContact("Omar", Phone.TYPE_OTHER, "5559999");
        SelectContactsActivity select = loaded();
        ListView list = select.findViewById(R.id.listView);
        // Rows: Anita, Mira, Omar (no home, mobile or work number), Ravi, Zoe.
        list.performItemClick(null, 1, 1);
        // Mira is ticked at position 1 and Omar at position 2. Omar has only an "other" number, so
        // his row ends right after the separator.
        list.performItemClick(null, 2, 2);
        EditText search = select.findViewById(R.id.search_edt);
        // Under "o", Omar is at position 0 and must still be ticked, so the check state moved with
        // him.
        search.setText("o");
        assertEquals("Omar\t - \t", list.getAdapter().getItem(0));
        assertTrue(list.isItemChecked(0));
        search.setText("");
        // Back in the full list, position 0 is Anita (unticked) and position 1 is Mira (ticked).
        assertFalse(list.isItemChecked(0));
        assertTrue(list.isItemChecked(1));

        select.findViewById(R.id.btn_done).performClick();
        Cursor stored = new DBAdapter(select).openDatabase().getAllValues();
        // Only Mira and Omar are saved, in list order. Mira's photo blob is kept for comparison.
        assertEquals(2, stored.getCount());
        stored.moveToFirst();
        assertEquals("Mira", stored.getString(stored.getColumnIndex("name")));
        byte[] photo = stored.getBlob(stored.getColumnIndex("photo"));
        stored.moveToNext();
        // Omar's missing number is stored as an empty string, not as null.
        assertEquals("", stored.getString(stored.getColumnIndex("number")));
        // Omar has no photo, so he gets the default avatar; Mira gets her own.
        assertFalse(Arrays.equals(stored.getBlob(stored.getColumnIndex("photo")), photo));
    }
}
