package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Live waveform of the audio recorder. Each value handed to putValue is the level (dB, 0~90) of
 * one 50 ms step and becomes one bar; the newest bar sits in the middle and older ones scroll to
 * the left. A time ruler can be drawn along the bottom.
 */
public class WaveformView extends View {

    /**
     * time of one value, ms
     */
    public static final int STEP_MS = 50;
    private static final float MAX_DB = 90f;
    private static final float MIN_DB = 20f;

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRulerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Float> mValues = new ArrayList<>();
    private final float mBarWidth;
    private final float mBarGap;
    private final float mRulerHeight;
    private boolean mTimelineInBottom = false;
    private boolean mPause = true;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBarWidth = 2 * density;
        mBarGap = 1 * density;
        mRulerHeight = 20 * density;
        mWavePaint.setColor(Color.WHITE);
        mRulerPaint.setColor(Color.GRAY);
        mRulerPaint.setTextSize(10 * density);
        mLinePaint.setColor(Color.RED);
        mLinePaint.setStrokeWidth(1 * density);
    }

    /**
     * @param inBottom true draws the time ruler under the wave
     */
    public void setTimelineInBottom(boolean inBottom) {
        mTimelineInBottom = inBottom;
        invalidate();
    }

    public void setRecordingPause(boolean pause) {
        mPause = pause;
        invalidate();
    }

    /**
     * Adds the level of the next 50 ms step
     */
    public void putValue(int db) {
        float value = (Math.max(MIN_DB, Math.min(MAX_DB, db)) - MIN_DB) / (MAX_DB - MIN_DB);
        mValues.add(value);
        invalidate();
    }

    /**
     * Time the bars cover, ms
     */
    public int getPushedDuration() {
        return mValues.size() * STEP_MS;
    }

    public void deleteAll() {
        mValues.clear();
        invalidate();
    }

    public void recycle() {
        mValues.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rulerH = mTimelineInBottom ? mRulerHeight : 0;
        float waveH = getHeight() - rulerH;
        float centerY = waveH / 2f;
        float centerX = getWidth() / 2f;
        float step = mBarWidth + mBarGap;
        int size = mValues.size();
        float x = centerX - mBarWidth;
        for (int i = size - 1; i >= 0 && x + mBarWidth >= 0; i--) {
            float h = Math.max(mBarWidth / 2, mValues.get(i) * centerY * 0.9f);
            canvas.drawRect(x, centerY - h, x + mBarWidth, centerY + h, mWavePaint);
            x -= step;
        }
        if (mTimelineInBottom) {
            // one mark per second; the current time is at the centre line
            float perSecond = step * 1000f / STEP_MS;
            float nowSecond = size * STEP_MS / 1000f;
            int first = (int) Math.ceil(nowSecond - centerX / perSecond);
            int last = (int) Math.floor(nowSecond + centerX / perSecond);
            for (int s = Math.max(0, first); s <= last; s++) {
                float mx = centerX + (s - nowSecond) * perSecond;
                canvas.drawLine(mx, waveH, mx, waveH + rulerH / 3, mRulerPaint);
                String text = String.format("%02d:%02d", s / 60, s % 60);
                canvas.drawText(text, mx + 2, waveH + rulerH - 2, mRulerPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, waveH, mLinePaint);
    }
}
