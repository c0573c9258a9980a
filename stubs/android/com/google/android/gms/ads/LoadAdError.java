package com.google.android.gms.ads;

/*
 * Stand-in for the Google Mobile Ads SDK (no served version has the API the app calls). No ad
 * network can be reached here: every load ends in the caller's failure callback, and no ad is ever
 * made.
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }

}
