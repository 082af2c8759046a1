/*
 * Turns each direct child of this layout into a tab and keeps the tab selection in step with an
 * optional ViewPager. Children are tagged with their index when inflation finishes; a tap and a
 * page change both lead to setCurrentTab, which marks the chosen tab's leaf views selected and
 * moves the pager. Page events are forwarded to a separately registered listener, and taps are
 * also reported through OnTabSelectListener.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class STabLinearLayout extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String KEY_TAG = "position";
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private ViewPager mViewPager;
    private int mRecursiorCount;
    public STabLinearLayout(Context context) {
        this(context,null);
    }

    public STabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present at inflation become tabs; views added later get no index tag and
        // no click listener.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != null){
                view.setClickable(true);
                // The index is stored under a key built from KEY_TAG's hash, the same key onClick
                // reads back.
                view.setTag(KEY_TAG.hashCode(),i);
                view.setOnClickListener(this);
            }
        }
    }
    public void setUpViewPage(ViewPager viewPager){
        this.mViewPager = viewPager;
        if(mViewPager == null){
            return;
        }
        // The pager holds a single listener here, so this layout takes that slot and forwards each
        // callback to mPageChangeListener.
        mViewPager.setOnPageChangeListener(this);
    }
    public void setViewPageOnPagerChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.mPageChangeListener = pageChangeListener;
    }
    public void setCurrentTab(int position) {
        // An index at or past the child count leaves the selection states untouched but is still
        // passed to the pager; a negative index deselects every tab.
        if (position < getChildCount()) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != null) {
                    recursiorView(child, i == position);
                }
            }
        }

        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * Walks the whole subtree and sets the selected state on leaf views only; the ViewGroups
     * themselves keep their own state.
     */
    public void recursiorView(View view, boolean selected) {
        if (view == null) {
            return;
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                recursiorView(viewGroup.getChildAt(index), selected);
            }
        } else {
            view.setSelected(selected);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int pos) {
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageSelected(pos);
        }
        // Tab highlighting follows the pager after the external listener has been told of the new
        // page.
        setCurrentTab(pos);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrollStateChanged(state);
        }
    }


    @Override
    public void onClick(View v) {
        // Only children tagged in onFinishInflate get this listener, so the tag is present here.
        int position = (int) v.getTag(KEY_TAG.hashCode());
        // The selection and pager move happen before the listener hears about the tap.
        setCurrentTab(position);
        if (mSelectListener != null) {
            mSelectListener.onTabSelect(position);
        }
    }

    private OnTabSelectListener mSelectListener;

    public void setSelectListener(OnTabSelectListener selectListener) {
        this.mSelectListener = selectListener;
    }

    public interface OnTabSelectListener {
        void onTabSelect(int pos);
    }

}
