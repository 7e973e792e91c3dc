package com.dorvera.android.apps.mediashare.equlizer;

import android.util.Log;

import com.google.android.gms.ads.m;

/**
 * Logs the end of ad video playback, then defers to the base behaviour.
 */
class VideoPlaybackListener extends m.a_2 {
	final AdMeasuredListener owner;

	VideoPlaybackListener(AdMeasuredListener owner) {
		this.owner = owner;
	}

	@Override
	public void a() {
		Log.d("EXAMPLE", "Video playback is finished.");
		super.a();
	}
}
