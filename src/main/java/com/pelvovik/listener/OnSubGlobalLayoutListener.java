/*
 * Tracks the soft keyboard on each global layout pass, but only when enableInputListener is true.
 * The keyboard height is the root view's height minus the visible frame's height, and more than
 * 200 pixels counts as open. While the keyboard is open, it shows the word editor, moves
 * scrollToView once per opening to a Y above the keyboard and reports to the KeyboardListener.
 * While it is closed, it reports onHide, hides the editor if mHideWordEditor is set, and restores
 * mDefaultY. mInputOpenEd links the passes so that the move and onChange happen once per opening.
 */
package com.pelvovik.listener;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dalrivio.camera.R;

public class OnSubGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "OnSubGlobalLayoutListener";

    private final Rect mRectVisible = new Rect();
    private final View mRoot;
    private final View mScrollToView;
    private final View mLlWordEdit;
    private final int mEditParentHeight;
    private final int mMenuBarHeight;
    private boolean mInputOpenEd;
    private int mCurrentY = 0;

    private boolean mIsNoSetY = false;
    private Rect mRootRect = new Rect();
    private KeyboardListener mListener;
    private boolean mHideWordEditor = true;
    /**
     * 是否启动输入监听
     */
    private final boolean enableInputListener;

    public OnSubGlobalLayoutListener(View root, View scrollToView, View editParentView, int menuBarHeight, boolean enable) {
        mRoot = root;
        this.enableInputListener = enable;
        mScrollToView = scrollToView;
        mRoot.getGlobalVisibleRect(mRootRect);
        mLlWordEdit = editParentView;

        mInputOpenEd = false;
        mEditParentHeight = root.getResources().getDimensionPixelSize(R.dimen.input_edit_parent_height);
        mMenuBarHeight = menuBarHeight;
        // Default Y is the root's bottom minus scrollToView's height, or the bottom itself when
        // there is no scrollToView; setDefaultY can replace it.
        mDefaultY = mRootRect.bottom - (scrollToView == null ? 0 : scrollToView.getHeight());
    }

    @Override
    public void onGlobalLayout() {
        mRoot.getWindowVisibleDisplayFrame(mRectVisible);
        int screenHeight = mRoot.getRootView().getHeight();
        int keyboardHeight = screenHeight - mRectVisible.height();
        // With listening disabled, layout passes change nothing and no listener calls are made.
        if (enableInputListener) {
            if (keyboardHeight > 200) {
                mLlWordEdit.setVisibility(View.VISIBLE);
                int[] location = new int[2];
                mLlWordEdit.getLocationInWindow(location);
                // For example, screen height 2000 and visible height 1300 give a 700 px keyboard;
                // with an edit height of 150 and a menu bar of 100, currentY is 2000-700-150-100 =
                // 1050.
                int currentY = screenHeight - keyboardHeight - mEditParentHeight - mMenuBarHeight;
                mCurrentY = currentY;
                if (mScrollToView != null && location[1] > currentY && !mInputOpenEd) {
                    mInputOpenEd = true;
                    if (!mIsNoSetY) mScrollToView.setY(currentY);
                    if (null != mListener) {
                        mListener.onChange();
                    }
                }
                // onShow fires on every pass while the keyboard is open, unlike onChange, which
                // fires once per opening.
                if (null != mListener) {
                    mListener.onShow();
                }
            } else {//键盘收回
                // onHide fires on every pass while the keyboard is closed, not only at the moment
                // it closes.
                if (null != mListener) {
                    mListener.onHide();
                }
                if (mHideWordEditor) {
                    mLlWordEdit.setVisibility(View.GONE);
                }
                if (mScrollToView != null && mInputOpenEd && !mIsNoSetY) {
                    mScrollToView.setY(mDefaultY);
                    mInputOpenEd = false;
                }
            }
        }
    }

    private int mDefaultY;

    public int getDefaultY() {
        return mDefaultY;
    }

    public void setDefaultY(int defaultY) {
        this.mDefaultY = defaultY;
    }

    /**
     * 重置UI
     */
    public void resetUI() {
        // Hiding the editor happens even with listening disabled, but moving scrollToView requires
        // listening to be enabled.
        if (mDefaultY > 0) {
            if (mHideWordEditor) {
                mLlWordEdit.setVisibility(View.GONE);
            }
            if (null != mScrollToView && !mIsNoSetY && enableInputListener) {
                mScrollToView.setY(mDefaultY);
                mInputOpenEd = false;
            }
        }
    }

    public boolean isShowInput() {
        return mInputOpenEd;
    }

    public void setHideWordEditor(boolean hideWordEditor) {
        mHideWordEditor = hideWordEditor;
    }

    public void setListener(KeyboardListener listener) {
        mListener = listener;
    }

    /**
     * Last target Y computed while the keyboard was open; 0 until the keyboard has been seen.
     */
    public int getCurrentY() {
        return mCurrentY;
    }
}
