/*
 * Lets the user tick phone contacts and saves the ticked ones, with a photo for each, through
 * DBAdapter, then opens SpeedDailActivity as a new task. LoadContactsTask reads the device
 * contacts off the main thread into sorted "name\t - \tnumber" rows. onPostExecute then binds
 * those rows to a multiple-choice list and attaches a prefix search. onItemClick keeps three
 * parallel lists of ticked names, numbers and rows. It also keeps a running total that starts at
 * the number of rows already in the database. The Done button and the limit prompt both walk those
 * lists, calling getContactsDetails for each number before inserting it.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog.calllog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeSet;

public class SelectContactsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Every loaded row, sorted; the search filter reads from this list and never changes it.
     */
    private ArrayList list;
    private TreeSet set;
    private ArrayList photoList;
    /**
     * Rows currently shown; the adapter is backed by this list, so it is cleared and refilled in
     * place rather than replaced.
     */
    private ArrayList searchResults;
    private EditText searchContactEdt;

    private Cursor cursor;
    ListView listView;
    /**
     * Total toward the limit: rows already stored plus rows ticked here, raised on each tick and
     * lowered on each untick.
     */
    private int count = 1;
    /**
     * Number of rows ticked in this screen; zero makes Done and back show the "not selected"
     * prompt.
     */
    private int listItemCount = 0;

    private Context context;

    /**
     * Parallel to checkedPhNum and checkedRows: index i in all three lists describes the same
     * ticked row.
     */
    private ArrayList checkedName;
    private ArrayList checkedPhNum;
    private ArrayList checkedRows;

    private DBAdapter db;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacts);

        context = getApplicationContext();

        db = new DBAdapter(SelectContactsActivity.this);
        db.openDatabase();
        cursor = db.getAllValues();
        // Only the stored row count is needed here, so the cursor is closed right after reading
        // it.
        count = cursor.getCount();

        cursor.moveToFirst();
        cursor.close();

        listView = findViewById(R.id.listView);
        Button btnDone = findViewById(R.id.btn_done);
        searchContactEdt = findViewById(R.id.search_edt);

        list = new ArrayList();
        photoList = new ArrayList();

        checkedName = new ArrayList();
        checkedPhNum = new ArrayList();
        checkedRows = new ArrayList();
        set = new TreeSet();

        // Listeners that depend on the loaded rows, such as the search watcher, are attached in
        // onPostExecute, so typing before loading finishes filters nothing.
        new LoadContactsTask().execute();

        listView.setOnItemClickListener(this);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listItemCount == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(SelectContactsActivity.this);
                    alert.setMessage(getString(R.string.contact_notselected));
                    alert.setPositiveButton(getString(R.string.ok), null);
                    alert.setNegativeButton(getString(R.string.not_now), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(SelectContactsActivity.this, SpeedDailActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                        }
                    });
                    AlertDialog dialog = alert.create();
                    dialog.show();
                } else {
                    // Each number still ends in the "\n" added while building rows; it is trimmed
                    // for the photo lookup but passed untrimmed as the stored number.
                    for (int i = 0; i < checkedPhNum.size(); i++) {
                        db.insertValues(checkedName.get(i).toString(), checkedPhNum.get(i).toString(), getContactsDetails(checkedPhNum.get(i).toString().trim()));

                    }
                    // NEW_TASK with CLEAR_TASK makes SpeedDailActivity the root of a fresh task,
                    // so back cannot return to this screen.
                    Intent intent = new Intent(SelectContactsActivity.this, SpeedDailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // By the time this runs, the list has already toggled the row, so a checked state means
        // the user just ticked it. Example: with 9 stored rows, the first tick sees count 9 and
        // gets no prompt, then raises count to 10. The second tick sees 10 and shows the prompt,
        // and OK saves both ticks.
        if (((ListView) parent).isItemChecked(position)) {
            listItemCount += 1;
            String info = parent.getItemAtPosition(position).toString();

            // Checked before the increment below, so the prompt appears on each tick made while the
            // total already stands at 10 or more. That tick is still added to the lists.
            if (count >= 10) {
                AlertDialog.Builder alert = new AlertDialog.Builder(SelectContactsActivity.this);
                alert.setMessage(getString(R.string.contacts_selected));
                // OK saves every ticked row, including the one just added below, because the
                // listener runs only after this method has returned.
                alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        for (int i = 0; i < checkedPhNum.size(); i++) {
                            db.insertValues(checkedName.get(i).toString(), checkedPhNum.get(i).toString(), getContactsDetails(checkedPhNum.get(i).toString().trim()));
                        }
                        Intent intent = new Intent(SelectContactsActivity.this, SpeedDailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                    }
                });
                AlertDialog dialog = alert.create();
                dialog.show();
            }

            // Items have the form "name\t - \tnumber"
            String[] parts = info.split("\\t", -1);
            String contactName = parts[0];
            String contactNum = parts[2];

            checkedName.add(contactName);
            checkedPhNum.add(contactNum);
            checkedRows.add(info);
            count++;
        } else {
            String info = parent.getItemAtPosition(position).toString();
            String[] parts = info.split("\\t", -1);
            String contactName = parts[0];
            String contactNum = parts[2];

            count -= 1;
            listItemCount -= 1;
            // Walks backwards so that removing an index does not shift entries not yet checked.
            // Every entry with this number is removed, so two ticked rows sharing a number are
            // both dropped by one untick.
            for (int i = checkedPhNum.size() - 1; i >= 0; i--) {
                if (contactNum.equals(checkedPhNum.get(i))) {
                    checkedName.remove(i);
                    checkedPhNum.remove(i);
                    checkedRows.remove(i);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called in either branch, so back never closes the activity directly;
        // leaving goes through the dialog's "not now" button.
        if (listItemCount == 0) {
            AlertDialog.Builder alert = new AlertDialog.Builder(SelectContactsActivity.this);
            alert.setMessage(getString(R.string.contact_notselected));
            alert.setPositiveButton(getString(R.string.ok), null);
            alert.setNegativeButton(getString(R.string.not_now), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(SelectContactsActivity.this, SpeedDailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            });
            AlertDialog dialog = alert.create();
            dialog.show();
        }
    }

    /**
     * Starts from the bundled avatar and replaces it with the photo of each PhoneLookup match that
     * has a photo URI, so the last such match wins. If loading fails, the trace is printed and the
     * previous bitmap is kept.
     */
    public Bitmap getContactsDetails(String phoneNumber) {
        Bitmap photo = BitmapFactory.decodeResource(context.getResources(), R.drawable.avatar);
        Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = context.getContentResolver().query(phoneUri,
                null, null, null, null);

        while (cursor.moveToNext()) {
            String photoUri = cursor.getString(cursor.getColumnIndex(
                    ContactsContract.PhoneLookup.PHOTO_URI));
            if (photoUri != null) {
                try {
                    photo = MediaStore.Images.Media
                            .getBitmap(context.getContentResolver(),
                                    Uri.parse(photoUri));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        cursor.close();

        return photo;
    }

    private class LoadContactsTask extends AsyncTask {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(SelectContactsActivity.this, getString(R.string.contacts_loading), getString(R.string.wait_msg));

            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Uri uri = ContactsContract.Contacts.CONTENT_URI;
            // Contacts come sorted by display name; each contact then gets its own Data query to
            // collect its name, numbers and photo.
            Cursor cursor = getContentResolver().query(uri, null,
                    null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC " + "");

            if (cursor.moveToFirst()) {
                do {
                    long contactId = cursor.getLong(cursor.getColumnIndex("_ID"));
                    Uri dataUri = ContactsContract.Data.CONTENT_URI;

                    Cursor dataCursor = getContentResolver().query(dataUri, null,
                            ContactsContract.Data.CONTACT_ID + "=" + contactId, null, null);

                    String name = "";
                    String nickName = "";
                    String homeNumber = "";
                    String mobileNumber = "";
                    String workNumber = "";
                    // Default value kept when the contact has no photo blob.
                    String photoPath = "2131230829";
                    byte[] image;

                    // A contact with no data rows adds nothing to the set or to photoList.
                    if (dataCursor.moveToFirst()) {
                        name = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));

                        // One pass over all data rows of the contact. When several numbers share a
                        // type, the last one read wins.
                        do {

                            String mimetype = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE));

                            if (mimetype.equals(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {
                                nickName = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME));
                            }
                            if (mimetype.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                                int type = dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                                switch (type) {
                                    case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                                        homeNumber = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        break;
                                    case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                        mobileNumber = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        break;
                                    case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                                        workNumber = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        break;
                                }
                            }

                            if (mimetype.equals(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
                                image = dataCursor.getBlob(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));

                                if (image != null) {
                                    Bitmap bitMap = BitmapFactory.decodeByteArray(image, 0, image.length);

                                    // The blob is re-encoded as a PNG in the cache directory under
                                    // the contact id. photoPath is set to this file even if
                                    // writing it threw.
                                    File f = new File(getBaseContext().getCacheDir(), "wpta_" + contactId + ".png");
                                    try {
                                        FileOutputStream fos = new FileOutputStream(f);
                                        bitMap.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, fos);
                                        fos.flush();
                                        fos.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    photoPath = f.getPath();
                                }
                            }
                        }
                        while (dataCursor.moveToNext());
                        // Picks one number in the order work, then mobile, then home, stripping
                        // whitespace and hyphens. For example, "555-12 34" becomes "5551234\n";
                        // with none of the three, number stays empty.
                        String number = "";
                        if (workNumber != null && !workNumber.equals("")) {
                            workNumber = workNumber.replaceAll("\\s", "");
                            workNumber = workNumber.replaceAll("-", "");
                            number = workNumber + "\n";
                        } else if (mobileNumber != null && !mobileNumber.equals("")) {
                            mobileNumber = mobileNumber.replaceAll("\\s", "");
                            mobileNumber = mobileNumber.replaceAll("-", "");
                            number = mobileNumber + "\n";
                        } else if (homeNumber != null && !homeNumber.equals("")) {
                            homeNumber = homeNumber.replaceAll("\\s", "");
                            homeNumber = homeNumber.replaceAll("-", "");
                            number = homeNumber + "\n";
                        }

                        // The TreeSet drops exact duplicate rows, so two contacts with the same
                        // name and number give a single row.
                        set.add(name + "\t" + " - " + "\t" + number);
                        photoList.add(photoPath);
                    }
                    dataCursor.close();
                } while (cursor.moveToNext());
            }
            cursor.close();
            // doInBackground fills these collections and onPostExecute reads them afterward on the
            // main thread, so both run in that order.
            list.addAll(set);
            Collections.sort(list);

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            pd.dismiss();

            // A copy, so filtering can clear searchResults without losing rows from list.
            searchResults = new ArrayList(list);
            final ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_list_item_multiple_choice, searchResults);
            listView.setAdapter(adapter);
            listView.requestFocus();

            searchContactEdt.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String text = searchContactEdt.getText().toString();
                    int textLength = text.length();

                    searchResults.clear();
                    for (int i = 0; i < list.size(); i++) {
                        String row = list.get(i).toString();
                        // Length check first, so substring never runs past a shorter row. Rows
                        // begin with the name, so typing "an" keeps "Ann\t - \t555\n" whatever the
                        // case, and an empty query keeps every row.
                        if (textLength <= row.length()) {
                            if (text.equalsIgnoreCase(row.substring(0, textLength))) {
                                searchResults.add(list.get(i));
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Ticks follow their rows, not their positions, through the filter.
                    for (int i = 0; i < searchResults.size(); i++) {
                        // Positions are reused after filtering, so each visible position is
                        // re-ticked from checkedRows by row text. Positions beyond the new size
                        // keep whatever checked state they had.
                        listView.setItemChecked(i, checkedRows.contains(searchResults.get(i)));
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // The rows already live in list, so the set is emptied once the adapter is built.
            set.clear();
        }
    }
}
