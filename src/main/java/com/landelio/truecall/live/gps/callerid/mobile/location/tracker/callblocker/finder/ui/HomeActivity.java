/*
 * Wires each home-screen button to start one activity through opens. On a fresh start it requests
 * five runtime permissions: phone state, outgoing calls, contacts, the call log and placing calls.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;
import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog.BlockListActivity;
import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog.calllog.CallLogActivity;
import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog.calllog.SpeedDailActivity;
import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.isd.IsdActivity;
import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.numberlocator.Mobile_SettingsActivity;

/**
 * Home screen, opened by the splash: one button for each of the app's screens. On its first start
 * it asks once for the dangerous permissions that the manifest lists.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * READ_CALL_LOG serves CallLogActivity, READ_CONTACTS serves LogObject's contact-name lookup
     * and CALL_PHONE serves the speed-dial calls.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        opens(R.id.btn_caller_id_settings, Mobile_SettingsActivity.class);
        opens(R.id.btn_isd, IsdActivity.class);
        opens(R.id.btn_speed_dial, SpeedDailActivity.class);
        opens(R.id.btn_call_log, CallLogActivity.class);
        opens(R.id.btn_block_list, BlockListActivity.class);

        // A recreated activity, e.g. after rotation, has a saved state, so the dialog is not shown
        // again; this class does not override onRequestPermissionsResult, so request code 1 is
        // never checked.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
    }

    /**
     * Each listener captures its own target class, so the five buttons share this one helper.
     */
    private void opens(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, screen));
            }
        });
    }
}
