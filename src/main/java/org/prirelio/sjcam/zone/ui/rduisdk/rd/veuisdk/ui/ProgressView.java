/*
 * Turns touches into seek events over a position kept in milliseconds. When scrolling is allowed,
 * a move beyond the touch slop starts a drag that maps the horizontal distance from the down point
 * onto the duration and reports each new position. A release without a drag is a click. Call
 * setDuration before setProgress, since the position is clamped to the duration current at that
 * time; onDraw fills a bar from the left edge to the position's share of the width.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A layer over the player: a tap is a click, a horizontal drag moves the position (the whole width
 * is the whole duration, in milliseconds). It draws the position as a line along its bottom.
 */
public class ProgressView extends View {

    public interface onProgressListener {
        void onStart();

        void onSeekbarChanging(int progress);

        void onProgressing(int progress);

        void onChanged();

        void onClick();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private onProgressListener mListener;
    private boolean mScroll;
    private int mDuration;
    private int mProgress;
    private float mDownX;
    private int mDownProgress;
    private boolean mDragging;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Whether a drag moves the position.
     */
    public void setScroll(boolean scroll) {
        mScroll = scroll;
    }

    public void setListener(onProgressListener listener) {
        mListener = listener;
    }

    public void setDuration(int duration) {
        // A negative duration becomes 0, which hides the bar in onDraw and pins every drag at
        // position 0.
        mDuration = Math.max(0, duration);
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mDuration));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDuration > 0) {
            // Example: width 1000 and progress 3000 of duration 12000 give x 250.
            float x = (float) getWidth() * mProgress / mDuration;
            // The bar is 1% of the view's height, but at least 2 pixels.
            float h = Math.max(2, getHeight() / 100f);
            canvas.drawRect(0, getHeight() - h, x, getHeight(), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                // A drag is measured from the position at the down event, so each move recomputes
                // the position from the total distance rather than adding steps.
                mDownProgress = mProgress;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                // With mScroll false no drag ever starts, so every gesture ends as a click.
                if (!mDragging && mScroll && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                    if (mListener != null) {
                        mListener.onStart();
                    }
                }
                if (mDragging && getWidth() > 0) {
                    // Example: width 1000, duration 60000, down at 10000 and dx 250 give 10000 +
                    // 15000 = 25000; the result is clamped to 0..duration.
                    int progress = Math.max(0, Math.min(mDuration, mDownProgress + (int) (dx * mDuration / getWidth())));
                    setProgress(progress);
                    if (mListener != null) {
                        mListener.onSeekbarChanging(progress);
                        mListener.onProgressing(progress);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    if (mDragging) {
                        mListener.onChanged();
                    } else {
                        // A tap, or any gesture while drags are off, is reported as a click on
                        // release.
                        mListener.onClick();
                    }
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends a drag like a release, but it is never reported as a
                // click.
                if (mDragging && mListener != null) {
                    mListener.onChanged();
                }
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
