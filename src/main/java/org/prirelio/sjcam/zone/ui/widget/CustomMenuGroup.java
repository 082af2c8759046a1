/*
 * Builds a vertical column of CustomMenu rows from an XML menu resource, styled by the group's XML
 * attributes. The menu is inflated through the hosting AppCompatActivity's MenuInflater into a
 * MenuBuilder, and each item becomes one clickable row. Every row is kept in mCustomMenus, in menu
 * order. Later calls use that list to find rows by position, item id or group id, and row clicks
 * go to a single OnMenuItemSelectedListener.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;

/**
 * 自定义菜单组
 */
public class CustomMenuGroup extends LinearLayout implements View.OnClickListener {

    /**
     * The colors are read once in the XML constructor and applied to each row only while setupView
     * builds it; they default to black when the attribute is absent.
     */
    private int mTitleColor;

    private int mDescColor;

    private int mArrowColor;

    private int mLineColor;

    /**
     * The margins default to -1, which setupView treats as "keep the CustomMenu's own margin".
     */
    private int mIconMarginLeft;

    private int mIconMarginRight;

    private List<CustomMenu> mCustomMenus;

    private OnMenuItemSelectedListener mListener;

    /**
     * Holds the group id of the row built last, so each row ends up with its own menu item's group
     * id.
     */
    private int mGroupIndex;

    public interface OnMenuItemSelectedListener {
        void onMenuItemSelected(CustomMenu menu);
    }

    /**
     * 构造方法
     *
     * @param context Context
     */
    public CustomMenuGroup(Context context) {
        super(context);
        // Passing 0 builds no rows and leaves every color and margin at 0, but a context that is
        // not an AppCompatActivity still throws in setupView.
        setupView(0);
    }

    /**
     * 构造方法
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public CustomMenuGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomMenuGroup);

        mTitleColor = typedArray.getColor(6, Color.BLACK);
        mDescColor = typedArray.getColor(1, Color.BLACK);
        mArrowColor = typedArray.getColor(0, Color.BLACK);
        mLineColor = typedArray.getColor(4, Color.BLACK);
        mIconMarginLeft = typedArray.getDimensionPixelSize(2, -1);
        mIconMarginRight = typedArray.getDimensionPixelSize(3, -1);
        int menuResId = typedArray.getResourceId(5, 0);

        // Recycled only after every value has been copied into fields, because setupView reads
        // those fields.
        typedArray.recycle();

        setupView(menuResId);
    }

    private void setupView(int menuResId) {
        // The list is created before the context check, so getMenuCount returns 0 even for a group
        // with no rows.
        mCustomMenus = new ArrayList<>();
        setOrientation(VERTICAL);

        // Any non-activity context, such as an application context, raises ClassCastException even
        // when no menu is given.
        if (getContext() instanceof AppCompatActivity) {
            // A resource id of 0 means no menu attribute was set, which leaves the group empty.
            if (menuResId <= 0) {
                return;
            }
            AppCompatActivity context = (AppCompatActivity) getContext();

            // The MenuBuilder is only a scratch Menu to inflate into; it is never shown.
            Menu menu = new MenuBuilder(getContext());
            context.getMenuInflater().inflate(menuResId, menu);

            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (mGroupIndex != item.getGroupId()) {
                    mGroupIndex = item.getGroupId();
                }

                CustomMenu menuItem = new CustomMenu(getContext());
                menuItem.setTitleColor(mTitleColor);
                menuItem.setDescColor(mDescColor);
                menuItem.setTitle(item.getTitle());
                menuItem.setIcon(item.getIcon());
                // The item's checked flag in the menu XML decides whether the row shows its arrow.
                menuItem.setArrowVisiable(item.isChecked());
                menuItem.setArrowColor(mArrowColor);
                menuItem.setLineColor(mLineColor);
                // The row's view id is the menu item id, which getMenuById matches against.
                menuItem.setId(item.getItemId());
                menuItem.setGroupId(mGroupIndex);

                // Only a non-negative margin from XML overrides the row's default.
                if (mIconMarginLeft >= 0) {
                    menuItem.setIconLeftMargin(mIconMarginLeft);
                }

                if (mIconMarginRight >= 0) {
                    menuItem.setIconRightMargin(mIconMarginRight);
                }

                menuItem.setClickable(true);
                menuItem.setOnClickListener(this);

                addView(menuItem);
                mCustomMenus.add(menuItem);
            }
        } else {
            throw new ClassCastException("content != AppCompatActivity");
        }
    }

    /**
     * 设置分组可见
     */
    public void setGroupVisiable(int groupId, boolean visiable) {
        // Rows are hidden with GONE, so they take no space in the column.
        for (CustomMenu item : mCustomMenus) {
            if (item.getGroupId() == groupId) {
                item.setVisibility(visiable ? VISIBLE : GONE);
            }
        }
    }

    /**
     * 获取菜单
     */
    public CustomMenu getMenu(int position) {
        // Position is the row's index in menu order; an out-of-range value throws
        // IndexOutOfBoundsException.
        return mCustomMenus.get(position);
    }

    /**
     * 获取菜单个数
     */
    public int getMenuCount() {
        return mCustomMenus == null ? 0 : mCustomMenus.size();
    }

    /**
     * 设置小红点是否可见
     *
     * @param menuId  菜单ID
     * @param visiable 是否可见
     */
    public void setRedPointVisiable(int menuId, boolean visiable) {
        CustomMenu menu = getMenuById(menuId);
        if (menu != null) {
            menu.setRedPointVisiable(visiable);
        }
    }

    /**
     * 设置描述文字
     *
     * @param menuId 菜单ID
     * @param desc   描述文字
     */
    public void setDesc(int menuId, CharSequence desc) {
        CustomMenu menu = getMenuById(menuId);
        if (menu != null) {
            menu.setDesc(desc);
        }
    }

    /**
     * 根据Id查找菜单
     */
    private CustomMenu getMenuById(int menuId) {
        // Returns the first row whose id matches. It returns null when none does, and setDesc and
        // setRedPointVisiable then do nothing.
        for (CustomMenu item : mCustomMenus) {
            if (item.getId() == menuId) {
                return item;
            }
        }

        return null;
    }

    /**
     * 设置菜单选中监听器
     */
    public void setOnMenuItemSelectedListener(OnMenuItemSelectedListener l) {
        mListener = l;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The cast holds because setupView registers this listener only on CustomMenu rows.
            mListener.onMenuItemSelected((CustomMenu) v);
        }
    }
}
