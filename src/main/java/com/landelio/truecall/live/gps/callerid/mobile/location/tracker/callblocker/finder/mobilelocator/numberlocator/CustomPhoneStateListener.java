/*
 * Incomming registers this listener for each broadcast that is not an outgoing call. It handles
 * RINGING and OFFHOOK alike by calling endCallIfBlocked, and it ignores IDLE. Blocking depends on
 * two entries in the "prefs" file: the boolean "block" and a String stored under the caller's
 * number.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.numberlocator;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

//below class is used for call blocking
public class CustomPhoneStateListener extends PhoneStateListener {
    private Context context;

    public CustomPhoneStateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:

                break;

            case TelephonyManager.CALL_STATE_RINGING:
                endCallIfBlocked(incomingNumber);
                // called when someone is ringing to this phone

                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:

                endCallIfBlocked(incomingNumber);
                break;
        }
    }

    private void endCallIfBlocked(String incomingNumber) {


        //below code is for call blocking

        if(context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("block",false)){


            // Unknown numbers land in the empty branch and are left alone. Only a number stored as
            // a key with a String value other than the "NA-N" fallback goes on to be ended.
            if (context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString(incomingNumber, "NA-N").equals("NA-N")) {

            } else {


                try {


                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                    if (tm != null) {
                        Class c = Class.forName(tm.getClass().getName());
                        // getDeclaredMethod searches only the runtime TelephonyManager class
                        // itself. If the method is absent or the invoke fails, the catch below
                        // logs the exception and the call keeps ringing.
                        Method m = c.getDeclaredMethod("getITelephony");
                        m.setAccessible(true);
                        com.android.internal.telephony.ITelephony telephony = (com.android.internal.telephony.ITelephony) m.invoke(tm); // Get the internal ITelephony object
                        telephony.silenceRinger(); // Silence the ringer
                        telephony.endCall(); // End the call!
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }else{
            //number Locator

            context.startActivity(new Intent(context, OutgoingScreenAct.class).putExtra("number", incomingNumber).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        }


    }


}
