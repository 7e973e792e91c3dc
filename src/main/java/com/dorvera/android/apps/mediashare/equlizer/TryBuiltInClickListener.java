/*
 * Opens the system audio effect control panel when the in-app equalizer is unavailable, or shows a
 * message when no app handles that intent.
 */
package com.dorvera.android.apps.mediashare.equlizer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.view.View;
import android.widget.TextView;

class TryBuiltInClickListener implements View.OnClickListener {
	final EQualizerActivity activity;
	final TextView textView;

	TryBuiltInClickListener(EQualizerActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onClick(View v) {
		Intent internal = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);

		// resolveActivity returns null when no installed activity matches, in which case
		// startActivity would throw.
		if (internal.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(internal);
		}
		else textView.setText(" No equalizer found :(");
	}
}
