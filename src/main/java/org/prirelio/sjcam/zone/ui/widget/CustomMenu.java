/*
 * Provides a settings-style menu row inflated from layout_cuatom_menu_group, with an icon, title,
 * description, arrow, divider line and red dot. Each setter forwards one value to its child view,
 * so the row is configured entirely in code. The group id is only stored and returned for callers;
 * the view itself never reads it.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

import org.prirelio.sjcam.zone.R;

public class CustomMenu extends RelativeLayout {

    private ImageView mIvIcon;
    private ImageView mIvArrow;
    private TextView mTvTitle;
    private TextView mTvDesc;
    private View mVLine;
    private View mRootView;
    private View mRedPoint;
    /**
     * Only stored and read back by callers; nothing in this class acts on it.
     */
    private int mGroupId;

    /**
     * Both constructors inflate the same layout; the AttributeSet is passed to the superclass, and
     * no custom attributes are read here.
     */
    public CustomMenu(Context context) {
        super(context);
        setupView();
    }

    public CustomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public void setGroupId(int groupId) {
        this.mGroupId = groupId;
    }

    public int getGroupId() {
        return mGroupId;
    }

    /**
     * The layout is inflated into this view, so every setter below relies on these lookups having
     * found their ids.
     */
    private void setupView() {
        View.inflate(getContext(), R.layout.layout_cuatom_menu_group, this);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mIvArrow = (ImageView) findViewById(R.id.iv_arrow);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mVLine = findViewById(R.id.v_line);
        mRedPoint = findViewById(R.id.tv_red_point);
    }

    /**
     * GONE hides the dot and also frees the space it took in the layout.
     */
    public void setRedPointVisiable(boolean visiable) {
        mRedPoint.setVisibility(visiable ? VISIBLE : GONE);
    }

    public void setArrowColor(@ColorInt int color) {
        // Tinting happens only while the arrow is visible, so a hidden arrow keeps its old color
        // even if it is shown later.
        if (mIvArrow.getVisibility() == View.VISIBLE) {
            Drawable old = mIvArrow.getDrawable();
            // DrawableCompat.wrap gives a drawable that supports tinting on older platform
            // versions, and it is set back on the view so the tint shows.
            Drawable newD = DrawableCompat.wrap(old);
            DrawableCompat.setTint(newD, color);
            mIvArrow.setImageDrawable(newD);
        }
    }

    public void setIcon(Drawable drawable) {
        mIvIcon.setImageDrawable(drawable);
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void setDesc(CharSequence desc) {
        mTvDesc.setText(desc);
    }

    public void setTitleColor(@ColorInt int color) {
        mTvTitle.setTextColor(color);
    }

    public void setDescColor(@ColorInt int color) {
        mTvDesc.setTextColor(color);
    }

    public void setLineColor(@ColorInt int color) {
        mVLine.setBackgroundColor(color);
    }

    public void setArrowVisiable(boolean visable) {
        mIvArrow.setVisibility(visable ? View.VISIBLE : View.GONE);
    }

    public void setLineVisiable(boolean visable) {
        mVLine.setVisibility(visable ? View.VISIBLE : View.GONE);
    }

    /**
     * The cast requires the icon's layout params to be RelativeLayout.LayoutParams. The margin is
     * in pixels, and setLayoutParams is called again so the change triggers a new layout.
     */
    public void setIconLeftMargin(int margin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvIcon.getLayoutParams();
        lp.leftMargin = margin;
        mIvIcon.setLayoutParams(lp);
    }

    /**
     * Uses the same cast rule as the left margin, and the value is also in pixels.
     */
    public void setIconRightMargin(int margin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvIcon.getLayoutParams();
        lp.rightMargin = margin;
        mIvIcon.setLayoutParams(lp);
    }
}
