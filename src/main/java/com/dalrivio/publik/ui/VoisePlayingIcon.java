/*
 * Draws four white bars across the view. start posts a self-repeating tick every 80 ms that
 * advances a frame counter and redraws. stop, and detaching from the window, cancel the tick and
 * leave every bar at 30% height.
 */
package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Music playing" icon: bars that rise and fall while started, still when stopped.
 */
public class VoisePlayingIcon extends View {

    private static final int BARS = 4;
    private static final long FRAME_MS = 80;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mPlaying = false;
    private int mFrame = 0;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mPlaying) {
                mFrame++;
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public VoisePlayingIcon(Context context) {
        this(context, null);
    }

    public VoisePlayingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void start() {
        // This guard keeps a second start from posting a second tick chain, which would double the
        // speed.
        if (!mPlaying) {
            mPlaying = true;
            post(mTick);
        }
    }

    public void stop() {
        mPlaying = false;
        removeCallbacks(mTick);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        // Four bars with three equal gaps make seven slots. A width of 70 gives bars 10 wide at x
        // 0, 20, 40 and 60.
        float barW = w / (BARS * 2 - 1);
        for (int i = 0; i < BARS; i++) {
            // Each height is 30% plus 70% of |sin|. Each bar is offset by 3 frames so the bars
            // move out of step; frame 0 on bar 0 gives 0.3.
            float level = mPlaying ? (float) (0.3 + 0.7 * Math.abs(Math.sin((mFrame + i * 3) * 0.35))) : 0.3f;
            float left = i * 2 * barW;
            canvas.drawRect(left, h * (1 - level), left + barW, h, mPaint);
        }
    }
}
