/*
 * A SeekBar laid on its side: sizes and measure specs reach the superclass with width and height
 * swapped, drawing turns the canvas a quarter turn, and a touch sets progress from its height with
 * the top as the maximum.
 */
package com.dalsatra.hdvideoplayer.widgets1;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn bottom to top, for the equalizer's bands.
 */
public class VerticalSeekBar extends SeekBar {
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The superclass measured with the specs swapped, so its width is the bar's length;
        // reporting it as the height makes the view tall.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After the -90 degree turn, content would fall above the view, so it is shifted back by
        // the height.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getHeight() == 0) {
            return false;
        }
        // Example: max 100, height 400, a touch at y=100 gives 100 - 25 = 75; a touch at the
        // bottom gives 0.
        setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
        updateThumb();
        return true;
    }

    /** Redraws the thumb at the current progress. */
    public void updateThumb() {
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
