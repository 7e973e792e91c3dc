// Stand-in for the Mobile Ads request (com.google.android.gms.ads.AdRequest), which is not served
// here. The callers build it with no options, so it carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
