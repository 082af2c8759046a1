/*
 * Detects when the soft keyboard is shown or hidden. On every global layout pass it compares the
 * full height of the root view with the height of the visible window frame. The static setListener
 * creates an instance and attaches the callback to it.
 */
package com.pelvovik.demo.textToSpeech.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class SoftKeyBoardListener {

    private static final String TAG = "SoftKeyBoardListener";


    private View rootView;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;
    private Rect mRect = new Rect();

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.findViewById(android.R.id.content);
        // Example: with a root height of 2000 and a visible frame of 1200, the hidden part is 800,
        // which is above 300, so keyBoardShow receives 1200, the visible height, not the
        // keyboard's height.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            rootView.getWindowVisibleDisplayFrame(mRect);
            int rootInvisibleHeight = rootView.getRootView().getHeight() - mRect.height();
            int offset = 300;
            if (rootInvisibleHeight > offset) {
                onSoftKeyBoardChangeListener.keyBoardShow(mRect.height());
            } else {
                onSoftKeyBoardChangeListener.keyBoardHide();
            }

        });
    }

    /**
     * Private; a callback can only be attached through the static setListener.
     */
    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide();
    }
}
