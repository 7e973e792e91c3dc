/*
 * Writes user drags on the circular virtualizer bar to the effect's strength when the device
 * supports setting it.
 */
package com.dorvera.android.apps.mediashare.equlizer;

import me.tankery.lib.circularseekbar.CircularSeekBar;

class VirtualizerSeekListener implements CircularSeekBar.OnCircularSeekBarChangeListener {
	final PersistentVirtualizer virtualizer;

	VirtualizerSeekListener(PersistentVirtualizer virtualizer) {
		this.virtualizer = virtualizer;
	}

	@Override
	public void onStartTrackingTouch(CircularSeekBar bar) {

	}

	@Override
	public void onProgressChanged(CircularSeekBar bar, float progress, boolean fromUser) {
		// Only user drags on supported devices change the strength; the short cast truncates, so
		// 37.9 becomes 37.
		if (fromUser && virtualizer.getStrengthSupported())
			virtualizer.setStrength((short) progress);
	}

	@Override
	public void onStopTrackingTouch(CircularSeekBar bar) {

	}
}
