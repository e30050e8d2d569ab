/*
 * Screen with two tabbed pages for country and ISD code lookup, plus a native ad loaded at start.
 * onCreate starts the ad load, fills a ViewPager through ViewPagerAdapter and binds the TabLayout
 * to it, so the tab titles come from getPageTitle. Any scroll between pages clears the input and
 * result views of both pages through static fields of Page1Fragment and Page2Fragment. The ad
 * arrives asynchronously: the listener set in showNativeAd passes the loaded ad to inflateAd,
 * which builds its view into the fb_native_isd container.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.isd;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;

import java.util.ArrayList;
import java.util.List;

public class IsdActivity extends AppCompatActivity {

    // Facebook Ads
    String FB_NATIVE_ID_ISD = "YOUR_FB_NATIVE_PLACEMENT_ID";

    private NativeAd nativeAd;
    private RelativeLayout nativeAdContainer;
    private LinearLayout adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isd);

        // The load runs asynchronously and the ad view is added later from onAdLoaded, so the
        // pager setup below does not wait for it.
        showNativeAd();

        ViewPager viewPager = findViewById(R.id.pager);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Page1Fragment(), "FIND BY COUNTRY");
        adapter.addFragment(new Page2Fragment(), "FIND BY ISD");
        // Both fragments are added before setAdapter, so the pager reads a count of two from the
        // start without needing notifyDataSetChanged.
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // onPageScrolled fires repeatedly during a swipe, so the fields are cleared at the
                // first movement. Both fragments must have assigned these static views before this
                // runs, or a NullPointerException is thrown.
                Page1Fragment.countryname.setText(null);
                Page1Fragment.code.setText(null);
                Page1Fragment.name.setText(null);
                Page1Fragment.codeLabel.setText(null);
                Page1Fragment.input.setText(null);


                Page2Fragment.countryname.setText(null);
                Page2Fragment.code.setText(null);
                Page2Fragment.name.setText(null);
                Page2Fragment.codeLabel.setText(null);
                Page2Fragment.input.setText(null);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Keeps two parallel lists, so the title at each index belongs to the fragment at the same
     * index. addFragment is the only way entries are added.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    private void showNativeAd() {

        nativeAd = new NativeAd(this, FB_NATIVE_ID_ISD);

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
                int errorCode = error.getErrorCode();
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Race condition, load() called again before last ad was displayed
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd);


            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // load the ad
        nativeAd.loadAd();

    }

    private void inflateAd(NativeAd nativeAd) {

        // Clears any earlier view registration of this ad before it is registered again at the end
        // of this method.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdContainer = findViewById(R.id.fb_native_isd);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.custom_nativead_fb, nativeAdContainer, false);
        nativeAdContainer.addView(adView);

        // Add the AdChoicesView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are clickable. The media and icon views are
        // passed to the SDK separately below.
        clickableViews.add(nativeAdTitle);

        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

}
