/*
 * Video lifecycle callback attached to the ad's controller that logs when ad video playback ends
 * and otherwise keeps the default behaviour.
 */
package com.dorvera.android.apps.mediashare.equlizer;

import android.util.Log;

import com.google.android.gms.ads.VideoController;

class VideoPlaybackListener extends VideoController.VideoLifecycleCallbacks {
	final AdMeasuredListener owner;

	VideoPlaybackListener(AdMeasuredListener owner) {
		this.owner = owner;
	}

	@Override
	public void onVideoEnd() {
		Log.d("EXAMPLE", "Video playback is finished.");
		super.onVideoEnd();
	}
}
