/*
 * Tests the caller ID settings screen. Both boxes start ticked when nothing is stored, and each
 * click writes its state at once to the "call_setings" preferences under in_call_value or
 * out_call_value. A new instance reads those values back into the boxes. The test also checks that
 * the native ad layout is inflated into the screen's ad slot.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.numberlocator;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void untickedCallerIdSettingsAreStoredAndShownAgain() {
        Mobile_SettingsActivity screen = Robolectric.buildActivity(Mobile_SettingsActivity.class).setup().get();
        CheckBox in = screen.findViewById(R.id.in_check);
        CheckBox out = screen.findViewById(R.id.out_check);
        assertTrue(in.isChecked() && out.isChecked());
        in.performClick();
        out.performClick();
        SharedPreferences settings = screen.getSharedPreferences("call_setings", Context.MODE_PRIVATE);
        // The default is true, so a key that was never written would also fail this assertion. The
        // value is read without leaving the screen, so the write happens on the click itself.
        assertFalse(settings.getBoolean("in_call_value", true));
        assertFalse(settings.getBoolean("out_call_value", true));

        // A fresh activity must restore both unticked states from the stored preferences.
        Mobile_SettingsActivity again = Robolectric.buildActivity(Mobile_SettingsActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.in_check)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.out_check)).isChecked());

        RelativeLayout adSlot = again.findViewById(R.id.fb_native_callsett);
        // Exactly one ad layout, found by its native_ad_title view, is added to the slot.
        assertEquals(1, adSlot.getChildCount());
        assertNotNull(adSlot.findViewById(R.id.native_ad_title));
    }
}
