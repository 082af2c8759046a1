/*
 * Provides a checkable item that inflates a title, a message and a background view, all filled
 * from XML attributes. The checked state only swaps the background between the pressed and normal
 * drawables read from those attributes.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovik.R;

/**
 * 单选LinearLayout
 */
public class RBLinearLayout extends LinearLayout implements Checkable {

    private final TextView tvTitle;
    private final TextView tvMsg;
    private final View ivBG;
    private final Drawable drawableN;
    private final Drawable drawableP;

    private boolean isChecked;

    public RBLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent and then added below, so the child gets default layout params
        // from addView.
        View view = inflate(context, R.layout.vemultitrack_rblinear_layout, null);
        ivBG = view.findViewById(R.id.ivBg);
        tvTitle = (TextView) view.findViewById(R.id.tvMenuTitle);
        tvMsg = (TextView) view.findViewById(R.id.tvMenuMsg);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.vemultitrack_rbItem);
        tvTitle.setText(typedArray.getString(R.styleable.vemultitrack_rbItem_menuTitle));
        tvMsg.setText(typedArray.getString(R.styleable.vemultitrack_rbItem_menuMsg));
        drawableN = typedArray.getDrawable(R.styleable.vemultitrack_rbItem_bg_n);
        drawableP = typedArray.getDrawable(R.styleable.vemultitrack_rbItem_bg_p);
        isChecked = typedArray.getBoolean(R.styleable.vemultitrack_rbItem_checked, false);
        addView(view);
        typedArray.recycle();
        // Applies the XML checked value only after the view is added, so the right background
        // shows from the start.
        setChecked(isChecked);
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
        // A missing drawable attribute leaves the background null for that state.
        ivBG.setBackground(isChecked ? drawableP : drawableN);
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * toggle() does nothing, so the state changes only through setChecked().
     */
    @Override
    public void toggle() {
    }


}
