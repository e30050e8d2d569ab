/*
 * Broadcast receiver that acts on call broadcasts while the "in_call_value" setting in
 * "call_setings" is on. For an outgoing call it takes the dialed number, trims a prefix chosen by
 * the number's length and opens OutgoingScreenAct with the result. For any other action it swaps
 * in a fresh CustomPhoneStateListener, so call-state changes reach the blocking and lookup logic.
 * The listener is held in a static field so that a later broadcast, even one handled by another
 * receiver instance, can unregister it.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.numberlocator;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;

public class Incomming extends BroadcastReceiver {


    TextView tv_mobile_no, provider_name, location_name;
    DBAdapters ad;
    Cursor c;
    String country_code;
    Dialog dialog;
    ImageView image;
    private static final int LONG_DELAY = 3500;
    private static PhoneStateListener listener;

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();

        SharedPreferences call_preferences = context.getSharedPreferences("call_setings", Context.MODE_PRIVATE);

        Log.d("value", "" + call_preferences.getBoolean("in_call_value", true));


        // The setting defaults to true, so nothing is skipped until it has been saved as false.
        if (call_preferences.getBoolean("in_call_value", true)) {

            String phoneNumber = extras.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);

            try {
                Log.d("intent received !!", "onReceive: ");

                if (Objects.equals(intent.getAction(), Intent.ACTION_NEW_OUTGOING_CALL)) {
                    Log.d("intent received !!", "onReceive: action equals outgoing call");
                    // getResultData() returns the number as left by earlier receivers of the
                    // ordered broadcast. When it is null, the number is read from
                    // EXTRA_PHONE_NUMBER instead.
                    String ans = getResultData();


                    if (ans == null) {
                        String no = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                        // Both substrings need at least 7 characters. A shorter or missing number
                        // throws here, the catch at the end swallows the exception, and no screen
                        // opens.
                        country_code = no.substring(1, 3);
                        String findnumber = no.substring(3, 7);

                        // Lengths 12, 13 and 14 drop 2, 3 and 4 leading characters, so each keeps
                        // the last 10. For example, a 13-character number loses its first 3
                        // characters, leaving 10. Any other length is passed unchanged.
                        switch (no.length()) {
                            case 12:
                                // Besides the trimmed number, the extras carry the original intent
                                // under "data" and fixed int values under "location_name",
                                // "provider_name" and "tv_mobile_no".
                                context.startActivity(new Intent(context, OutgoingScreenAct.class).putExtra("data", intent).putExtra("number", no.substring(2)).putExtra("location_name", 4).putExtra("provider_name", 3).putExtra("tv_mobile_no", 1).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                country_code = "91";
                                break;
                            case 13:
                                context.startActivity(new Intent(context, OutgoingScreenAct.class).putExtra("data", intent).putExtra("number", no.substring(3)).putExtra("location_name", 4).putExtra("provider_name", 3).putExtra("tv_mobile_no", 1).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                                country_code = findnumber.substring(1, 3);
                                break;
                            case 14:
                                context.startActivity(new Intent(context, OutgoingScreenAct.class).putExtra("data", intent).putExtra("number", no.substring(4)).putExtra("location_name", 4).putExtra("provider_name", 3).putExtra("tv_mobile_no", 1).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                country_code = findnumber.substring(0, 2);
                                break;
                            default:
                                context.startActivity(new Intent(context, OutgoingScreenAct.class).putExtra("data", intent).putExtra("number", no).putExtra("location_name", 4).putExtra("provider_name", 3).putExtra("tv_mobile_no", 1).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                country_code = findnumber.substring(1, 4);
                                break;
                        }
                    } else {
                        // Applies the same length rule to the result data, so the screen shows the
                        // number as it stood after earlier receivers.
                        switch (ans.length()) {
                            case 12:
                                context.startActivity(new Intent(context, OutgoingScreenAct.class).putExtra("data", intent).putExtra("number", ans.substring(2)).putExtra("location_name", 4).putExtra("provider_name", 3).putExtra("tv_mobile_no", 1).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                country_code = phoneNumber.substring(1, 3);
                                break;
                            case 13:
                                context.startActivity(new Intent(context, OutgoingScreenAct.class).putExtra("data", intent).putExtra("number", ans.substring(3)).putExtra("location_name", 4).putExtra("provider_name", 3).putExtra("tv_mobile_no", 1).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                country_code = "91";
                                break;
                            case 14:
                                context.startActivity(new Intent(context, OutgoingScreenAct.class).putExtra("data", intent).putExtra("number", ans.substring(4)).putExtra("location_name", 4).putExtra("provider_name", 3).putExtra("tv_mobile_no", 1).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                country_code = phoneNumber.substring(0, 2);
                                break;
                            default:
                                context.startActivity(new Intent(context, OutgoingScreenAct.class).putExtra("data", intent).putExtra("number", ans).putExtra("location_name", 4).putExtra("provider_name", 3).putExtra("tv_mobile_no", 1).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                country_code = phoneNumber.substring(1, 4);
                                break;
                        }
                    }


                } else {
                    Log.d("intent received !!", "onReceive: action nnoott equals outgoing call");
                    //incoming
                    TelephonyManager tmgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Each such broadcast replaces the listener that the one before registered, and
                    // the listener decides whether to end the call.
                    if (tmgr != null && listener != null) {
                        // LISTEN_NONE stops the previous listener before the new one is added.
                        // Without this, every broadcast would leave one more active listener
                        // acting on the same call.
                        tmgr.listen(listener, PhoneStateListener.LISTEN_NONE);
                    }
                    // The listener keeps this context for reading preferences and launching the
                    // screen, so it is rebuilt with the current broadcast's context each time.
                    listener = new CustomPhoneStateListener(context);
                    if (tmgr != null) {
                        tmgr.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a short number or a failed telephony call, is only printed,
                // and the broadcast completes normally.
                e.printStackTrace();
            }

        }


    }
}
