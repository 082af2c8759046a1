/*
 * Fades a visible view from full to zero opacity over FADE_DURATION, then sets it INVISIBLE, so
 * the view stays hidden but keeps its place in the layout.
 */
package com.dalrivio.publik.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Small view animations of the players.
 */
public class ViewUtils {

    /**
     * Duration in milliseconds, passed to setDuration.
     */
    private static final long FADE_DURATION = 300;

    /**
     * Fades the view out and hides it at the end.
     */
    public static void fadeOut(Context context, View view) {
        // Views that are already hidden, or null, are left alone, so no fade is started on them.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(FADE_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // Without fillAfter, the animation restores full alpha when it ends, so the
                // visibility change is what keeps the view hidden.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        view.startAnimation(animation);
    }
}
