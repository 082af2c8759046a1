/*
 * Menu item made of an icon and a label inflated into this layout, with the first text and icon
 * read from the vemultitrack_editMenuView attributes. Enabled and selected states are pushed down
 * to both children so their state drawables follow the item, and setBackground swaps the container
 * background while toggling the children's enabled state.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvovik.R;

public class HorizontalEditMenuView extends LinearLayout {

    private String mNameText;
    private int mIconId;
    private TextView mName;
    private ImageView mIcon;
    private RelativeLayout rlBg;

    public HorizontalEditMenuView(Context context) {
        // With null attrs the attribute read gives no name and icon id 0, and
        // setBackgroundResource(0) leaves the icon with no background.
        super(context);
        init(context, null);
    }

    public HorizontalEditMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every constructor inflates, so all instances get the children that the
        // setters below use.
        init(context, attrs);
    }

    public HorizontalEditMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The values are copied out and the array recycled before inflating; the array must not be
        // read after recycle.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.vemultitrack_editMenuView);
        mNameText = typedArray.getString(R.styleable.vemultitrack_editMenuView_name);
        // The icon comes from the background attribute and is applied as the icon view's
        // background, not its image source.
        mIconId = typedArray.getResourceId(R.styleable.vemultitrack_editMenuView_background, 0);

        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.horizontal_edit_menu_view_layout, this);
        rlBg = (RelativeLayout) findViewById(R.id.rlBg);
        mName = (TextView) findViewById(R.id.name);
        mIcon = (ImageView) findViewById(R.id.icon);
        mName.setText(mNameText);
        mIcon.setBackgroundResource(mIconId);
    }

    public void setText(String text) {
        mName.setText(text);
    }

    public void setTextSize(float size) {
        // Size is in dp, so 12 becomes 36px at density 3.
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

    /**
     * true shows pad_menu_btn_bg and disables the icon and label; false shows pad_menu_btn and
     * enables them. It takes a boolean, so it overloads View.setBackground(Drawable) instead of
     * overriding it.
     */
    public void setBackground(boolean bg) {
        mIcon.setEnabled(!bg);
        mName.setEnabled(!bg);
        if (bg) {
            rlBg.setBackgroundResource(R.drawable.pad_menu_btn_bg);
        } else {
            rlBg.setBackgroundResource(R.drawable.pad_menu_btn);
        }
    }
}
