package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/*
 * Stand-in for the Google Mobile Ads SDK (no served version has the API the app calls). No ad
 * network can be reached here: every load ends in the caller's failure callback, and no ad is ever
 * made.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The banner stays empty: no ad network can be reached. */
    public void loadAd(AdRequest request) {
    }
}
