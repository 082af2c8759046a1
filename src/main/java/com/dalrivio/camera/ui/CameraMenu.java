/*
 * Builds a vertical, centred stack of an icon over an 11sp label, filled from the android:src and
 * android:text attributes of the layout. Code can later change the icon, change the label, and
 * choose whether the label takes space at all. Selection set on the button is passed on to both
 * children, so selectors on the icon or the text follow it.
 */
package com.dalrivio.camera.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Menu button of the recorder: an icon (android:src) over its label (android:text); the label can
 * be hidden (hideText) to keep a compact bar.
 */
public class CameraMenu extends LinearLayout {

    /**
     * Read by position in the constructor: src is index 0 and text is index 1, so the two lists
     * must keep the same order.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private final ImageView mIcon;
    private final TextView mText;

    public CameraMenu(Context context) {
        this(context, null);
    }

    public CameraMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mText.setGravity(Gravity.CENTER);
        TypedArray ta = context.obtainStyledAttributes(attrs, ATTRS);
        Drawable src = ta.getDrawable(0);
        CharSequence text = ta.getText(1);
        ta.recycle();
        // A missing src leaves the icon without a drawable, while a missing text is still set and
        // gives an empty label.
        if (src != null) {
            mIcon.setImageDrawable(src);
        }
        mText.setText(text);
        addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSrc(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    public void hideText(boolean hide) {
        // GONE rather than INVISIBLE, so a hidden label gives up its height and the bar becomes
        // shorter.
        mText.setVisibility(hide ? GONE : VISIBLE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mIcon.setSelected(selected);
        mText.setSelected(selected);
    }
}
