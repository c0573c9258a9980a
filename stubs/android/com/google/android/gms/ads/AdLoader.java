package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

/*
 * Stand-in for the Google Mobile Ads SDK (no served version has the API the app calls). No ad
 * network can be reached here: every load ends in the caller's failure callback, and no ad is ever
 * made.
 */
public class AdLoader {

    /** Native ads are never filled: no ad network can be reached. */
    public void loadAds(AdRequest request, int maxNumberOfAds) {
    }

    public static class Builder {

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
