/*
 * Builder-style wrapper around a single linear float ValueAnimator. setValueAnimator creates the
 * animator and attaches bridges that forward each value and the end to whichever listeners are
 * stored when those events fire, so listeners may be set before or after it. startAnimator does
 * nothing until setValueAnimator has been called.
 */
package com.sr.uisdk.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * A float ValueAnimator with an update and an end listener; used to fade the window behind a
 * popup.
 */
public class AnimUtil {
    private ValueAnimator valueAnimator;
    private UpdateListener updateListener;
    private EndListener endListener;

    /**
     * Builds a new animator from start to end over duration milliseconds, replacing any earlier
     * one.
     */
    public AnimUtil setValueAnimator(float start, float end, long duration) {
        // A running animator is cancelled before being replaced; cancelling still fires
        // onAnimationEnd, so the end listener also hears about the old run.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            if (updateListener != null) {
                // The cast to float works because ofFloat produces Float values.
                updateListener.progress((float) animation.getAnimatedValue());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    endListener.endUpdate(animation);
                }
            }
        });
        return this;
    }

    public void startAnimator() {
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }

    public AnimUtil addUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
        return this;
    }

    public AnimUtil addEndListner(EndListener listener) {
        this.endListener = listener;
        return this;
    }

    public interface UpdateListener {
        void progress(float progress);
    }

    public interface EndListener {
        void endUpdate(Animator animator);
    }
}
