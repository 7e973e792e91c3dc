// Stand-in for the Mobile Ads banner view (com.google.android.gms.ads.AdView), which is not served
// here. It is a plain View so layouts can hold it; it keeps what it is told and never contacts
// anything, so no ad ever loads and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final m videoController = new m();
    private String adUnitId;
    private e_2 adSize;
    private n videoOptions;
    private b_2 adListener;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(e_2 adSize) {
        this.adSize = adSize;
    }

    public void setVideoOptions(n videoOptions) {
        this.videoOptions = videoOptions;
    }

    public m getVideoController() {
        return videoController;
    }

    public void setAdListener(b_2 adListener) {
        this.adListener = adListener;
    }

    /** Keeps the request. No ad is served, so the listener is never told of a loaded ad. */
    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /** Destroys the view's ad state: the request and the listener are dropped. */
    public void a() {
        request = null;
        adListener = null;
    }
}
