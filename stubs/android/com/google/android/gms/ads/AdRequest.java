package com.google.android.gms.ads;

/*
 * Stand-in for the Google Mobile Ads SDK (no served version has the API the app calls). No ad
 * network can be reached here: every load ends in the caller's failure callback, and no ad is ever
 * made.
 */
public class AdRequest {

    /** Answer code of a load that found no network. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
