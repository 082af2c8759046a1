package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvovik.utils.EditValueUtils;

/**
 * Fixed window over the thumbnail strip of the trim-to-length screen: the strip scrolls under it
 * and the part inside the window is what is kept. The window leaves {@link #getLeftValue()} px
 * on each side (shaded); its width spans the trim length. A line marks the play position inside
 * the window.
 */
public class FixedInterceptionView extends View {

    private final Paint mShadowPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mWindow = new RectF();
    private final float mMargin;
    private int mTrimTime = 0;
    private int mProgress = 0;

    public FixedInterceptionView(Context context) {
        this(context, null);
    }

    public FixedInterceptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mMargin = 40 * density;
        mShadowPaint.setColor(0xCC101010);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mFramePaint.setColor(Color.WHITE);
        mProgressPaint.setColor(Color.WHITE);
        mProgressPaint.setStrokeWidth(2 * density);
    }

    public void setShadowColor(int color) {
        mShadowPaint.setColor(color);
        invalidate();
    }

    /**
     * Space (px) left of the window; the same on the right.
     */
    public float getLeftValue() {
        return Math.min(mMargin, getWidth() / 4f);
    }

    /**
     * Fits the trim length to the window.
     *
     * @param trimTime kept length, ms
     * @return seconds one thumbnail (EditValueUtils.THUMB_WIDTH px) stands for, so that trimTime
     * spans the window
     */
    public float init(int trimTime) {
        mTrimTime = trimTime;
        mProgress = 0;
        invalidate();
        float windowWidth = getWidth() - 2 * getLeftValue();
        if (windowWidth <= 0 || trimTime <= 0) {
            return EditValueUtils.ITEM_TIME;
        }
        return trimTime / 1000f * EditValueUtils.THUMB_WIDTH / windowWidth;
    }

    /**
     * @param progress play position from the window's start, ms
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(mTrimTime, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getLeftValue();
        mWindow.set(left, 0, getWidth() - left, getHeight());
        canvas.drawRect(0, 0, mWindow.left, getHeight(), mShadowPaint);
        canvas.drawRect(mWindow.right, 0, getWidth(), getHeight(), mShadowPaint);
        float half = mFramePaint.getStrokeWidth() / 2;
        canvas.drawRect(mWindow.left + half, half, mWindow.right - half, getHeight() - half, mFramePaint);
        if (mTrimTime > 0) {
            float x = mWindow.left + mWindow.width() * mProgress / mTrimTime;
            canvas.drawLine(x, 0, x, getHeight(), mProgressPaint);
        }
    }
}
