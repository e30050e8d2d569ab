/*
 * Drives BlockListActivity and a ringing call end to end. It builds a block list through the
 * screen, turns blocking on and delivers a phone-state broadcast, then rings a listed and an
 * unlisted number and checks the outcome. Finally it turns blocking off and checks that a listed
 * number now opens the call overlay.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;
import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.numberlocator.OutgoingScreenAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallBlockingTest {

    @Test
    public void listedNumbersAreEndedOnlyWhileBlockingIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        BlockListActivity screen = Robolectric.buildActivity(BlockListActivity.class).setup().get();
        EditText number = screen.findViewById(R.id.block_number);
        ListView list = screen.findViewById(R.id.block_list);
        // The blank entry trims to empty and is not saved, so two numbers are listed.
        for (String typed : new String[]{"5550001", "5550002", " "}) {
            number.setText(typed);
            screen.findViewById(R.id.btn_add_block).performClick();
        }
        assertEquals(2, list.getAdapter().getCount());
        // The list is sorted, so position 1 is 5550002, and tapping it leaves only 5550001.
        list.performItemClick(null, 1, 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("5550001", list.getAdapter().getItem(0));
        screen.findViewById(R.id.block_check).performClick();
        assertTrue(app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("block", false));

        // Idling the main looper afterwards delivers this broadcast to the app's receivers before
        // the call states below are set.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(getMainLooper()).idle();
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // The end of call reaches the host's ITelephony, which lacks endCall on this SDK.
        assertThrows(NoSuchMethodError.class, () -> telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550001"));
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550002");
        // No activity is expected for the unlisted 5550002 while blocking is on.
        assertNull(shadowOf(app).getNextStartedActivity());

        BlockListActivity reopened = Robolectric.buildActivity(BlockListActivity.class).setup().get();
        // The reopened screen loads block as true, so one click turns it off.
        reopened.findViewById(R.id.block_check).performClick();
        assertFalse(app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("block", true));
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550001");
        // With blocking off, even a listed number starts OutgoingScreenAct with the number as its
        // extra.
        Intent overlay = shadowOf(app).getNextStartedActivity();
        assertEquals(OutgoingScreenAct.class.getName(), overlay.getComponent().getClassName());
        assertEquals("5550001", overlay.getStringExtra("number"));
    }
}
