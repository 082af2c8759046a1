/*
 * Draws tick marks over a standard SeekBar. After the bar itself is drawn, each highlight is
 * placed along the track between the paddings in proportion to getMax, as a 2-pixel-wide tick
 * above the vertical centre.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The player's seek bar; it can mark positions (highlights, in the bar's progress units) with
 * small ticks above the track.
 */
public class RdSeekBar extends SeekBar {

    private final Paint mHighLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] mHighLights;

    public RdSeekBar(Context context) {
        this(context, null);
    }

    public RdSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public RdSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHighLightPaint.setColor(Color.YELLOW);
    }

    /**
     * Positions to mark; null clears the marks.
     */
    public void setHighLights(int[] highLights) {
        mHighLights = highLights;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without marks or with a max of 0 or less, which also keeps the division
        // below from dividing by zero.
        if (mHighLights == null || getMax() <= 0) {
            return;
        }
        int left = getPaddingLeft();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float cy = getHeight() / 2f;
        float half = Math.max(2, getHeight() / 8f);
        for (int position : mHighLights) {
            // Positions past max sit at the right end. Example: left padding 10, track width 400,
            // max 200 and position 50 give x 110.
            float x = left + width * Math.min(position, getMax()) / (float) getMax();
            // Each tick spans from two half-heights to one half-height above the centre; a
            // half-height is an eighth of the view's height, but at least 2 px.
            canvas.drawRect(x - 1, cy - half * 2, x + 1, cy - half, mHighLightPaint);
        }
    }
}
