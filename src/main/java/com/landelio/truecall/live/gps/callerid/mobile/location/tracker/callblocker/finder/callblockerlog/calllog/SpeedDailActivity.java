/*
 * Shows the rows of DBAdapter's speed_dial table in a ListView through a SimpleCursorAdapter that
 * maps the photo, name and number columns to the item's views in that order. A custom ViewBinder
 * decodes the photo bytes, while the other columns fall back to the adapter's text binding. A tap
 * reads the number from the row's cursor and starts an ACTION_CALL intent.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog.calllog;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;

/**
 * Lists the speed-dial contacts stored through DBAdapter. A tap on one calls its number, and the
 * button opens SelectContactsActivity to add more.
 */
public class SpeedDailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_dial);

        // openDatabase must run before getAllValues, which reads through the handle it sets.
        DBAdapter db = new DBAdapter(this);
        db.openDatabase();
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.speed_dial_item, db.getAllValues(),
                new String[]{"photo", "name", "number"},
                new int[]{R.id.contact_photo, R.id.contact_name, R.id.contact_number}, 0);
        // The photo column holds image bytes, which SimpleCursorAdapter cannot show by itself.
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                // Returning false lets SimpleCursorAdapter bind name and number as plain text.
                if (!(view instanceof ImageView)) {
                    return false;
                }
                byte[] photo = cursor.getBlob(columnIndex);
                ((ImageView) view).setImageBitmap(BitmapFactory.decodeByteArray(photo, 0, photo.length));
                return true;
            }
        });

        ListView list = findViewById(R.id.speed_dial_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a cursor-backed adapter the item is the shared cursor moved to this
                // position, so the number is read from it at once.
                Cursor row = (Cursor) parent.getItemAtPosition(position);
                // Numbers are stored as SelectContactsActivity reads them, with a trailing newline.
                String number = row.getString(row.getColumnIndex("number")).trim();
                // ACTION_CALL places the call directly rather than opening the dialer, and it
                // needs the CALL_PHONE permission that HomeActivity requests.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
            }
        });

        findViewById(R.id.btn_add_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SpeedDailActivity.this, SelectContactsActivity.class));
            }
        });
    }
}
