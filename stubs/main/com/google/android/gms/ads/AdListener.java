// Stand-in for the Mobile Ads listener (com.google.android.gms.ads.AdListener), which is not served
// here. Subclasses override what they need.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** An ad has loaded. */
    public void onAdLoaded() {
    }
}
