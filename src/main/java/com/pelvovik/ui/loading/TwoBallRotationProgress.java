/*
 * Runs a linear 0–360 animator that lasts one second and repeats without end, redrawing on each
 * update. Each redraw places two balls on opposite sides of the centre at that angle. The animator
 * runs only while the view is attached and visible, and it is cancelled on detach or when the view
 * is hidden.
 */
package com.pelvovik.ui.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * Busy mark: two balls circling each other while the view is shown.
 */
public class TwoBallRotationProgress extends View {

    private final Paint mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 360f);
    private float mAngle = 0;

    public TwoBallRotationProgress(Context context) {
        this(context, null);
    }

    public TwoBallRotationProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint1.setColor(Color.parseColor("#FF3B5C"));
        mPaint2.setColor(Color.parseColor("#3BC8FF"));
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Field initialisers run only after View's constructor returns, so a call made during
        // super() would find the animator still null.
        if (mAnimator == null) {
            return;
        }
        if (visibility == VISIBLE && isAttachedToWindow()) {
            // start() is skipped when the animator is already running, so the angle doesn't jump
            // back to 0.
            if (!mAnimator.isStarted()) {
                mAnimator.start();
            }
        } else {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // For a 120×120 view, r = 20 and d = 40, so d + r = 60 and both balls stay inside the box.
        float r = Math.min(cx, cy) / 3f;
        float d = Math.min(cx, cy) - r;
        double a = Math.toRadians(mAngle);
        canvas.drawCircle(cx + (float) (d * Math.cos(a)), cy + (float) (d * Math.sin(a)), r, mPaint1);
        // The second ball is the first one mirrored through the centre.
        canvas.drawCircle(cx - (float) (d * Math.cos(a)), cy - (float) (d * Math.sin(a)), r, mPaint2);
    }
}
