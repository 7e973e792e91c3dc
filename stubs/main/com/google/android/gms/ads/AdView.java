// Stand-in for the Mobile Ads banner view (com.google.android.gms.ads.AdView), which is not served
// here. It is a plain View so layouts can hold it; it keeps what it is told and never contacts
// anything, so no ad ever loads and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final VideoController videoController = new VideoController();
    private String adUnitId;
    private AdSize adSize;
    private VideoOptions videoOptions;
    private AdListener adListener;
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

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setVideoOptions(VideoOptions videoOptions) {
        this.videoOptions = videoOptions;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Keeps the request. No ad is served, so the listener is never told of a loaded ad. */
    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /** Destroys the view's ad state: the request and the listener are dropped. */
    public void destroy() {
        request = null;
        adListener = null;
    }
}
