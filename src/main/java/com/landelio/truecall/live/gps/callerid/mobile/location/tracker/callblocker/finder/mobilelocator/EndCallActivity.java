/*
 * Shows the number handed over in the intent and finishes when the close button is pressed; it
 * keeps no state of its own.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;

/**
 * After-call screen opened by OutgoingScreenAct when the call goes idle. It shows the number from
 * the "number" extra and closes on its button.
 */
public class EndCallActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_call);

        TextView number = findViewById(R.id.end_call_number);
        // Without the "number" extra, getStringExtra returns null and the text view is left empty.
        number.setText(getIntent().getStringExtra("number"));

        findViewById(R.id.btn_end_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
