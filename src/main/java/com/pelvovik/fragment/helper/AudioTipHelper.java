/*
 * Manages a prompter view laid over a video area and keeps its text between showings. open()
 * creates the view once, gives it the callback and the saved text, and adds it to the parent only
 * if it is not already attached. close() saves the text as it was edited in the view and then
 * detaches it, so the next open() shows it again. getText() reads the live view text while the
 * view exists and the saved text before the view is created.
 */
package com.pelvovik.fragment.helper;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelvovik.R;
import com.pelvovik.ui.AudioTipView;

/**
 * 配音提词器：录音时在视频上方显示要读的文字
 */
public class AudioTipHelper {
    private final ViewGroup mParent;
    private AudioTipView mTipView;
    /**
     * Text kept while the view is detached; setText maps null to "".
     */
    private String mText = "";

    /**
     * @param parent the video area the prompter is laid over
     */
    public AudioTipHelper(ViewGroup parent) {
        mParent = parent;
    }

    /**
     * Shows the prompter over the top part of the video (the whole height on pad).
     */
    public void open(boolean isPad, AudioTipView.Callback callback) {
        if (mParent == null) {
            return;
        }
        // The view is created on the first open and reused afterwards.
        if (mTipView == null) {
            mTipView = new AudioTipView(mParent.getContext());
            mTipView.setHint(mParent.getContext().getString(R.string.audio_tip_hint));
        }
        mTipView.setCallback(callback);
        mTipView.setText(mText);
        // Skipped if the view is still attached, so calling open twice does not add it twice.
        if (mTipView.getParent() == null) {
            // Outside pad mode the height is a third of the parent's current height, e.g. 900 px
            // gives 300; a parent that has not been laid out yet gives 0.
            int height = isPad ? ViewGroup.LayoutParams.MATCH_PARENT : mParent.getHeight() / 3;
            ViewGroup.LayoutParams params;
            // Layout params match the parent's type, so the view is pinned to the top in a
            // RelativeLayout or FrameLayout.
            if (mParent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params = lp;
            } else if (mParent instanceof FrameLayout) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP);
            } else {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            }
            mParent.addView(mTipView, params);
        }
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        if (mTipView != null) {
            mTipView.setText(mText);
        }
    }

    public String getText() {
        return mTipView == null ? mText : mTipView.getText();
    }

    public void close() {
        if (mTipView != null) {
            // The edited text is saved before the view is removed, so the next open shows it
            // again.
            mText = mTipView.getText();
            if (mTipView.getParent() != null) {
                mParent.removeView(mTipView);
            }
        }
    }
}
