// Stand-in for the Mobile Ads entry point (com.google.android.gms.ads.MobileAds), which is not
// served here. There is no ad service to start, so initializing does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        // Nothing to set up: no ad is ever requested from anywhere.
    }
}
