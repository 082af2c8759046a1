/*
 * Each run cancels any animation already on the view and plays two chained 150 ms steps. Only the
 * last end action puts the instance back in the pool, before the callback runs. Pool access is
 * locked on sPool.
 */
package org.prirelio.sjcam.zone.utils.anim;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The "photo taken" feedback on the preview: the view shrinks and drops a little, then springs
 * back, after which onRes (if any) runs. Instances come from obtain() and go back to a small pool
 * once the animation has ended.
 */
public class TakePhotoAnimationRunnable implements Runnable {
    private static final long HALF_DURATION = 150;
    private static final float SCALE = 0.85f;
    private static final int POOL_SIZE = 4;
    /**
     * A fixed array used as a stack. sPoolCount is the number of free instances, taken from and
     * pushed onto the top.
     */
    private static final TakePhotoAnimationRunnable[] sPool = new TakePhotoAnimationRunnable[POOL_SIZE];
    private static int sPoolCount;

    private View mSource;
    private Function0<Unit> mOnRes;

    private TakePhotoAnimationRunnable() {
    }

    public static TakePhotoAnimationRunnable obtain(View source, Function0<Unit> onRes) {
        TakePhotoAnimationRunnable r = null;
        synchronized (sPool) {
            if (sPoolCount > 0) {
                r = sPool[--sPoolCount];
                // Clears the taken slot so that the pool holds no second reference to an instance
                // in use.
                sPool[sPoolCount] = null;
            }
        }
        if (r == null) {
            r = new TakePhotoAnimationRunnable();
        }
        r.mSource = source;
        r.mOnRes = onRes;
        return r;
    }

    @Override
    public void run() {
        final View view = mSource;
        // Copied to locals because recycle() clears the fields before onRes is called, and by then
        // obtain() may have handed this instance out again.
        final Function0<Unit> onRes = mOnRes;
        if (view == null) {
            recycle();
            return;
        }
        view.animate().cancel();
        // The drop is 5% of the view's height, e.g. 20 px for a 400 px view, while the view
        // shrinks to 85%.
        view.animate()
                .scaleX(SCALE).scaleY(SCALE)
                .translationY(view.getHeight() * 0.05f)
                .setDuration(HALF_DURATION)
                .withEndAction(() -> view.animate()
                        .scaleX(1f).scaleY(1f)
                        .translationY(0f)
                        .setDuration(HALF_DURATION)
                        .withEndAction(() -> {
                            recycle();
                            if (onRes != null) {
                                onRes.invoke();
                            }
                        })
                        .start())
                .start();
    }

    private void recycle() {
        mSource = null;
        mOnRes = null;
        synchronized (sPool) {
            // When the pool already holds four, the instance is simply not kept.
            if (sPoolCount < POOL_SIZE) {
                sPool[sPoolCount++] = this;
            }
        }
    }
}
