package com.google.android.gms.ads;

/*
 * Stand-in for the Google Mobile Ads SDK (no served version has the API the app calls). No ad
 * network can be reached here: every load ends in the caller's failure callback, and no ad is ever
 * made.
 */
public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
