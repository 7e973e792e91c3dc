/*
 * Applies user drags on the circular bass boost bar to the activity's BassBoost, turning the
 * effect off at zero and on above it.
 */
package com.dorvera.android.apps.mediashare.equlizer;

import android.media.audiofx.BassBoost;

import me.tankery.lib.circularseekbar.CircularSeekBar;

class BassBoostSeekListener implements CircularSeekBar.OnCircularSeekBarChangeListener {
	final EQualizerActivity activity;

	BassBoostSeekListener(EQualizerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartTrackingTouch(CircularSeekBar bar) {

	}

	@Override
	public void onProgressChanged(CircularSeekBar bar, float progress, boolean fromUser) {
		// Programmatic progress set by updateBassBoostProgress is ignored, so refreshing the UI
		// does not write back.
		if (fromUser) {
			BassBoost bassBoost = activity.bassBoost;
			if (bassBoost != null) {
				bassBoost.setEnabled(progress > 0f);
				if (activity.bassBoost.getStrengthSupported())
					activity.bassBoost.setStrength((short) progress);
			}
		}
	}

	@Override
	public void onStopTrackingTouch(CircularSeekBar bar) {

	}
}
