/*
 * Shows the splash layout, waits SPLASH_DELAY, then starts HomeActivity and finishes itself.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;

/**
 * Shows the app's name briefly, then opens the home screen and finishes, so Back does not return
 * here.
 */
public class SplashActivity extends Activity {
    /**
     * The delay in milliseconds: 1500 is one and a half seconds.
     */
    private static final int SPLASH_DELAY = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Posting to the main looper runs the start on the UI thread without holding up onCreate.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                finish();
            }
        }, SPLASH_DELAY);
    }
}
