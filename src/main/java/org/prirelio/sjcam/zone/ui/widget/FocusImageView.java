/*
 * Shows a focus-marker image centered on a given point inside a FrameLayout parent, plays the show
 * animation there and hides the view again 80 ms later; the view stays hidden until startFocus is
 * called.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.prirelio.sjcam.zone.R;

public class FocusImageView extends ImageView {

    public static final String TAG = "FocusImageView";

    private final Handler mHandler;
    private final Animation mAnimation;

    public FocusImageView(Context context) {
        super(context);
        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.focusview_show);
        setVisibility(View.GONE);
        // The no-argument Handler binds to the looper of the thread that builds the view, so the
        // delayed hide runs on that thread.
        mHandler = new Handler();
        setImageResource(R.mipmap.focus_focused);
        setVisibility(View.GONE);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.focusview_show);
        mHandler = new Handler();
        setImageResource(R.mipmap.focus_focused);
        setVisibility(View.GONE);
    }

    public void startFocus(int x, int y) {
        // The cast needs a FrameLayout parent. Centering uses the last measured size: for a 100x80
        // view and a touch at (300, 200), the margins become left 250 and top 160.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.topMargin = y - getMeasuredHeight() / 2;
        layoutParams.leftMargin = x - getMeasuredWidth() / 2;
        setLayoutParams(layoutParams);
        setVisibility(View.VISIBLE);
        startAnimation(mAnimation);
        // Dropping any pending hide means repeated taps restart the 80 ms timer, so an older hide
        // cannot remove the new marker early.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        }, 80);
    }
}
