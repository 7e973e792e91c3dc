/*
 * Creates and loads one banner the first time the ad container is measured, sizing it in dp to the
 * container and picking an ad unit by height. A shared one-slot flag makes the work run only once,
 * and a shared one-slot controller array passes the ad's video controller to AdEventListener.
 */
package com.dorvera.android.apps.mediashare.equlizer;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.dorvera.android.apps.mediashare.google.adv.AdLinearLayout;

class AdMeasuredListener implements SquareLayout.OnMeasuredListener{
	final EQualizerActivity activity;
	/**
	 * One-slot flag shared with the activity, true until the first ad is built.
	 */
	final boolean[] enabledFlags;
	final AdLinearLayout layout;
	final VideoController[] videoControllers;

	AdMeasuredListener(EQualizerActivity activity, boolean[] enabledFlags, AdLinearLayout layout, VideoController[] videoControllers) {
		this.activity = activity;
		this.enabledFlags = enabledFlags;
		this.layout = layout;
		this.videoControllers = videoControllers;
	}

	@Override
	public void onMeasured() {
		String titlead, size; int h,w;
		if (enabledFlags[0]) {
			activity.adView = new AdView(activity.getApplicationContext());

			h = (int) EQualizerActivity.pxToDp(layout.getMeasuredHeight(), activity.getApplicationContext());
			w = (int) EQualizerActivity.pxToDp(layout.getMeasuredWidth(), activity.getApplicationContext());
			// Height in dp picks the unit: 300 is large, 200 medium, and 132 or less small.
			if (h > 250) {
				activity.adView.setAdUnitId("YOUR_LARGE_AD_UNIT_ID");
				size = w + "  " + h;
				titlead = "ads large--";
			} else if (h > 132) {
				activity.adView.setAdUnitId("YOUR_MEDIUM_AD_UNIT_ID");
				size = w + "  " + h;
				titlead = "ads medium--";
			} else {
				activity.adView.setAdUnitId("YOUR_SMALL_AD_UNIT_ID");
				size = w + "  " + h;
				titlead = "ads small--";
			}
			Log.d(titlead, size);
			activity.adView.setAdSize(new AdSize(w, h));
			layout.addView(activity.adView, 0);

			VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
			videoOptionsBuilder.setStartMuted(true);
			activity.adView.setVideoOptions(videoOptionsBuilder.build());

			// Stored before the ad listener is set and the ad is loaded, so onAdLoaded finds it
			// filled.
			videoControllers[0] = activity.adView.getVideoController();
			videoControllers[0].setVideoLifecycleCallbacks(new VideoPlaybackListener(this));
			activity.adView.setAdListener(new AdEventListener(this));
			// Create an ad request.
			AdRequest adRequest = new AdRequest.Builder().build();
			activity.adView.loadAd(adRequest);
			// Cleared so later measure passes, which call this method again, add no second AdView.
			enabledFlags[0] = false;
		}
	}
}
