// Stand-in for the Mobile Ads ad size (com.google.android.gms.ads.e_2), which is not served here:
// a width and a height in dp.
package com.google.android.gms.ads;

public final class e_2 {
    private final int width;
    private final int height;

    public e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
