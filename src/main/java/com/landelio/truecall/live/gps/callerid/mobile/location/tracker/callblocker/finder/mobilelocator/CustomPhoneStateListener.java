/*
 * Reacts to phone call-state changes. On ringing and off-hook it reads the shared preferences file
 * "prefs", and when the "block" flag is set and the caller's number is stored there as a key, it
 * ends the call through the telephony service's internal interface, reached by reflection. When
 * the flag is off it opens OutgoingScreenAct with the number instead. The context given to the
 * constructor supplies the preferences, the system service and the activity launch.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.numberlocator.OutgoingScreenAct;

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

                // Off-hook also runs the check, so with blocking off an answered incoming call
                // starts OutgoingScreenAct once on ringing and once again here.
                endCallIfBlocked(incomingNumber);
                break;
        }
    }

    private void endCallIfBlocked(String incomingNumber) {


        //below code is for call blocking

        if(context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("block",false)){


            // A number counts as blocked when its exact string is a key holding any String value.
            // "NA-N" is only the fallback returned for a missing key, so the stored key must match
            // the number format the system reports.
            if (!context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString(incomingNumber, "NA-N").equals("NA-N")) {

                try {


                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                    if (tm != null) {
                        Class c = Class.forName(tm.getClass().getName());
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
