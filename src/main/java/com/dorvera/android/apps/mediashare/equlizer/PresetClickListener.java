/*
 * Applies the preset whose index is the clicked button's id, then refreshes the sliders and the
 * preset label.
 */
package com.dorvera.android.apps.mediashare.equlizer;

import android.view.View;

class PresetClickListener implements View.OnClickListener {
	final EQualizerActivity activity;

	PresetClickListener(EQualizerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.equalizer.usePreset((short) view.getId());
		activity.refreshUi();
	}
}
