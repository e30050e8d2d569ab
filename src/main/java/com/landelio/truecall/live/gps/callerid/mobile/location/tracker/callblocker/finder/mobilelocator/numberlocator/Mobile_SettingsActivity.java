/*
 * Lets the user switch two call settings on or off, and shows a Facebook Audience Network native
 * ad under them. Both check boxes read and write the "call_setings" preferences file, under the
 * keys "in_call_value" and "out_call_value", and each key reads as true when unset. The
 * outgoing-call receiver reads "out_call_value" from the same file. The ad is requested in
 * onCreate, and inflateAd builds and binds its view only after the loaded callback fires.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.numberlocator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

public class Mobile_SettingsActivity extends AppCompatActivity {
    private NativeAd nativeAd;
    private RelativeLayout nativeAdContainer;
    private LinearLayout adView;
    /**
     * Placement ID passed to the NativeAd constructor in showNativeAd; it selects which ad unit is
     * requested.
     */
    String FB_NATIVE_ID_CALL_SETT = "YOUR_FB_NATIVE_PLACEMENT_ID";
    CheckBox in_call, out_call;
    SharedPreferences sp;
    SharedPreferences.Editor ed;

    AdChoicesView adChoicesView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_activity_settings);
        // Outgoing and OutgoingScreenAct open this file under the same name, so the spelling must
        // match in all three places.
        sp = getSharedPreferences("call_setings", Context.MODE_PRIVATE);
        showNativeAd();
        // One editor is kept in a field and shared by both listeners; each listener writes right
        // after its put, so neither change waits on the other.
        ed = sp.edit();
        in_call = findViewById(R.id.in_check);
        out_call = findViewById(R.id.out_check);
        // The true default means a fresh install shows both boxes checked, which matches the true
        // default the call screens use when the key is missing.
        in_call.setChecked(sp.getBoolean("in_call_value", true));
        out_call.setChecked(sp.getBoolean("out_call_value", true));
        in_call.setOnCheckedChangeListener((buttonView, isChecked) -> {

            ed.putBoolean("in_call_value", isChecked);
            if (isChecked)
                Log.d("Value", "True");
            else
                Log.d("Value", "True");
            // apply() writes to disk asynchronously, but the new value is visible at once to other
            // readers of this file in the same process.
            ed.apply();

        });  out_call.setOnCheckedChangeListener((buttonView, isChecked) -> {

            ed.putBoolean("out_call_value", isChecked);
            if (isChecked)
                Log.d("Value", "True");
            else
                Log.d("Value", "True");
            // commit() writes synchronously on the main thread and returns whether it succeeded;
            // that result is not checked here.
            ed.commit();

        });
    }


    /**
     * Creates the ad, attaches a listener and starts loading; the ad view is built later, and only
     * when onAdLoaded fires.
     */
    private void showNativeAd() {


        nativeAd = new NativeAd(this, FB_NATIVE_ID_CALL_SETT);
        nativeAd.setAdListener(new NativeAdListener() {


            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                error.getErrorCode();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores a callback for any ad other than the one currently held in the field,
                // and does nothing if the field is null.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }


                inflateAd(nativeAd);
            }
        });
        // Load the Native Ad
        nativeAd.loadAd();
    }

    private void inflateAd(NativeAd nativeAd) {
        // Detaches any views registered earlier for this ad before new ones are registered at the
        // end of this method.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdContainer = findViewById(R.id.fb_native_callsett);
        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.custom_nativead_fb, nativeAdContainer, false);
        nativeAdContainer.addView(adView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        // Index 0 places the AdChoices icon before any other children of that container.
        adChoicesContainer.addView(adChoicesView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Only the title and the call-to-action button are handed to the SDK as clickable views.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                adView,nativeAdMedia,nativeAdIcon, clickableViews);
    }


}
