/*
 * Follows the first-launch path through the UI screens. StartActPrivacy marks itself as shown,
 * offers the privacy web page and a way to continue, and on any later launch finishes and forwards
 * straight to SplashActivity. The splash moves on to HomeActivity after 1.5 s of looper time. Home
 * requests five permissions and opens one screen per button. Each step is built from the intent
 * the previous screen started.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;
import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog.BlockListActivity;
import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog.calllog.CallLogActivity;
import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog.calllog.SpeedDailActivity;
import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.isd.IsdActivity;
import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.numberlocator.Mobile_SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each call reads the next screen
     * that was opened.
     */
    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsPrivacyThenSplashLeadsHomeToEveryScreen() {
        StartActPrivacy privacy = Robolectric.buildActivity(StartActPrivacy.class).setup().get();
        assertFalse(privacy.isFinishing());
        // The activity_executed flag in "ActivityPREF" is already true after the first setup,
        // before any button is pressed.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("ActivityPREF", Context.MODE_PRIVATE)
                .getBoolean("activity_executed", false));

        privacy.findViewById(R.id.accept_priv_btn).performClick();
        Intent web = shadowOf(privacy).getNextStartedActivity();
        assertEquals(WebPageAct.class.getName(), web.getComponent().getClassName());
        privacy.findViewById(R.id.button_continuetoapp).performClick();
        assertEquals(SplashActivity.class.getName(), nextStarted(privacy));

        WebPageAct page = Robolectric.buildActivity(WebPageAct.class, web).setup().get();
        // The web page loads the privacy.html asset from the app's assets.
        assertEquals("file:///android_asset/privacy.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        page.findViewById(R.id.btn_continue).performClick();
        assertEquals(SplashActivity.class.getName(), nextStarted(page));

        // Because the flag is now set, this instance finishes during setup and forwards to
        // SplashActivity.
        StartActPrivacy second = Robolectric.buildActivity(StartActPrivacy.class).setup().get();
        assertTrue(second.isFinishing());
        assertEquals(SplashActivity.class.getName(), nextStarted(second));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper's clock by 1500 ms runs the splash's delayed step, which
        // finishes it and starts HomeActivity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted(splash));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The last permission request must name five permissions.
        assertEquals(5, shadowOf(home).getLastRequestedPermission().requestedPermissions.length);
        int[] buttons = {R.id.btn_caller_id_settings, R.id.btn_isd, R.id.btn_speed_dial, R.id.btn_call_log, R.id.btn_block_list};
        Class<?>[] screens = {Mobile_SettingsActivity.class, IsdActivity.class, SpeedDailActivity.class,
                CallLogActivity.class, BlockListActivity.class};
        String[] opened = new String[buttons.length];
        String[] expected = new String[buttons.length];
        // Each button's started screen is read right after its click, so opened[i] pairs with
        // buttons[i].
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            opened[i] = nextStarted(home);
            expected[i] = screens[i].getName();
        }
        assertArrayEquals(expected, opened);
    }
}
