/*
 * Ad listener that, once an ad loads, logs whether it carries video by reading the controller that
 * AdMeasuredListener stores in the shared one-slot array before loading.
 */
package com.dorvera.android.apps.mediashare.equlizer;

import android.util.Log;

class AdEventListener extends com.google.android.gms.ads.AdListener {
	final AdMeasuredListener owner;

	AdEventListener(AdMeasuredListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAdLoaded() {
		// Log whether the ad contains a video asset.
		String vmMessage;
		if (owner.videoControllers[0].hasVideoContent()) {
			vmMessage = "Received an ad that contains a video asset.";
		} else {
			vmMessage = "Received an ad that does not contain a video asset.";
		}
		Log.d("EXAMPLE", vmMessage);
	}
}
