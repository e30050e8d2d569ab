package com.facebook.ads;

/** Stand-in for the Audience Network's load error. */
public class AdError {
    private final int errorCode;

    /**
     * Holds only the code; the real AdError also carries an error message.
     */
    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
