/*
 * Shows a full-screen card for a dialled number with the number itself, the matching contact name,
 * and the operator logo, operator name and location from the DBAdapters lookup. onCreate finishes
 * at once when the "number" extra is missing or empty. Otherwise it splits the number into a
 * country code and a prefix with the same length rules as the Outgoing receiver. A
 * PhoneStateListener is registered in onCreate and removed in onDestroy; when it reports idle, the
 * screen passes the number to EndCallActivity and finishes. endCallIfBlocked checks a number
 * against the "prefs" block list and either ends the call through the hidden ITelephony interface
 * or opens this screen for it.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.numberlocator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;
import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.EndCallActivity;

import java.lang.reflect.Method;

public class OutgoingScreenAct extends AppCompatActivity {
    /**
     * This is static, so the cursor from the latest lookup can be reached outside this instance.
     * Each onCreate replaces it and closes it once the views are filled.
     */
    public static Cursor c;
    DBAdapters ad;
    TextView tv_mobile_no;
    Button btn_close, btn_cancel;
    ImageView image;
    TextView contact, provider_name, location_name;
    /**
     * Set by the number parsing in onCreate and passed with the prefix to get_details; it stays
     * null if the number is too short for the first substring, i.e. fewer than 3 characters.
     */
    String country_code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toast_custom_layout);
        // The caller must supply the dialled number under the "number" extra; both null and empty
        // end the activity before any view is bound.
        String numberfinal = getIntent().getStringExtra("number");
        if (numberfinal != null) {
            if (numberfinal.isEmpty()) {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }
        tv_mobile_no = findViewById(R.id.tv_mobile_no);
        provider_name = findViewById(R.id.privider);
        location_name = findViewById(R.id.location);
        image = findViewById(R.id.privider_image);
        btn_close = findViewById(R.id.btn_close);

        contact = findViewById(R.id.tv_contact);


        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OutgoingScreenAct.this.finish();
            }
        });

        tv_mobile_no.setText(numberfinal);
        // getContactName returns "UnKnown" when no contact matches, so that text is then shown;
        // the view is left as the layout sets it only when the lookup yields an empty name.
        if (!getContactName(numberfinal, getApplicationContext()).equals("")) {
            contact.setText(getContactName(numberfinal, getApplicationContext()));
        }

        // Without a TelephonyManager no call-state events can arrive, so the screen finishes;
        // finish() does not return early, so the lookup below still runs during this onCreate.
        final TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        if (null != telephony) {
            // The listener is an inner object holding a reference to this activity, which is why
            // onDestroy must unregister it.
            telephony.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            telephony.getSimOperator();


        } else {
            finish();
        }


        String number = numberfinal;
        if (numberfinal != null) {
            // Any substring failure, e.g. on a number shorter than 7 characters, is swallowed by
            // the outer catch. number then keeps the whole string, and country_code keeps whatever
            // was last assigned.
            try {

                // Fallback split for lengths not listed in the switch: characters 1–2 become the
                // code and characters 3–6 the prefix.
                country_code = numberfinal.substring(1, 3);
                number = numberfinal.substring(3, 7);
                // Pick country code and prefix according to the full number's length
                switch (numberfinal.length()) {
                    // A bare ten-digit number, e.g. "9876543210", gets the fixed code "91" and the
                    // prefix "9876".
                    case 10:
                        try {

                            country_code = "91";
                            number = numberfinal.substring(0, 4);

                        } catch (Exception e) {

                        }
                        break;
                    // A plus sign followed by a three-digit code, e.g. "+1234567890123" gives
                    // "123" and "4567".
                    case 14:
                        try {
                            country_code = numberfinal.substring(1, 4);
                            number = numberfinal.substring(4, 8);
                        } catch (StringIndexOutOfBoundsException e) {

                        } catch (Exception e) {

                        }
                        break;
                    // No plus sign, e.g. "919876543210" gives "91" and "9876".
                    case 12:
                        try {

                            country_code = numberfinal.substring(0, 2);
                            number = numberfinal.substring(2, 6);
                        } catch (StringIndexOutOfBoundsException e) {

                        } catch (Exception e) {

                        }
                        break;
                    // A plus sign followed by a two-digit code, e.g. "+919876543210" gives "91"
                    // and "9876".
                    case 13:
                        try {


                            country_code = numberfinal.substring(1, 3);
                            number = numberfinal.substring(3, 7);
                        } catch (StringIndexOutOfBoundsException e) {

                        } catch (Exception e) {

                        }
                        break;

                }


            } catch (Exception e) {

            }
        }

        // The adapter is opened here and closed at the end of onCreate, after the cursor, so both
        // live only for this method.
        ad = new DBAdapters(OutgoingScreenAct.this);
        ad.createDatabase();
        ad.open();

        // The result replaces the static cursor; below, column 3 is read as the operator name and
        // column 4 as the location.
        c = ad.get_details(number, country_code);

        // When no row matches, the logo, operator and location views keep whatever the layout
        // sets.
        if (c.getCount() > 0) {
            c.moveToFirst();
            // The operator name is compared case-insensitively from top to bottom, and the first
            // match picks the logo; e.g. "AIRTEL" selects R.drawable.airtel. Any name not listed
            // falls through to R.drawable.notavailable.
            if (c.getString(3).equalsIgnoreCase("idea")) {
                image.setImageResource(R.drawable.idea);

            } else if (c.getString(3).equalsIgnoreCase("airtel")) {
                image.setImageResource(R.drawable.airtel);
            } else if (c.getString(3).equalsIgnoreCase("Vodafone")) {
                image.setImageResource(R.drawable.vodafone);
            } else if (c.getString(3).equalsIgnoreCase("aircel")) {
                image.setImageResource(R.drawable.aircel);
            } else if (c.getString(3).equalsIgnoreCase("RELIANCE CDMA")) {
                image.setImageResource(R.drawable.relliance);
            } else if (c.getString(3).equalsIgnoreCase("CELLONE GSM")) {
                image.setImageResource(R.drawable.cellone);
            } else if (c.getString(3).equalsIgnoreCase("LOOP MOBILE")) {
                image.setImageResource(R.drawable.loop);
            } else if (c.getString(3).equalsIgnoreCase("TATA INDICOM")) {
                image.setImageResource(R.drawable.tataindicom);
            } else if (c.getString(3).equalsIgnoreCase("DATACOM")) {
                image.setImageResource(R.drawable.datacom);
            } else if (c.getString(3).equalsIgnoreCase("ETISALAT")) {
                image.setImageResource(R.drawable.etisalat);
            } else if (c.getString(3).equalsIgnoreCase("DOLPHIN")) {
                image.setImageResource(R.drawable.dolphin);
            } else if (c.getString(3).equalsIgnoreCase("RELIANCE GSM")) {
                image.setImageResource(R.drawable.relliance);
            } else if (c.getString(3).equalsIgnoreCase("UNINOR")) {
                image.setImageResource(R.drawable.uninor);
            } else if (c.getString(3).equalsIgnoreCase("S TEL")) {
                image.setImageResource(R.drawable.stel);
            } else if (c.getString(3).equalsIgnoreCase("MTS CDMA")) {
                image.setImageResource(R.drawable.mts);
            } else if (c.getString(3).equalsIgnoreCase("TATA DOCOMO")) {
                image.setImageResource(R.drawable.docomo);
            } else if (c.getString(3).equalsIgnoreCase("CELLONE GSM")) {
                image.setImageResource(R.drawable.cellone);
            } else if (c.getString(3).equalsIgnoreCase("PING CDMA")) {
                image.setImageResource(R.drawable.ping);
            } else if (c.getString(3).equalsIgnoreCase("SPICE")) {
                image.setImageResource(R.drawable.spice);
            } else if (c.getString(3).equalsIgnoreCase("T24 (BIG BAZAAR)")) {
                image.setImageResource(R.drawable.t24);
            } else if (c.getString(3).equalsIgnoreCase("VIRGIN MOBILE GSM")) {
                image.setImageResource(R.drawable.virgin);
            } else if (c.getString(3).equalsIgnoreCase("WIND")) {
                image.setImageResource(R.drawable.wind);
            } else if (c.getString(3).equalsIgnoreCase("Vodafone")) {
                image.setImageResource(R.drawable.vodafone);
            } else if (c.getString(3).equalsIgnoreCase("H3G")) {
                image.setImageResource(R.drawable.h3g);
            } else if (c.getString(3).equalsIgnoreCase("Mobilink")) {
                image.setImageResource(R.drawable.mobilink);
            } else if (c.getString(3).equalsIgnoreCase("Zong")) {
                image.setImageResource(R.drawable.zong);
            } else if (c.getString(3).equalsIgnoreCase("SCOM")) {
                image.setImageResource(R.drawable.scom);
            } else if (c.getString(3).equalsIgnoreCase("Isle of Man")) {
                image.setImageResource(R.drawable.ilse);
            } else if (c.getString(3).equalsIgnoreCase("Comcel")) {
                image.setImageResource(R.drawable.comcel);
            } else if (c.getString(3).equalsIgnoreCase("DiGi")) {
                image.setImageResource(R.drawable.digi);
            } else if (c.getString(3).equalsIgnoreCase("RighTel")) {
                image.setImageResource(R.drawable.rightel);
            } else if (c.getString(3).equalsIgnoreCase("MTN Irancell")) {
                image.setImageResource(R.drawable.irn);
            } else if (c.getString(3).equalsIgnoreCase("AT&T")) {
                image.setImageResource(R.drawable.att);
            } else if (c.getString(3).equalsIgnoreCase("Verizon")) {
                image.setImageResource(R.drawable.verizon);
            } else if (c.getString(3).equalsIgnoreCase("Verizon")) {
                image.setImageResource(R.drawable.verizon);
            } else if (c.getString(3).equalsIgnoreCase("T-Mobile")) {
                image.setImageResource(R.drawable.tmobile);
            } else if (c.getString(3).equalsIgnoreCase("E-Plus")) {
                image.setImageResource(R.drawable.eplus);
            } else if (c.getString(3).equalsIgnoreCase("STC")) {
                image.setImageResource(R.drawable.stc);
            } else if (c.getString(3).equalsIgnoreCase("Mobily")) {
                image.setImageResource(R.drawable.mobily);
            } else if (c.getString(3).equalsIgnoreCase("Zain")) {
                image.setImageResource(R.drawable.zain);
            } else if (c.getString(3).equalsIgnoreCase("Visafone")) {
                image.setImageResource(R.drawable.visafone);
            } else if (c.getString(3).equalsIgnoreCase("China Unicom")) {
                image.setImageResource(R.drawable.chinaunicom);
            } else if (c.getString(3).equalsIgnoreCase("Telkom Mobile")) {
                image.setImageResource(R.drawable.telcom);
            } else if (c.getString(3).equalsIgnoreCase("Natel D")) {
                image.setImageResource(R.drawable.telcom);
            } else if (c.getString(3).equalsIgnoreCase("Matrix")) {
                image.setImageResource(R.drawable.matrix);
            } else if (c.getString(3).equalsIgnoreCase("MTN")) {
                image.setImageResource(R.drawable.irn);
            } else if (c.getString(3).equalsIgnoreCase("Net One")) {
                image.setImageResource(R.drawable.netone);
            } else {
                image.setImageResource(R.drawable.notavailable);
            }
            // The location and operator name are shown exactly as stored in the row, not as they
            // were matched above.
            location_name.setText(c.getString(4));
            provider_name.setText(c.getString(3));
            // The incoming-call setting is only read and logged here; it does not change what this
            // screen shows.
            SharedPreferences sp = getSharedPreferences("call_setings", MODE_PRIVATE);

            boolean value = sp.getBoolean("in_call_value", true);
            Log.d("value", "" + value);
        }
        c.close();
        // The adapter is closed after the cursor it produced.
        ad.close();


    }
    /**
     * IDLE means the call has ended. The screen then opens EndCallActivity with the number that it
     * shows and closes itself. Off-hook and ringing states only log.
     */
    private PhoneStateListener mPhoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Any exception in a state change is printed and swallowed, so it does not propagate
            // out of the callback.
            try {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        Log.d("TAG", "onCallStateChanged: ");
                        Intent showEndCall = new Intent(OutgoingScreenAct.this, EndCallActivity.class);
                        // The number comes from tv_mobile_no, which onCreate filled from the extra
                        // before registering this listener.
                        showEndCall.putExtra("number",  tv_mobile_no.getText().toString());
                        startActivity(showEndCall);

                        OutgoingScreenAct.this.finish();


                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        //A call is established
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        //phone ringing...
                        Log.d("ringing", "onCallStateChanged: ");
                        break;
                    default:
                        Log.d("activity dialer", "Unknown phone state=" + state);


                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    };

    @Override
    protected void onDestroy() {
        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (null != telephony) {
            // Passing LISTEN_NONE with the same listener object stops its callbacks, so no idle
            // event can start EndCallActivity from a destroyed screen.
            telephony.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }


    /**
     * Reads two values from the "prefs" file: the "block" flag and, when that flag is on, an entry
     * keyed by the number itself. Any stored value other than the "NA-N" default marks the number
     * as blocked.
     */
    private void endCallIfBlocked(String incomingNumber) {
        boolean blockSet = getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("block", false);
        if (blockSet) {
            String BlockNumbers = getSharedPreferences("prefs", MODE_PRIVATE).getString(incomingNumber, "NA-N");
            if (!BlockNumbers.equals("NA-N")) {
                try {
                    // Get the boring old TelephonyManager
                    TelephonyManager telephonyManager =
                            (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                    // Get the telephony class by reflection api
                    if (telephonyManager != null) {
                        // getITelephony is a hidden TelephonyManager method, reached by reflection
                        // and made accessible. Any failure along the way, including a missing
                        // method, lands in the catch and the call is not ended.
                        Class telephonyClass = Class.forName(telephonyManager.getClass().getName());
                        Method method = telephonyClass.getDeclaredMethod("getITelephony");
                        method.setAccessible(true);
                        ITelephony telephonyService = (ITelephony) method.invoke(telephonyManager);
                        // The ringer is silenced before the call is ended.
                        telephonyService.silenceRinger();
                        telephonyService.endCall();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // When blocking is off, the number is shown on a new instance of this screen started
            // in a new task.
            Intent showDialog = new Intent(this, OutgoingScreenAct.class);
            showDialog.putExtra("number", incomingNumber);
            showDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(showDialog);
        }
    }

    /**
     * Same contacts lookup as in Outgoing, except that a failing query, such as a
     * SecurityException without contacts permission, is caught and also yields "UnKnown".
     */
    public String getContactName(String phoneNumber, Context context) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] projection = new String[]{ContactsContract.Data.DISPLAY_NAME};

        String contactName = "UnKnown";
        try {
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    contactName = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {

        }
        return contactName;
    }


}
