/*
 * Keeps the call-block settings in the "prefs" SharedPreferences as one boolean under "block" plus
 * one key per blocked number, stored with the number as its own value. The check box writes the
 * switch each time it toggles. The add button writes number keys and a tap on a row deletes one.
 * After every change showNumbers rebuilds the whole list from the keys in the store, so the screen
 * always mirrors what is saved.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * The block list, written where CustomPhoneStateListener reads it: the "block" switch and each
 * blocked number as a key of its own in the "prefs" preferences. A tap on a listed number removes it.
 */
public class BlockListActivity extends AppCompatActivity {
    private SharedPreferences prefs;
    private ArrayAdapter<String> numbers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_list);
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);

        CheckBox block = findViewById(R.id.block_check);
        block.setChecked(prefs.getBoolean("block", false));
        block.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("block", isChecked).apply();
            }
        });

        // Starts empty; showNumbers fills it and is the only place that replaces its contents.
        numbers = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.block_list);
        list.setAdapter(numbers);
        showNumbers();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's text is the preference key itself, so removing that key
                // unblocks the number; the list is then rebuilt rather than edited in place.
                prefs.edit().remove(numbers.getItem(position)).apply();
                showNumbers();
            }
        });

        final EditText number = findViewById(R.id.block_number);
        findViewById(R.id.btn_add_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = number.getText().toString().trim();
                if (!typed.isEmpty()) {
                    // Adding a number that is already listed rewrites the same key, so it never
                    // appears twice; blank input such as a single space trims to empty and adds
                    // nothing.
                    prefs.edit().putString(typed, typed).apply();
                    number.setText(null);
                    showNumbers();
                }
            }
        });
    }

    private void showNumbers() {
        // The TreeSet sorts the keys as strings and drops duplicates, and the switch key is then
        // removed, e.g. keys 5550002, block, 5550001 list as 5550001, 5550002.
        TreeSet<String> blocked = new TreeSet<>(prefs.getAll().keySet());
        blocked.remove("block");
        numbers.clear();
        numbers.addAll(blocked);
    }
}
