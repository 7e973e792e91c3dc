// Stand-in for the Mobile Ads listener (com.google.android.gms.ads.b_2), which is not served here.
// Subclasses override what they need.
package com.google.android.gms.ads;

public abstract class b_2 {
    /** An ad has loaded. */
    public void d() {
    }
}
