/*
 * Keeps every touch flowing to the child views, because it never intercepts, and consumes a touch
 * itself only when the touch lies below a line set by the first child. That line is measured as
 * the screen height minus the visible height of the first child, which is read again on each
 * touch.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.base.lib.ui.RotateRelativeLayout;
import com.alvaza.base.lib.utils.CoreUtils;

public class InterceptRelative extends RotateRelativeLayout {
    private View mView;
    private final Rect mRect = new Rect();
    private final int mHeight;

    public InterceptRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = CoreUtils.getMetrics();
        mHeight = dm.heightPixels;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        // Always returns false, so child views still receive every event whatever the superclass
        // decided.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        mView = getChildAt(0);
        if (mView != null)
            mView.getLocalVisibleRect(mRect);
        // For example, with a 1920 px screen height and a visible child height of 600, only
        // touches with y above 1320 are consumed; y here is relative to this view.
        return ev.getY() > (mHeight - mRect.height());// 根据坐标判断自己定义是否拦截（例如如果点击范围包含listview就不消费事件）
    }

}
