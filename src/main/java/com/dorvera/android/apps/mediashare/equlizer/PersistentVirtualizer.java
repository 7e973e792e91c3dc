/*
 * Virtualizer on an audio session that enables itself, restores saved settings from the MS_PLAYER
 * preferences and wires a circular seek bar to its strength. saveSettings writes the current
 * settings back under the same key.
 */
package com.dorvera.android.apps.mediashare.equlizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.Virtualizer;
import android.os.Build;

import me.tankery.lib.circularseekbar.CircularSeekBar;

class PersistentVirtualizer extends Virtualizer {

	PersistentVirtualizer(int priority, int audioSession, CircularSeekBar circleSeekBar) {
		super(priority, audioSession);

		this.setEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Forcing auto mode can throw, so a failure is logged and the effect keeps its default
			// mode.
			try { this.forceVirtualizationMode(VIRTUALIZATION_MODE_AUTO); } catch (Exception el) { el.printStackTrace(); }
		}
		// Settings load before the bar reads the strength, so the bar shows the restored value.
		loadSettings(circleSeekBar.getContext(), this);
		circleSeekBar.setProgress(this.getRoundedStrength());
		circleSeekBar.setOnSeekBarChangeListener(new VirtualizerSeekListener(this));
	}


	private void loadSettings(Context context, Virtualizer virtualizer) {
		try {
			SharedPreferences pref = context.getSharedPreferences("MS_PLAYER", Context.MODE_PRIVATE);
			String virtProperties = pref.getString("Virtualizer.Settings", "");
			// An empty string means nothing was saved; a malformed one throws and is only logged.
			if (!virtProperties.equals("")) virtualizer.setProperties(new Virtualizer.Settings(virtProperties));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	void saveSettings(Context context, Virtualizer virtualizer) {
		try {
			SharedPreferences pref = context.getSharedPreferences("MS_PLAYER", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("Virtualizer.Settings", virtualizer.getProperties().toString());
			editor.apply();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
