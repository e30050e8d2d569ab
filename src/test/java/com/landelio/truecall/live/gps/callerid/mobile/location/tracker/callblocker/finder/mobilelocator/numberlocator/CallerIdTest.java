/*
 * Tests for caller ID. A ringing phone-state broadcast or a new outgoing call broadcast starts
 * OutgoingScreenAct with a "number" extra. The overlay then shows the contact name, operator,
 * location and operator logo for that number. Call-state changes set on the shadow
 * TelephonyManager reach the live overlay, and going idle moves on to EndCallActivity. The
 * booleans in_call_value and out_call_value in the "call_setings" preferences switch the feature
 * off. ring and dial deliver their broadcasts by idling the main looper, so every started activity
 * can be read right after the call.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.numberlocator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.Hosts;
import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;
import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.EndCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallerIdTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Hosts.registerProviders();
        Hosts.addContact("Asha Verma", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, "9876543210");
    }

    private ShadowTelephonyManager phone() {
        return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * The broadcast is delivered first by idling the looper. The shadow's call state is set to
     * ringing afterwards, so state listeners that exist at that point also see the ringing state.
     */
    private void ring(String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(getMainLooper()).idle();
        phone().setCallState(TelephonyManager.CALL_STATE_RINGING, number);
    }

    /**
     * Sent as an ordered broadcast whose initial result data is the number itself, so receivers
     * can take the number from the result data.
     */
    private void dial(String number) {
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number),
                null, null, null, Activity.RESULT_OK, number, null);
        shadowOf(getMainLooper()).idle();
    }

    private static OutgoingScreenAct overlay(Intent intent) {
        return Robolectric.buildActivity(OutgoingScreenAct.class, intent).setup().get();
    }

    private static OutgoingScreenAct overlayFor(String number) {
        return overlay(new Intent().putExtra("number", number));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int logo(Activity activity) {
        // The logo is identified by the drawable resource it was created from.
        return shadowOf(((ImageView) activity.findViewById(R.id.privider_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void incomingCallShowsCallerThenAfterCallScreen() {
        ring("9876543210");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OutgoingScreenAct.class.getName(), started.getComponent().getClassName());

        OutgoingScreenAct screen = overlay(started);
        // The overlay shows the number as given, the contact's name and the operator and location
        // from the app's own lookup for this number.
        assertEquals("9876543210", text(screen, R.id.tv_mobile_no));
        assertEquals("Asha Verma", text(screen, R.id.tv_contact));
        assertEquals("airtel", text(screen, R.id.privider));
        assertEquals("Delhi", text(screen, R.id.location));
        assertEquals(R.drawable.airtel, logo(screen));

        // Going idle while the overlay is alive must start EndCallActivity and finish the overlay.
        phone().setCallState(TelephonyManager.CALL_STATE_IDLE, "9876543210");
        assertEquals(EndCallActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // A second overlay built from the same intent closes through its close button instead.
        OutgoingScreenAct other = overlay(started);
        other.findViewById(R.id.btn_close).performClick();
        assertTrue(other.isFinishing());

        EndCallActivity end = Robolectric.buildActivity(EndCallActivity.class,
                new Intent().putExtra("number", "9876543210")).setup().get();
        assertEquals("9876543210", text(end, R.id.end_call_number));
        end.findViewById(R.id.btn_end_close).performClick();
        assertTrue(end.isFinishing());
    }

    @Test
    public void outgoingCallShowsTrimmedNumberOperatorAndLocation() {
        // The 13-character number "+919414123456" loses its "+91", so the extra carries the last
        // ten digits.
        dial("+919414123456");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("9414123456", started.getStringExtra("number"));

        OutgoingScreenAct screen = overlay(started);
        assertEquals("9414123456", text(screen, R.id.tv_mobile_no));
        assertEquals("Vodafone", text(screen, R.id.privider));
        assertEquals("Rajasthan", text(screen, R.id.location));
        assertEquals(R.drawable.vodafone, logo(screen));

        // Without result data the number extra is read.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "+919414123456"));
        // A plain broadcast has no result data, so this path checks that the number is read from
        // the EXTRA_PHONE_NUMBER extra instead.
        shadowOf(getMainLooper()).idle();
        assertEquals("9414123456", shadowOf(app).getNextStartedActivity().getStringExtra("number"));
    }

    @Test
    public void eachCallStateOpensOneOverlay() {
        ring("9876543210");
        // The receiver runs twice and each ring opens an overlay. The loop then pops every started
        // intent until none are left.
        ring("9876543210");
        while (shadowOf(app).getNextStartedActivity() != null) {
            // Drops what the rings opened.
        }
        // One OFFHOOK change after two rings must start exactly one activity, so repeated rings
        // must not leave duplicate state handling behind.
        phone().setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "9876543210");
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void overlayHandsOnItsNumberAndStopsWhenGone() {
        phone().setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
        // The OFFHOOK state is set before this overlay exists. The idle change that follows still
        // ends the call through this overlay.
        ActivityController<OutgoingScreenAct> controller = Robolectric.buildActivity(OutgoingScreenAct.class,
                new Intent().putExtra("number", "9414123456")).setup();
        // An outgoing call reports no number when it ends.
        phone().setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        // The idle report carries an empty number, so EndCallActivity receives the number the
        // overlay was opened with.
        assertEquals("9414123456", shadowOf(app).getNextStartedActivity().getStringExtra("number"));
        controller.destroy();
        // With the old overlay destroyed, a new overlay with no number extra finishes at once.
        // Neither it nor the destroyed one reacts to the later state changes, so nothing is
        // started.
        OutgoingScreenAct empty = overlay(new Intent());
        assertTrue(empty.isFinishing());
        phone().setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
        phone().setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void lookupFollowsTheNumberLengthRules() {
        // 12 digits drop the "91" code, 13 characters "+91", 14 characters a three-digit code.
        String[][] cases = {{"919812345678", "Idea", "Haryana"}, {"+919414123456", "Vodafone", "Rajasthan"},
                {"+9715012345678", "ETISALAT", "United Arab Emirates"}};
        // The rules: 12 digits drop a leading "91" (919812345678 → 9812345678), 13 characters drop
        // "+91", and 14 characters drop a "+" and a three-digit code (+9715012345678 →
        // 5012345678). The number is passed as the assertion message, so a failure names the case.
        for (String[] c : cases) {
            OutgoingScreenAct screen = overlayFor(c[0]);
            assertEquals(c[0], c[1], text(screen, R.id.privider));
            assertEquals(c[0], c[2], text(screen, R.id.location));
        }
        dial("919812345678");
        assertEquals("9812345678", shadowOf(app).getNextStartedActivity().getStringExtra("number"));
        dial("+9715012345678");
        assertEquals("5012345678", shadowOf(app).getNextStartedActivity().getStringExtra("number"));
    }

    @Test
    public void unknownNumberKeepsDefaultsAndUnnamedOperatorGetsNoLogo() {
        // A number the lookup does not know keeps the unknown_operator and unknown_location
        // strings, and a number with no contact shows "UnKnown".
        OutgoingScreenAct unknown = overlayFor("9123456789");
        assertEquals(app.getString(R.string.unknown_operator), text(unknown, R.id.privider));
        assertEquals(app.getString(R.string.unknown_location), text(unknown, R.id.location));
        assertEquals("UnKnown", text(unknown, R.id.tv_contact));

        // Jio is recognised as an operator, but it has no logo of its own, so the notavailable
        // drawable is shown.
        OutgoingScreenAct unnamed = overlayFor("7019123456");
        assertEquals("Jio", text(unnamed, R.id.privider));
        assertEquals(R.drawable.notavailable, logo(unnamed));
    }

    @Test
    public void callerIdTogglesOffOpenAndLookUpNothing() {
        // commit writes synchronously, so the setting is in place before the broadcasts. With only
        // in_call_value false, neither the ring nor the outgoing call starts an overlay.
        app.getSharedPreferences("call_setings", Context.MODE_PRIVATE).edit().putBoolean("in_call_value", false).commit();
        ring("9876543210");
        dial("+919414123456");
        assertNull(shadowOf(app).getNextStartedActivity());

        app.getSharedPreferences("call_setings", Context.MODE_PRIVATE).edit().putBoolean("out_call_value", false).commit();
        // onReceive is called directly so the field c can be inspected afterwards. With
        // out_call_value false as well, it must stay null.
        Outgoing outgoing = new Outgoing();
        outgoing.onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "+919414123456"));
        assertNull(outgoing.c);
    }
}
