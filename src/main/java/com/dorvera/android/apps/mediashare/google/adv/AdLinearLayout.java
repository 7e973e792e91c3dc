/*
 * A LinearLayout that runs the normal measure pass, then sets its own measured size straight from
 * the incoming measure specs and measures its children against those same specs. Once that is
 * done, it calls an optional SquareLayout listener so another object can react after each measure.
 */
package com.dorvera.android.apps.mediashare.google.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorvera.android.apps.mediashare.equlizer.SquareLayout;

public class AdLinearLayout extends LinearLayout {
    SquareLayout.OnMeasuredListener sizeListener=null;
    public AdLinearLayout(Context context) {
        super(context);
    }

    public AdLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
        measureChildren(widthMeasureSpec,heightMeasureSpec);
        if (sizeListener != null) {
            sizeListener.onMeasured();
        }
    }
    /**
     * Replaces any earlier listener, and null stops the callback.
     */
    public void setonMeasured(SquareLayout.OnMeasuredListener listener){
        this.sizeListener=listener;
    }
}
