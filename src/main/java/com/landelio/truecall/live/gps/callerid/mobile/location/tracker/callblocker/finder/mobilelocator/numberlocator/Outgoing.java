/*
 * Broadcast receiver for outgoing calls. It reads the dialled number from EXTRA_PHONE_NUMBER and
 * returns at once if "out_call_value" in "call_setings" is false. Otherwise it splits the number
 * into a country code and a four-character prefix by the length of the number, then runs the
 * DBAdapters lookup with them. getContactName is a separate helper that resolves a number to a
 * contact display name.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.numberlocator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

public class Outgoing extends BroadcastReceiver {
    DBAdapters ad;
    Cursor c;
    ImageView image;
    TextView contact, provider_name, location_name;
    String country_code;


    @Override
    public void onReceive(Context context, Intent intent) {


        String num = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

        // A missing key counts as enabled, which matches the default on the settings screen.
        if (!context.getSharedPreferences("call_setings", Context.MODE_PRIVATE).getBoolean("out_call_value", true)) {
            return;
        }

        String number = num;
        if (num != null) {
            try {
                // These are the fallback values for any length not listed below, the same split as
                // the 13-character case. If the string is shorter than 7 characters a substring
                // call throws, the outer catch swallows it, and number stays the whole dialled
                // string.
                country_code = num.substring(1, 3);
                number = num.substring(3, 7);
                // Pick country code and prefix according to the full number's length
                switch (num.length()) {
                    // Ten characters with no prefix are treated as a national number: "9876543210"
                    // gives the country code "91" and the prefix "9876".
                    case 10:
                        try {
                            country_code = "91";
                            number = num.substring(0, 4);

                        } catch (Exception e) {

                        }
                        break;
                    // A plus sign followed by a three-digit code, e.g. "+1234567890123" gives
                    // "123" and "4567".
                    case 14:
                        try {
                            country_code = num.substring(1, 4);
                            number = num.substring(4, 8);
                        } catch (StringIndexOutOfBoundsException e) {

                        } catch (Exception e) {

                        }
                        break;
                    // No plus sign, e.g. "919876543210" gives "91" and "9876".
                    case 12:
                        try {
                            country_code = num.substring(0, 2);
                            number = num.substring(2, 6);
                        } catch (StringIndexOutOfBoundsException e) {

                        } catch (Exception e) {

                        }
                        break;
                    case 13:
                        try {
                            country_code = num.substring(1, 3);
                            number = num.substring(3, 7);
                        } catch (StringIndexOutOfBoundsException e) {

                        } catch (Exception e) {

                        }
                        break;

                }

            } catch (Exception e) {

            }
        }
        Log.d("Number", number);

        LayoutInflater.from(context);
        ad = new DBAdapters(context);
        // Called in this order on every broadcast; the cursor and the adapter are both closed
        // before onReceive returns.
        ad.createDatabase();
        ad.open();
        c = ad.get_details(number, country_code);
        c.close();
        ad.close();
    }


    /**
     * Queries the contacts PhoneLookup filter URI with the URL-encoded number. It returns the
     * display name of the first match, or "UnKnown" when the cursor is null or has no rows.
     */
    public String getContactName(String phoneNumber, Context context) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] projection = new String[]{ContactsContract.Data.DISPLAY_NAME};

        String contactName = "UnKnown";
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            cursor.close();
        }

        return contactName;
    }

}
