/*
 * Measures as a square by passing the width spec for both dimensions, so the height gets the same
 * size and mode as the width. An exact 300 px width also yields a 300 px height, and the children
 * are measured against it.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * 列表格子：高度与宽度相同的 FrameLayout。
 */
public class SpecialItemFrameLayout extends FrameLayout {

    public SpecialItemFrameLayout(Context context) {
        super(context);
    }

    public SpecialItemFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialItemFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
