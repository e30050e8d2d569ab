/*
 * Shows a privacy screen only the first time it is created, using a boolean flag in private
 * preferences; on later launches it forwards straight to SplashActivity and closes. Its two
 * buttons lead either to WebPageAct or to SplashActivity.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;

public class StartActPrivacy extends Activity {

    Button Accept_btn, Start_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.start_act_privacy);

        Accept_btn = findViewById(R.id.accept_priv_btn);
        Accept_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), WebPageAct.class);
                startActivity(in);
                // Finishing removes this screen from the back stack, so Back from the next screen
                // does not return here.
                finish();

            }
        });

        Start_btn = findViewById(R.id.button_continuetoapp);
        Start_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), SplashActivity.class);
                startActivity(in);
                finish();
            }
        });

        // The "ActivityPREF" file and the "activity_executed" key together hold the only state
        // that decides whether this screen is skipped.
        SharedPreferences sharedpreferences = getSharedPreferences("ActivityPREF",
                Context.MODE_PRIVATE);

        // Show this screen only on the first launch; afterwards go straight to the splash screen
        if (sharedpreferences.getBoolean("activity_executed", false)) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        } else {

            // The flag is set as soon as the screen first appears, before any button is pressed.
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean("activity_executed", true);
            // commit() writes synchronously, so the flag is stored before onCreate returns.
            editor.commit();
        }

    }


}
