/*
 * Keeps the field's end compound drawable in step with focus and text: the focus listener records
 * focus, the text watcher reacts to every edit, and both recompute whether the clear drawable is
 * shown. Touch handling reads the end drawable back from the view, so a tap can only hit the icon
 * while it is visible. Clearing the text through a tap fires the watcher again, which hides the
 * icon. The start, top and bottom drawables are passed through unchanged.
 */
package com.dalrivio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalrivio.common.R;

/**
 * Text field with a clear button at its end, shown while it has focus and text; a tap on the
 * button empties the field. The button's drawable is the "clear" attribute.
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * Comes from the attribute, else the platform's clear/cancel menu icon; if both are missing it
     * stays null and showing it simply leaves the end slot empty.
     */
    private Drawable mClearDrawable;
    /**
     * Written only by the focus listener; it starts false, so text set before the first focus does
     * not show the icon.
     */
    private boolean mHasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.vecommon_ClearEditText);
        mClearDrawable = ta.getDrawable(R.styleable.vecommon_ClearEditText_clear);
        ta.recycle();
        if (mClearDrawable == null) {
            mClearDrawable = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        if (mClearDrawable != null) {
            // The relative setter used in setClearIconVisible keeps the drawable's own bounds, so
            // without this the icon would draw with empty bounds and the tap zone would be only
            // padding wide.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        // A view holds a single focus listener, so a caller setting its own later replaces this
        // one and the icon stops following focus.
        setOnFocusChangeListener((v, hasFocus) -> {
            mHasFocus = hasFocus;
            updateClearIcon();
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs for typing and for setText, including the empty text set by a tap on the
                // icon.
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Focus is still false here, so the icon starts hidden.
        updateClearIcon();
    }

    private void updateClearIcon() {
        Editable text = getText();
        // Example: focused with "ab" shows the icon; focused and empty, or unfocused with text,
        // hides it.
        setClearIconVisible(mHasFocus && text != null && text.length() > 0);
    }

    protected void setClearIconVisible(boolean visible) {
        // Relative order is start, top, end, bottom. Hiding sets the end slot to null, so this
        // slot is owned by the clear icon.
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable end = getCompoundDrawablesRelative()[2];
            if (end != null) {
                boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
                float x = event.getX();
                // Example: a 48 px icon, 8 px drawable padding and 16 px end padding give a 72 px
                // zone: x ≥ width − 72 in left-to-right, x ≤ 72 in right-to-left.
                int size = end.getBounds().width() + getCompoundDrawablePadding() + (rtl ? getPaddingLeft() : getPaddingRight());
                boolean onIcon = rtl ? x <= size : x >= getWidth() - size;
                if (onIcon) {
                    // The release is consumed here and never reaches the base class.
                    setText("");
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
