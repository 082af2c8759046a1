/*
 * Extends the platform media controller with a full-screen button and a listener for visibility
 * changes. The button is built the first time setAnchorView runs and is added to the controller's
 * own frame at the bottom end. A click listener set before or after that point reaches the button,
 * because both setFullScreenOnClickListener and setAnchorView apply it. show and hide read
 * isShowing before delegating, so the listener hears only real transitions between shown and
 * hidden.
 */
package org.prirelio.sjcam.zone.ui.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;

import org.prirelio.sjcam.zone.R;

/**
 * The platform media controller with a full-screen button (its selected state is the full-screen
 * state, flipped by the click listener) and a listener told when the controls show or hide.
 */
public class CustomMediaControl extends MediaController {

    private PlayerControlVisiableListener mVisiableListener;
    private View.OnClickListener mFullScreenListener;
    private ImageButton mFullScreenButton;

    public CustomMediaControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMediaControl(Context context) {
        super(context);
    }

    /**
     * Stored so that a button created later by setAnchorView picks it up; if the button already
     * exists, it is updated at once.
     */
    public void setFullScreenOnClickListener(View.OnClickListener listener) {
        mFullScreenListener = listener;
        if (mFullScreenButton != null) {
            mFullScreenButton.setOnClickListener(listener);
        }
    }

    public void setVisiableListener(PlayerControlVisiableListener listener) {
        mVisiableListener = listener;
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        // The button is created only on the first anchor, and later anchors reuse it with its
        // listener.
        if (mFullScreenButton == null) {
            mFullScreenButton = new ImageButton(getContext());
            mFullScreenButton.setImageResource(R.drawable.fullscreen_24px);
            // 0 is a fully transparent colour, so only the icon shows.
            mFullScreenButton.setBackgroundColor(0);
            mFullScreenButton.setOnClickListener(mFullScreenListener);
        }
        // Adding a view that already has a parent throws, so the button is added only while it is
        // detached.
        if (mFullScreenButton.getParent() == null) {
            addView(mFullScreenButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        }
    }

    @Override
    public void show(int timeout) {
        // The state is read before delegating, so a show on controls already visible, which only
        // restarts the timeout, goes unreported.
        boolean wasShowing = isShowing();
        super.show(timeout);
        if (!wasShowing && mVisiableListener != null) {
            mVisiableListener.onPlayerContrilVisiavle(true);
        }
    }

    @Override
    public void hide() {
        // Likewise, a hide on controls that are already hidden stays silent.
        boolean wasShowing = isShowing();
        super.hide();
        if (wasShowing && mVisiableListener != null) {
            mVisiableListener.onPlayerContrilVisiavle(false);
        }
    }
}
