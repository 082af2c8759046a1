/*
 * Builds a vertical button out of a 24dp icon above a small centred label, both created in code by
 * init. The label text and icon drawable come from the styled attributes when the view is
 * inflated, or later from the setters. setEnabled and setSelected are passed down to both children
 * so state-dependent drawables and text colours on them follow the button's state.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovik.R;

/**
 * 编辑菜单的一个按钮：图标在上、名称在下。Name and icon come from the
 * vemultitrack_editMenuView attributes (name, background) or the setters.
 */
public class EditMenuView extends LinearLayout {

    private TextView mName;
    private ImageView mIcon;

    public EditMenuView(Context context) {
        this(context, null);
    }

    public EditMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        // The icon is a fixed 24dp square, and setBackgroundResource stretches whatever drawable
        // it gets to that size.
        int iconSize = (int) (24 * density);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(iconSize, iconSize));
        mName = new TextView(context);
        mName.setGravity(Gravity.CENTER);
        // Dip units keep the label at 11dp regardless of the system font-size setting.
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = (int) (4 * density);
        addView(mName, nameParams);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.vemultitrack_editMenuView);
            mName.setText(typedArray.getString(R.styleable.vemultitrack_editMenuView_name));
            // A missing icon attribute gives 0, which leaves the icon blank; a missing name gives
            // a null string, which shows as empty text.
            int iconId = typedArray.getResourceId(R.styleable.vemultitrack_editMenuView_background, 0);
            typedArray.recycle();
            if (iconId != 0) {
                mIcon.setBackgroundResource(iconId);
            }
        }
    }

    public void setText(String text) {
        mName.setText(text);
    }

    public void setText(int resId) {
        mName.setText(resId);
    }

    public void setTextSize(float size) {
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setDrawables(int drawableId) {
        mIcon.setBackgroundResource(drawableId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mIcon.setEnabled(enabled);
        mName.setEnabled(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mIcon.setSelected(selected);
        mName.setSelected(selected);
    }
}
