/*
 * Folds and unfolds a view by animating its height over 200 ms, writing each frame's value into
 * the view's own LayoutParams. expand measures the natural height first, then grows the view from
 * 0 to that height. collapse shrinks the view from its current laid-out height to 0, then hides it
 * and restores its original height setting. Neither method keeps state between calls; each call
 * starts a new animator.
 */
package com.dalrivio.camera.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unfolds and folds a menu group by animating its height.
 */
public class ViewAnimationUtils {

    private static final long DURATION = 200;

    /**
     * Shows view, growing from no height to its natural height.
     */
    public static void expand(final View view) {
        // With a View parent, the width is capped at the parent's width (AT_MOST), so wrapping
        // text reports its real height; otherwise the width is unspecified.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0,
                view.getParent() instanceof View ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        // An unspecified height lets the measure report the full content height rather than the
        // current one, which may be 0.
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int target = view.getMeasuredHeight();
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        // Setting the height to 0 before making the view VISIBLE keeps it from appearing at full
        // size for one frame.
        params.height = 0;
        view.setLayoutParams(params);
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(0, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            params.height = (int) animation.getAnimatedValue();
            if (animation.getAnimatedFraction() >= 1f) {
                // On the last frame the height becomes WRAP_CONTENT, so later content changes
                // resize the view instead of leaving it fixed at the measured pixels.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            view.setLayoutParams(params);
        });
        animator.start();
    }

    /**
     * Shrinks view to no height, then hides it (GONE) and gives it back its natural height.
     */
    public static void collapse(final View view) {
        // An unlaid view has height 0, and then the animation runs from 0 to 0.
        final int start = view.getHeight();
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        final int original = params.height;
        ValueAnimator animator = ValueAnimator.ofInt(start, 0);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            params.height = (int) animation.getAnimatedValue();
            if (animation.getAnimatedFraction() >= 1f) {
                view.setVisibility(View.GONE);
                // Restoring the original setting (for example WRAP_CONTENT) while the view is GONE
                // lets it show at its normal height later.
                params.height = original;
            }
            view.setLayoutParams(params);
        });
        animator.start();
    }
}
