/*
 * Loads the bundled privacy page into a WebView. The continue button starts SplashActivity and
 * finishes this screen, so it leaves the back stack.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;

/**
 * Privacy-policy screen. The page ships in the app's assets, so it shows without a network; the
 * button goes on to the splash screen.
 */
public class WebPageAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);

        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl("file:///android_asset/privacy.html");

        findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                // Finishing here means Back from the splash or home screen does not return to the
                // policy page.
                finish();
            }
        });
    }
}
