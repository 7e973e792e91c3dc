/*
 * Hosts the equalizer band rows and the ad container; their OnMeasuredListener implementations are
 * registered through setonMeasured and run after each measure pass, so they must tolerate repeated
 * calls.
 */
package com.dorvera.android.apps.mediashare.equlizer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout forced square to the smaller of its two measure spec sizes, which notifies a
 * listener after every measure pass.
 */
public class SquareLayout extends LinearLayout {
	public SquareLayout(Context context) {
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr,
	                    int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public interface OnMeasuredListener{
		void onMeasured();
	}

	OnMeasuredListener measuredListener = null;

	public void setonMeasured(OnMeasuredListener listener) {
		this.measuredListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Uses whichever spec has the smaller size for both axes, so a 400 by 600 spec becomes 400
		// by 400, and children are measured against it.
		if (MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec)) {
			setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
			measureChildren(widthMeasureSpec, widthMeasureSpec);
		} else {
			setMeasuredDimension(heightMeasureSpec, heightMeasureSpec);
			measureChildren(heightMeasureSpec, heightMeasureSpec);
		}
		// Runs after the final dimension is set, so listeners read the squared size.
		if (measuredListener!=null) measuredListener.onMeasured();
	}
}
