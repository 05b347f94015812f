// Stand-in for Google Mobile Ads, which no registry here serves: an empty banner view that logs
// each ad request instead of loading an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The request argument is never read.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "Ad requested");
    }
}
