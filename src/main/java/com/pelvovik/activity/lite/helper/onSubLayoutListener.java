/*
 * Watches global layout passes of a view's window to detect the soft keyboard opening and closing.
 * Each pass compares the root view's height with the visible window frame, and a gap above the
 * threshold counts as open. A flag keeps the last state, so the callback's show or hide runs only
 * when the state changes, not on every layout pass.
 */
package com.pelvovik.activity.lite.helper;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

public class onSubLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "OnSubGlobalLayoutListen";
    private final Rect mRectVisible = new Rect();
    private final View mRoot;
    /**
     * Filled once at construction and afterwards only logged.
     */
    private  Rect mRootRect=new Rect();
    private boolean mInputOpenEd;
    private Callback mCallback;

    public onSubLayoutListener(View view, Callback mCallback) {
        this.mCallback = mCallback;
        this.mRoot = view;
        mRoot.getGlobalVisibleRect(mRootRect);
        mInputOpenEd=false;
        Log.e(TAG, "OnSubLayoutListener: "+mRootRect );
    }

    @Override
    public void onGlobalLayout() {
        mRoot.getWindowVisibleDisplayFrame(mRectVisible);
        // The visible frame shrinks when the keyboard covers the window, so this difference is
        // roughly the keyboard height plus any other area outside the visible frame.
        int heightDiff = mRoot.getRootView().getHeight() - mRectVisible.height();
        Log.e(TAG, "onGlobalLayout: " + mInputOpenEd
                + " " + mRootRect + " " + mRectVisible
        );
        Log.e(TAG, "onGlobalLayout: " + heightDiff + " " + heightDiff
        );


        // 根视图高度与可视高度之差超过阈值时视为输入法已弹出
        if (heightDiff > 200) {
            if (!mInputOpenEd) {
                mInputOpenEd = true;
                // Passes the visible frame's height, the space left uncovered, not the keyboard
                // height.
                mCallback.show(mRectVisible.height());
            }
        } else {
            if (mInputOpenEd) {
                mInputOpenEd = false;
                mCallback.hide();

            }
        }
    }


    public boolean isShowInput() {
        return mInputOpenEd;
    }

    /**
     * Clears the flag without calling hide, so if the keyboard is still up, the next layout pass
     * calls show again.
     */
    public void reset() {
        mInputOpenEd = false;
    }

    public interface Callback {
        void show(int height);

        void hide();
    }

}
