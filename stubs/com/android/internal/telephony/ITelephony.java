package com.android.internal.telephony;

/**
 * Stand-in for the hidden framework interface, declared only so that the app compiles: at run
 * time the host's own ITelephony is loaded instead. Only the two calls the app makes are here.
 */
public interface ITelephony {
    void silenceRinger();

    boolean endCall();
}
