/*
 * Detects the soft keyboard on each global layout pass. It compares the root view's height, read
 * once in the constructor, with the window's visible frame. When more than MIN_INPUT_HEIGHT pixels
 * are hidden, it shows the word editor; once per opening it also moves scrollToView above the
 * keyboard and tells the InputListener. When the keyboard closes, reset hides the editor and puts
 * scrollToView back at defaultY.
 */
package com.pelvovik.listener;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alvaza.base.lib.utils.CoreUtils;

public class OnInputGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "OnInputGlobalLayoutListener";

    private View root;

    /**
     * Hidden height in pixels needed to count as an open keyboard; smaller gaps count as closed.
     */
    private final int MIN_INPUT_HEIGHT = 300;

    private Rect mRootRect = new Rect();

    private Rect rectVisible = new Rect();

    private boolean isFullScreen = false;


    private View scrollToView;

    private View mLlWordEditer;

    /**
     * 软键盘输入打开状态
     */
    private boolean bInputOpenEd = false;

    private InputListener mListener;

    private int mEditParentHeight, mMenuBarHeight, rHeight;
    private int defaultY = 0;


    public OnInputGlobalLayoutListener(View rootView, View scrollToView, View mLlWordEditer, boolean isFullScreen, InputListener mListener) {
        root = rootView;
        this.mListener = mListener;
        this.scrollToView = scrollToView;
        rootView.getGlobalVisibleRect(mRootRect);
        this.mLlWordEditer = mLlWordEditer;
        bInputOpenEd = false;
        mEditParentHeight = CoreUtils.dpToPixel(90);
        mMenuBarHeight = 0;
        rHeight = rootView.getRootView().getHeight();
        rootView.getWindowVisibleDisplayFrame(rectVisible);
        this.isFullScreen = isFullScreen;
        // The constructor reads scrollToView's height, so scrollToView must not be null here even
        // though later code checks for null. Full-screen windows are measured by visible height,
        // other windows by visible bottom.
        defaultY = (this.isFullScreen ? rectVisible.height() : rectVisible.bottom) - scrollToView.getHeight();
    }

    public boolean isShowInput() {
        return bInputOpenEd;
    }

    @Override
    public void onGlobalLayout() {
        root.getWindowVisibleDisplayFrame(rectVisible);
        int rootInvisibleHeight = rHeight - (isFullScreen ? rectVisible.height() : rectVisible.bottom); //底部不可见区域高度，即当前的键盘高度
        if (rootInvisibleHeight > MIN_INPUT_HEIGHT) { //判断是否为键盘弹出
            // 输入编辑框的最底部Y大于输入法上框的位置+跟布局的点击位置
            mLlWordEditer.setVisibility(View.VISIBLE);
            int[] location = new int[2];
            mLlWordEditer.getLocationInWindow(location);
            // For example, rHeight 2000 with 600 hidden and a 270 px edit area gives
            // 2000-600-270-0 = 1130. scrollToView moves only if the editor lies below that point.
            int finalLayOut = rHeight - rootInvisibleHeight - mEditParentHeight - mMenuBarHeight;
            if (scrollToView != null && location[1] > finalLayOut && !bInputOpenEd) {
                bInputOpenEd = true;
                scrollToView.setY(finalLayOut);
                if (null != mListener) {
                    mListener.onInput(true);
                }
            }
        } else {//键盘收回
            reset();
        }
    }

    /**
     * 重置UI
     */
    public void resetUI() {
        // Does nothing while defaultY is zero or negative.
        if (defaultY > 0) {
            reset();
        }
    }

    private void reset() {
        mLlWordEditer.setVisibility(View.GONE);
        if (scrollToView != null) {
            // onInput(false) is sent only if an opening was reported earlier.
            if (bInputOpenEd){
                if (null != mListener) {
                    mListener.onInput(false);
                }
            }
            scrollToView.setY(defaultY);
            bInputOpenEd = false;
        }
    }
}
