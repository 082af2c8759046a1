/*
 * Hides the seek bar's own track and draws a thin rounded bar instead, filled from the left end up
 * to the position of the current progress. Above that point it can show the value, offset by a
 * minimum. super.onDraw then draws the stock thumb on top. Colours, the text switch, the minimum
 * and the track margin are plain fields whose setters redraw.
 */
package com.dalrivio.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Slider of the recorder's settings: a track in the background colour filled with the progress
 * colour up to the thumb, and optionally the value (progress + min value) over the thumb.
 */
public class ExtSeekBar extends AppCompatSeekBar {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;
    /**
     * The unfilled part of the track defaults to semi-transparent white.
     */
    private int mBgColor = Color.argb(0x55, 0xff, 0xff, 0xff);
    private int mProgressColor = Color.WHITE;
    private boolean mEnableText = true;
    private int mMinValue = 0;
    private int mMargin = 0;

    public ExtSeekBar(Context context) {
        this(context, null);
    }

    public ExtSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public ExtSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        // A transparent progress drawable hides the stock track, so only the bar drawn in onDraw
        // shows.
        setProgressDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 11sp converted to pixels, so the value text follows the user's font scale.
        mPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setBGColor(int color) {
        mBgColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    /**
     * Whether the value shows over the thumb.
     */
    public void enableText(boolean enable) {
        mEnableText = enable;
        invalidate();
    }

    /**
     * Value shown for progress 0.
     */
    public void setMinValue(int minValue) {
        mMinValue = minValue;
        invalidate();
    }

    /**
     * Extra space (px) between the track ends and the view's padding.
     */
    public void setProgressDrawableMargin(int margin) {
        // Negative margins are treated as 0.
        mMargin = Math.max(0, margin);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + mMargin;
        float right = getWidth() - getPaddingRight() - mMargin;
        float cy = getHeight() / 2f;
        // Half the track thickness, giving a 3dp bar; it is also the corner radius, so the ends
        // are fully round.
        float half = 1.5f * mDensity;
        // Scales progress over max along the track; with a track from 100 to 500 and progress 25
        // of 100, x is 200. A max of 0 puts the fill end at the left instead of dividing by zero.
        float x = getMax() > 0 ? left + (right - left) * getProgress() / getMax() : left;
        mPaint.setColor(mBgColor);
        mRect.set(left, cy - half, right, cy + half);
        canvas.drawRoundRect(mRect, half, half, mPaint);
        mPaint.setColor(mProgressColor);
        mRect.set(left, cy - half, x, cy + half);
        canvas.drawRoundRect(mRect, half, half, mPaint);
        if (mEnableText) {
            // The shown value is shifted by mMinValue, so progress 0 with a minimum of 10 reads
            // 10.
            String text = String.valueOf(getProgress() + mMinValue);
            float width = mPaint.measureText(text);
            // The text is centred on the fill end, with its baseline 10dp above the track's centre
            // line.
            canvas.drawText(text, x - width / 2, cy - 10 * mDensity, mPaint);
        }
        // Drawn last so the stock thumb sits over the custom track and text.
        super.onDraw(canvas);
    }
}
