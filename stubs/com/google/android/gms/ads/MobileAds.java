// Stand-in for Google Mobile Ads, which no registry here serves: it only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    /**
     * Only logs applicationCode; the library starts the ads SDK with it.
     */
    public static void initialize(Context context, String applicationCode) {
        Log.i("Ads", "Mobile Ads initialized for " + applicationCode);
    }
}
