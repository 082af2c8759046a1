/*
 * Draws a progress ring around the centred text and animates it over time. start resets the
 * progress and posts mTick; each frame, mTick turns the elapsed time into a percentage, redraws,
 * and reposts itself until the run completes. ProgressType picks whether the ring grows from 0 or
 * shrinks from 100.
 */
package org.prirelio.sjcam.zone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text in a circle with a progress arc around it. start() runs the arc over timeMillis: COUNT
 * fills it from empty, COUNT_BACK empties it from full (a countdown).
 */
public class CircleTextProgressbar extends AppCompatTextView {

    public enum ProgressType {
        COUNT,
        COUNT_BACK
    }

    private static final long FRAME_MS = 16;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private ProgressType mProgressType = ProgressType.COUNT;
    private int mProgressLineWidth = 8;
    private long mTimeMillis = 3000;
    private int mProgressColor = Color.BLUE;
    private int mOutLineColor = Color.BLACK;
    private int mInCircleColor = Color.TRANSPARENT;
    /** Progress 0..100. */
    private int mProgress;
    private long mStartedAt;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - mStartedAt;
            // Percentage of timeMillis elapsed, capped at 100. With 3000 ms and 750 ms elapsed,
            // 750*100/3000 = 25, so COUNT shows 25 and COUNT_BACK shows 75. A zero or negative
            // time completes at once.
            int done = mTimeMillis <= 0 ? 100 : (int) Math.min(100, elapsed * 100 / mTimeMillis);
            mProgress = mProgressType == ProgressType.COUNT ? done : 100 - done;
            invalidate();
            // Stops rescheduling once complete, so the ring stays full under COUNT or empty under
            // COUNT_BACK.
            if (done < 100) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    public void setProgressType(ProgressType type) {
        mProgressType = type == null ? ProgressType.COUNT : type;
        resetProgress();
    }

    public void setProgressLineWidth(int width) {
        mProgressLineWidth = width;
        invalidate();
    }

    public void setTimeMillis(long timeMillis) {
        // Read on every tick, so a change also affects a run already in progress.
        mTimeMillis = timeMillis;
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    public void setOutLineColor(int color) {
        mOutLineColor = color;
        invalidate();
    }

    public void setInCircleColor(int color) {
        mInCircleColor = color;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    /** Runs the arc from its start over timeMillis. */
    public void start() {
        // Drops any pending tick first, so a restart never runs two loops at once.
        removeCallbacks(mTick);
        resetProgress();
        mStartedAt = SystemClock.uptimeMillis();
        post(mTick);
    }

    private void resetProgress() {
        mProgress = mProgressType == ProgressType.COUNT ? 0 : 100;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick loop so it does not keep reposting on a detached view.
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float half = mProgressLineWidth / 2f;
        // The stroke is centred on the circle, so the radius is pulled in by half the line width
        // to keep the stroke inside the view. A 100 px view with an 8 px line gives radius 46,
        // with the stroke running from 42 to 50.
        float radius = size / 2f - half;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mInCircleColor);
        // The fill stops at the stroke's inner edge, 42 px in that example.
        canvas.drawCircle(cx, cy, radius - half, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mProgressLineWidth);
        mPaint.setColor(mOutLineColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(mProgressColor);
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starts at the top (-90 degrees) and sweeps clockwise by the progress percentage of a
        // full turn; 50 gives 180 degrees.
        canvas.drawArc(mArcRect, -90, 360f * mProgress / 100f, false, mPaint);
        // The text is drawn last so it sits on top of the circle.
        super.onDraw(canvas);
    }
}
