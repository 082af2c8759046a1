/*
 * Tracks whether the soft keyboard is open by comparing, on each layout, the bottom of the
 * window's visible frame with the bottom recorded on the first layout. It reports that state to a
 * listener, and it reports a cancel when the layout is touched while the keyboard is open. show
 * and hide ask the input method service to open or close the keyboard.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class InputMethodFrameLayout extends FrameLayout {
    
    private final InputMethodManager mInputMethod;

    private int usableHeightPrevious;

    public InputMethodFrameLayout(Context context) {
        this(context, null);
    }

    public InputMethodFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInputMethod = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void hide() {
        mInputMethod.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void show() {
        // toggleSoftInput would close an open keyboard, so it is only called while the last layout
        // found the keyboard closed.
        if (!isOpen) {
            mInputMethod.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touch downs that reach this layout itself trigger the cancel; ones consumed by a
        // child do not.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOpen) {
                if (mOpenListener != null) {
                    mOpenListener.onInputMethodCancel();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private OnInputMethodOpenListener mOpenListener;

    private boolean isOpen;

    private int mInitBottom;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        int usableHeightNow = rect.bottom;
        // On the first layout mInitBottom is still 0, so isOpen is false. Later, with a recorded
        // bottom of 1920 and a visible bottom of 1100, isOpen is true. The listener is told on
        // every layout, not only when the state changes.
        isOpen = mInitBottom > usableHeightNow;
        int dy = isOpen ? getStatusBarHeight() * 2 : 0;
        LogUtils.d("输入法状态：" + (rect.bottom < bottom) + "|" + dy);
        LogUtils.d(rect.bottom + "|" + bottom);

        if (mOpenListener != null) {
            mOpenListener.onInputMethodOpen(isOpen);
        }

        if (mInitBottom == 0 && rect.bottom > 0) {
            mInitBottom = rect.bottom;
        }
    }

    public void setInputMethodOpenListener(OnInputMethodOpenListener openListener) {
        mOpenListener = openListener;
    }

    public interface OnInputMethodOpenListener {
        void onInputMethodOpen(boolean open);

        void onInputMethodCancel();
    }
}
