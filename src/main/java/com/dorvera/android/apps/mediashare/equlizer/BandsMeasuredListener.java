/*
 * On each measure pass of the rotated bands layout, sizes the shared rounded drawable on every
 * slider and widens the frequency labels to match.
 */
package com.dorvera.android.apps.mediashare.equlizer;

import android.graphics.drawable.ShapeDrawable;

class BandsMeasuredListener implements SquareLayout.OnMeasuredListener{
	final EQualizerActivity activity;
	final ShapeDrawable drawable;

	BandsMeasuredListener(EQualizerActivity activity, ShapeDrawable drawable) {
		this.activity = activity;
		this.drawable = drawable;
	}

	@Override
	public void onMeasured() {

		int bandWidth = activity.bandsLayout.getMeasuredWidth() / activity.bandCount;
		// Adds back the rounding remainder: a 1000-pixel square with 6 bands gives 166 + (1000 -
		// 996) = 170.
		int width = bandWidth + (activity.bandsLayout.getMeasuredHeight() - activity.bandCount * bandWidth);
		for (int i = 0; i < activity.bandCount; i++) {
			drawable.setIntrinsicHeight(width);
			activity.sliders[i].setProgressDrawable(drawable);
			activity.sliders[i].setBackground(drawable);
			if (activity.bandLabels[i][0].getMeasuredWidth() < width) {
				activity.bandLabels[i][0].setWidth(width);
				activity.bandLabels[i][1].setWidth(width);
			}
		}
	}
}
