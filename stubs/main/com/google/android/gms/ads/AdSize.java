// Stand-in for the Mobile Ads ad size (com.google.android.gms.ads.AdSize), which is not served
// here: a width and a height in dp.
package com.google.android.gms.ads;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
