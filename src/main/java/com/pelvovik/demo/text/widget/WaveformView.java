package com.pelvovik.demo.text.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Live waveform of a voice recording made of segments. Each level (dB) handed to putValue becomes
 * one bar, the newest at the right. The recorded time is counted while not paused and reported
 * through WaveListener.onTime.
 */
public class WaveformView extends View {

    /**
     * a recording shorter than this is too short to keep
     */
    private static final long MIN_DURATION = 1000;
    /**
     * level of a full bar
     */
    private static final float MAX_DB = 90f;
    /**
     * levels below this are silence
     */
    private static final float MIN_DB = 30f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Float> mValues = new ArrayList<>();
    private final float mBarWidth;
    private final float mBarGap;
    private WaveListener mListener;
    private boolean mPause = true;
    /**
     * time of the finished segments, ms
     */
    private long mDoneDuration = 0;
    /**
     * start of the running segment (uptime)
     */
    private long mSegmentStart = 0;
    private boolean mCanRecording = false;
    private float mLastX;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBarWidth = 2 * density;
        mBarGap = 1 * density;
        mPaint.setColor(Color.WHITE);
    }

    public void setListener(WaveListener listener) {
        mListener = listener;
    }

    /**
     * @param pause true ends the running segment, false starts a new one
     */
    public void setRecordingPause(boolean pause) {
        if (pause == mPause) {
            return;
        }
        if (pause) {
            mDoneDuration = getDuration();
        } else {
            mSegmentStart = SystemClock.uptimeMillis();
        }
        mPause = pause;
    }

    /**
     * Adds the level of the moment (dB, 20·log10 of the amplitude) while recording
     */
    public void putValue(int db) {
        if (mPause) {
            return;
        }
        float value = (Math.max(MIN_DB, Math.min(MAX_DB, db)) - MIN_DB) / (MAX_DB - MIN_DB);
        mValues.add(value);
        long duration = getDuration();
        boolean can = duration >= MIN_DURATION;
        if (mListener != null) {
            if (can != mCanRecording) {
                mListener.onCanRecording(can);
            }
            mListener.onTime(duration);
        }
        mCanRecording = can;
        invalidate();
    }

    /**
     * Recorded time of all segments, ms
     */
    public long getDuration() {
        if (mPause) {
            return mDoneDuration;
        }
        return mDoneDuration + (SystemClock.uptimeMillis() - mSegmentStart);
    }

    /**
     * @return true when enough has been recorded to keep it
     */
    public boolean isLimited() {
        return getDuration() >= MIN_DURATION;
    }

    /**
     * Clears every segment
     */
    public void deleteAll() {
        mValues.clear();
        mDoneDuration = 0;
        mSegmentStart = SystemClock.uptimeMillis();
        mPause = true;
        mCanRecording = false;
        if (mListener != null) {
            mListener.onTime(0);
            mListener.onCanRecording(false);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mLastX) > mBarWidth && mListener != null) {
                    mListener.onDrag();
                }
                mLastX = event.getX();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float halfH = getHeight() / 2f;
        float step = mBarWidth + mBarGap;
        float x = getWidth() - getPaddingRight() - mBarWidth;
        for (int i = mValues.size() - 1; i >= 0 && x >= getPaddingLeft(); i--) {
            float h = Math.max(mBarWidth, mValues.get(i) * halfH);
            canvas.drawRect(x, halfH - h, x + mBarWidth, halfH + h, mPaint);
            x -= step;
        }
    }

    public interface WaveListener {
        /**
         * @param duration recorded time, ms
         */
        void onTime(long duration);

        /**
         * @param cansRecording true once enough has been recorded to keep it
         */
        void onCanRecording(boolean cansRecording);

        /**
         * The waveform was dragged
         */
        void onDrag();
    }
}
