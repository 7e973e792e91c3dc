// Stand-in for the circular seek bar of me.tankery.lib.circularseekbar, which is not served here:
// a small working dial. Touch turns into progress by the angle around the centre, clockwise from
// the top, over 0..1000 (the strength range of the bass boost and virtualizer it drives); the
// progress is drawn as an arc over a full circle.
package me.tankery.lib.circularseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircularSeekBar extends View {
    private static final float MAX = 1000f;

    /** Told of tracking and of every progress change. */
    public interface OnCircularSeekBarChangeListener {
        /** Tracking starts (a touch went down). */
        void onStartTrackingTouch(CircularSeekBar bar);

        /** The progress changed, by touch (fromUser) or by setProgress. */
        void onProgressChanged(CircularSeekBar bar, float progress, boolean fromUser);

        /** Tracking stops (the touch went up). */
        void onStopTrackingTouch(CircularSeekBar bar);
    }

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private OnCircularSeekBarChangeListener listener;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 6 * context.getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(stroke);
        circlePaint.setColor(Color.GRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.CYAN);
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /** Sets the progress from code (clamped to 0..1000); the listener hears fromUser false. */
    public void setProgress(float progress) {
        change(progress, false);
    }

    private void change(float value, boolean fromUser) {
        progress = Math.max(0f, Math.min(MAX, value));
        invalidate();
        if (listener != null) listener.onProgressChanged(this, progress, fromUser);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this);
                change(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                change(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The progress at a point: its angle around the centre, clockwise from the top, as 0..MAX. */
    private float progressAt(float x, float y) {
        double degrees = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        if (degrees < 0) degrees += 360;
        return (float) (degrees / 360 * MAX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = circlePaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(oval, circlePaint);
        canvas.drawArc(oval, -90, 360 * progress / MAX, false, progressPaint);
    }
}
