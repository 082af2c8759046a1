/*
 * Builds one equal-width LinearLayout child per tab from the TabAdapter, reusing each existing
 * child as convertView. It tracks two positions: mSelected, the chosen tab, and
 * mScrollPosition/mScrollOffset, where the pager is during a swipe. updateTabs pushes the selected
 * state and a 0..1 share to each tab and the transition listener. After the children are drawn,
 * dispatchDraw draws the scroll bar's view between the current tab and the next one.
 */
package org.prirelio.sjcam.zone.view.viewpager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.prirelio.sjcam.zone.view.viewpager.indicator.slidebar.ScrollBar;

/**
 * Tabs that share the width equally; the scroll bar slides under the selected one as the pager
 * moves.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    private TabAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private ScrollBar mScrollBar;
    private OnTransitionTextListener mTransition;
    private int mSelected;
    private int mScrollPosition;
    private float mScrollOffset;
    private boolean mItemClickable = true;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Clears the no-drawing flag a ViewGroup has by default.
        setWillNotDraw(false);
    }

    @Override
    public void setTabAdapter(TabAdapter adapter) {
        mAdapter = adapter;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            // The adapter gets the current child at i as convertView; if it hands back a different
            // view, that view replaces the child.
            View tab = mAdapter.getView(i, old, this);
            if (tab != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                // Width 0 with weight 1 gives every tab an equal share of the row.
                addView(tab, i, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            final int index = i;
            // The listener is set again on every rebuild, reused views included, so each tab
            // clicks to its current index; mItemClickable is checked at click time.
            tab.setOnClickListener(v -> {
                if (mItemClickable) {
                    setCurrentItem(index, true);
                }
            });
        }
        // Drops children beyond the adapter's count: going from 5 tabs to 3 removes index 4, then
        // 3.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        if (mSelected >= count) {
            // Keeps mSelected in range; with no tabs it becomes 0.
            mSelected = Math.max(0, count - 1);
        }
        updateTabs(mSelected, 0);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        int count = getChildCount();
        // Out-of-range items, including any item while there are no tabs, are ignored without a
        // callback.
        if (item < 0 || item >= count) {
            return;
        }
        int pre = mSelected;
        mSelected = item;
        mScrollPosition = item;
        mScrollOffset = 0;
        updateTabs(item, 0);
        invalidate();
        // The listener fires only on a real change; IndicatorViewPager's listener turns the pager
        // from here.
        if (mListener != null && pre != item) {
            mListener.onItemSelected(getChildAt(item), item, pre);
        }
    }

    @Override
    public int getCurrentItem() {
        return mSelected;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        updateTabs(position, positionOffset);
        invalidate();
    }

    /**
     * The tab at position gets 1 - offset, the next gets offset, the rest 0: position 1 at offset
     * 0.25 gives tab 1 0.75 and tab 2 0.25. The selected state follows mSelected, not the swipe.
     */
    private void updateTabs(int position, float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            float percent = 0;
            if (i == position) {
                percent = 1 - offset;
            } else if (i == position + 1) {
                percent = offset;
            }
            tab.setSelected(i == mSelected);
            if (mTransition != null) {
                mTransition.onTransition(tab, i, percent);
            }
        }
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        mScrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionTextListener listener) {
        mTransition = listener;
        updateTabs(mSelected, 0);
    }

    @Override
    public void setItemClickable(boolean clickable) {
        mItemClickable = clickable;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mScrollBar == null || getChildCount() == 0) {
            return;
        }
        // The last tab has no next, so it stands in for itself and the bar stops there.
        View tab = getChildAt(Math.min(mScrollPosition, getChildCount() - 1));
        View next = mScrollPosition + 1 < getChildCount() ? getChildAt(mScrollPosition + 1) : tab;
        // Moves the bar between the two tabs' left edges: lefts 0 and 200 at offset 0.5 give 100.
        float left = tab.getLeft() + (next.getLeft() - tab.getLeft()) * mScrollOffset;
        int tabWidth = tab.getWidth();
        int barWidth = mScrollBar.getWidth(tabWidth);
        int barHeight = mScrollBar.getHeight(getHeight());
        // Centres the bar on the tab: a 200-wide tab with an 80-wide bar puts it at left + 60.
        float x = left + (tabWidth - barWidth) / 2f;
        float y;
        // TOP kinds sit at the top edge, CENTENT kinds in the middle, and BOTTOM, BOTTOM_FLOAT and
        // any other value on the bottom edge.
        switch (mScrollBar.getGravity()) {
            case TOP:
            case TOP_FLOAT:
                y = 0;
                break;
            case CENTENT:
            case CENTENT_BACKGROUND:
                y = (getHeight() - barHeight) / 2f;
                break;
            default:
                y = getHeight() - barHeight;
                break;
        }
        View bar = mScrollBar.getSlideView();
        // The slide view is never added to a parent, so it is measured and laid out by hand at the
        // bar's size on every draw.
        bar.measure(MeasureSpec.makeMeasureSpec(barWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
        bar.layout(0, 0, barWidth, barHeight);
        // Saving and restoring keeps the translate from moving anything drawn later.
        int save = canvas.save();
        canvas.translate(x, y);
        bar.draw(canvas);
        canvas.restoreToCount(save);
    }
}
