package org.prirelio.sjcam.zone.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * One half of AudioIndicatorLayout: barNum vertical bars side by side, bar i as high as the current
 * value of animator i. The top half stands its bars on its bottom edge (next to the divider), the
 * bottom half hangs them from its top edge, so the two mirror each other.
 */
public class AudioIndicator extends View {
    private final List<ValueAnimator> mAnimList;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator.AnimatorUpdateListener mUpdate = animation -> invalidate();
    private int mBarNum;
    private int mStepNum;
    private int mDuration;
    private boolean mTop;

    public AudioIndicator(Context context, List<ValueAnimator> animList) {
        super(context);
        mAnimList = animList;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setBarNum(int barNum) {
        mBarNum = barNum;
        invalidate();
    }

    public void setStepNum(int stepNum) {
        mStepNum = stepNum;
    }

    public void setDuration(int duration) {
        mDuration = duration;
        for (ValueAnimator animator : mAnimList) {
            animator.setDuration(duration);
        }
    }

    public void setBarColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setTop(boolean top) {
        mTop = top;
        invalidate();
    }

    public void start() {
        for (ValueAnimator animator : mAnimList) {
            animator.removeUpdateListener(mUpdate);
            animator.addUpdateListener(mUpdate);
            if (!animator.isStarted()) {
                animator.start();
            }
        }
    }

    public void stop() {
        for (ValueAnimator animator : mAnimList) {
            animator.removeUpdateListener(mUpdate);
            animator.cancel();
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int bars = Math.min(mBarNum, mAnimList.size());
        if (bars <= 0) {
            return;
        }
        float slot = (float) getWidth() / bars;
        // Half of each slot is bar, half is gap.
        float barWidth = slot / 2f;
        int height = getHeight();
        for (int i = 0; i < bars; i++) {
            ValueAnimator animator = mAnimList.get(i);
            if (!animator.isRunning()) {
                continue;
            }
            Object value = animator.getAnimatedValue();
            float barHeight = value instanceof Float ? Math.min((Float) value, height) : 0f;
            float left = i * slot + (slot - barWidth) / 2f;
            if (mTop) {
                canvas.drawRect(left, height - barHeight, left + barWidth, height, mPaint);
            } else {
                canvas.drawRect(left, 0, left + barWidth, barHeight, mPaint);
            }
        }
    }
}
