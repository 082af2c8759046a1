/*
 * Draws a number of bars whose heights are fractions of the padded height. While playing, a
 * runnable posted on the view about every FRAME_MS advances a frame counter, recomputes each bar
 * from a sine wave, redraws, and posts itself again. stop clears the flag, cancels the tick and
 * drops the bars back to 0.2. Detaching cancels the tick, and attaching restarts it if still
 * playing.
 */
package com.pelvovik.demo.text.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Playing" icon: a few bars that rise and fall while started, and rest low when stopped.
 */
public class VoisePlayingIcon extends View {

    private static final int BAR_COUNT = 4;
    private static final long FRAME_MS = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fractions of the drawable height, from 0.2 to 1.
     */
    private final float[] mHeights = new float[BAR_COUNT];
    private boolean mPlaying = false;
    private int mFrame = 0;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // A tick already queued when stop ran sees the flag cleared and ends the loop.
            if (!mPlaying) {
                return;
            }
            // Example: at frame 1, bar 0 is 0.6 + 0.4·sin(0.6) ≈ 0.83.
            mFrame++;
            for (int i = 0; i < BAR_COUNT; i++) {
                // each bar follows its own phase of a slow wave, 0.2~1 of the height
                mHeights[i] = 0.6f + 0.4f * (float) Math.sin((mFrame + i * 3) * 0.6);
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public VoisePlayingIcon(Context context) {
        this(context, null);
    }

    public VoisePlayingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        resetHeights();
    }

    private void resetHeights() {
        for (int i = 0; i < BAR_COUNT; i++) {
            mHeights[i] = 0.2f;
        }
    }

    public void start() {
        // A second start would post a second loop and double the rate.
        if (mPlaying) {
            return;
        }
        mPlaying = true;
        post(mTick);
    }

    public void stop() {
        mPlaying = false;
        removeCallbacks(mTick);
        resetHeights();
        invalidate();
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPlaying) {
            // Removed before posting so that only one loop runs.
            removeCallbacks(mTick);
            post(mTick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mTick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // Example: a padded width of 40 gives slots of 10 and bars of 6, each inset by 2.
        float slot = w / BAR_COUNT;
        float barW = slot * 0.6f;
        float bottom = getPaddingTop() + h;
        for (int i = 0; i < BAR_COUNT; i++) {
            float left = getPaddingLeft() + i * slot + (slot - barW) / 2f;
            canvas.drawRect(left, bottom - h * mHeights[i], left + barW, bottom, mPaint);
        }
    }
}
