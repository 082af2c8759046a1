/*
 * Draws eight dots on a circle and runs a repeating animator whose integer step picks the
 * brightest dot, so a bright dot travels round with a fading tail. The animator runs only while
 * the view is attached and visible: attaching, detaching and visibility changes start or cancel
 * it. Each animator update stores the step and redraws. show and hide only change visibility,
 * which reaches the animator through onVisibilityChanged.
 */
package com.pelvovik.ui.avi;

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
 * Busy indicator shown while the player seeks: a ring of dots, fading round, animated while the
 * view is shown.
 */
public class AVLoadingIndicatorView extends View {

    private static final int DOTS = 8;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Runs from 0 up to DOTS inclusive; the final value 8 draws the same as 0 because onDraw takes
     * the step modulo DOTS.
     */
    private final ValueAnimator mAnimator = ValueAnimator.ofInt(0, DOTS);
    private int mStep = 0;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mAnimator.setDuration(800);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mStep = (int) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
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
        // Cancelled on detach so the infinite animator stops invalidating a view that is no longer
        // in a window.
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && isAttachedToWindow()) {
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
        float radius = Math.min(cx, cy);
        float dot = radius / 5f;
        // Dot centres sit one dot radius inside the edge so whole dots fit: a 100 by 100 view
        // gives a radius of 50, dots of 10 and a ring of 40.
        float ring = radius - dot;
        for (int i = 0; i < DOTS; i++) {
            double a = 2 * Math.PI * i / DOTS;
            // Steps since this dot was brightest: with mStep 2, dot 2 has age 0, dot 1 has age 1
            // and dot 3 has age 7.
            int age = (mStep - i + DOTS) % DOTS;
            // Alpha falls by 25 per step of age: age 0 gives 255 and age 7 gives 80.
            mPaint.setAlpha(255 - age * 200 / DOTS);
            canvas.drawCircle(cx + (float) (ring * Math.cos(a)), cy + (float) (ring * Math.sin(a)), dot, mPaint);
        }
    }
}
