/*
 * Builds ObjectAnimators on a view's named float properties, each with its own duration and start
 * delay, and uses them for a double-tap like effect. getImageView places a 300×300 heart at the
 * touch point and adds it to the parent. playAnimation then starts all of its animators together
 * in one AnimatorSet, and the start delays make them play as phases. At the end the heart is
 * removed from the parent passed in, so both calls must receive the same parent.
 */
package org.prirelio.sjcam.zone.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.prirelio.sjcam.zone.R;

import java.util.Random;

/**
 * Property animators with a duration and a start delay, and the "like" heart that pops up where a
 * double tap landed.
 */
public class AnimatorUtils {

    /**
     * Tilts in degrees; one is picked at random for each heart.
     */
    private static final float[] ANGLES = {-30, -20, 0, 20, 30};

    public static ObjectAnimator scale(View view, String propertyName, float from, float to, long duration, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, propertyName, from, to);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return animator;
    }

    public static ObjectAnimator rotation(View view, long duration, long delay, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", values);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return animator;
    }

    public static ObjectAnimator alpha(View view, float from, float to, long duration, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return animator;
    }

    public static ObjectAnimator translationY(View view, float from, float to, long duration, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return animator;
    }

    /**
     * A heart image added to the parent centred a little above the touch.
     */
    public static ImageView getImageView(MotionEvent event, Context context, ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        // The margins centre the heart horizontally on the touch and put its bottom edge on it.
        // For a touch at (400, 500), leftMargin is 250 and topMargin is 200, so the centre x is
        // 250 + 150 = 400 and the bottom is 200 + 300 = 500.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(300, 300);
        lp.leftMargin = (int) event.getX() - 150;
        lp.topMargin = (int) event.getY() - 300;
        imageView.setImageResource(R.mipmap.ic_fullscreen_double_like);
        imageView.setLayoutParams(lp);
        parent.addView(imageView);
        return imageView;
    }

    /**
     * Pops the heart up, tilts it, floats it away and removes it from the parent at the end.
     */
    public static void playAnimation(final ImageView view, final ViewGroup parent) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The timeline runs as follows. From 0 to 100 ms the heart shrinks from 2× to 0.9× and
        // fades in, while its tilt is applied at once with duration 0. From 150 to 200 ms it
        // settles to 1×. From 400 ms it rises 600 px by 1200 ms, fades out by 700 ms and grows to
        // 3× by 1100 ms.
        animatorSet.play(scale(view, "scaleX", 2.0f, 0.9f, 100, 0))
                .with(scale(view, "scaleY", 2.0f, 0.9f, 100, 0))
                .with(rotation(view, 0, 0, ANGLES[new Random().nextInt(ANGLES.length)]))
                .with(alpha(view, 0.0f, 1.0f, 100, 0))
                .with(scale(view, "scaleX", 0.9f, 1.0f, 50, 150))
                .with(scale(view, "scaleY", 0.9f, 1.0f, 50, 150))
                .with(translationY(view, 0, -600f, 800, 400))
                .with(alpha(view, 1.0f, 0.0f, 300, 400))
                .with(scale(view, "scaleX", 1.0f, 3.0f, 700, 400))
                .with(scale(view, "scaleY", 1.0f, 3.0f, 700, 400));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the heart here keeps spent hearts from piling up in the parent;
                // onAnimationEnd is also called when the set is cancelled.
                parent.removeView(view);
            }
        });
        animatorSet.start();
    }
}
