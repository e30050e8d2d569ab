/*
 * Tests for the ISD code screen. Its two tabs look up a code by country name (page 1) and the
 * countries by code (page 2). Page1Fragment and Page2Fragment expose their views as static fields,
 * so the test reads those fields after setup instead of searching the view tree. Changing pages
 * clears every field on both pages, and the screen fills its ad slot with one native ad layout.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.isd;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;
import com.facebook.ads.AdChoicesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IsdTest {

    /**
     * Types the text and clicks the btn_find inside the input's parent, so each page's input and
     * its find button must share a parent view.
     */
    private static void find(TextView entry, String text) {
        entry.setText(text);
        ((View) entry.getParent()).findViewById(R.id.btn_find).performClick();
    }

    @Test
    public void countryGivesCodeCodeGivesCountriesAndScrollClears() {
        IsdActivity screen = Robolectric.buildActivity(IsdActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("FIND BY COUNTRY", tabs.getTabAt(0).getText().toString());
        assertEquals("FIND BY ISD", tabs.getTabAt(1).getText().toString());

        // Lowercase "india" finds India, so the name lookup ignores case.
        find(Page1Fragment.input, "india");
        assertEquals("India", Page1Fragment.countryname.getText().toString());
        assertEquals("+91", Page1Fragment.code.getText().toString());

        find(Page2Fragment.input, "+44");
        // A code shared by several countries lists all of them in alphabetical order, joined by a
        // comma and a space.
        assertEquals("Guernsey, Isle of Man, Jersey, United Kingdom", Page2Fragment.countryname.getText().toString());
        assertEquals("+44", Page2Fragment.code.getText().toString());

        // An unknown name and an empty code both show not_found in the page's name view, and page
        // 1 also clears its code view.
        find(Page1Fragment.input, "Atlantis");
        find(Page2Fragment.input, "");
        for (TextView name : new TextView[]{Page1Fragment.name, Page2Fragment.name}) {
            assertEquals(screen.getString(R.string.not_found), name.getText().toString());
        }
        assertEquals("", Page1Fragment.code.getText().toString());

        find(Page1Fragment.input, "India");
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1, false);
        // After moving the pager to page 2, all ten views are empty on both pages, including the
        // inputs and the code labels.
        for (TextView view : new TextView[]{Page1Fragment.countryname, Page1Fragment.code, Page1Fragment.name,
                Page1Fragment.codeLabel, Page1Fragment.input, Page2Fragment.countryname, Page2Fragment.code,
                Page2Fragment.name, Page2Fragment.codeLabel, Page2Fragment.input}) {
            assertEquals("", view.getText().toString());
        }

        RelativeLayout adSlot = screen.findViewById(R.id.fb_native_isd);
        // The ad slot holds exactly one inflated ad view. The stub AdChoicesView is placed into
        // its ad_choices_container.
        assertEquals(1, adSlot.getChildCount());
        LinearLayout choices = adSlot.findViewById(R.id.ad_choices_container);
        assertTrue(choices.getChildAt(0) instanceof AdChoicesView);
    }
}
