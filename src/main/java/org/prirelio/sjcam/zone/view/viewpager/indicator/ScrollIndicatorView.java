/*
 * Puts a FixedIndicatorView inside a horizontal scroll view and forwards each Indicator call to
 * it. After each rebuild, its subclass sets every tab to wrap_content with no weight, so the row
 * can be wider than the screen. setCurrentItem also scrolls the chosen tab to the middle.
 */
package org.prirelio.sjcam.zone.view.viewpager.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.prirelio.sjcam.zone.view.viewpager.indicator.slidebar.ScrollBar;

/**
 * Tabs in a row that scrolls sideways when they don't fit; the selected tab is kept in view.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final FixedIndicatorView mTabs;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the row to the viewport's width when the tabs are narrower than
        // the screen.
        setFillViewport(true);
        mTabs = new FixedIndicatorView(context) {
            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                // Runs after super, so it replaces the 0-width, weight 1 params set there, on
                // reused tabs as well as new ones.
                for (int i = 0; i < getChildCount(); i++) {
                    View tab = getChildAt(i);
                    // Here LayoutParams is LinearLayout's, inherited by the anonymous subclass,
                    // which is why weight is there.
                    LayoutParams lp = (LayoutParams) tab.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.weight = 0;
                    tab.setLayoutParams(lp);
                }
            }
        };
        // Here LayoutParams is that of the scroll view, a FrameLayout.
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setTabAdapter(TabAdapter adapter) {
        mTabs.setTabAdapter(adapter);
    }

    @Override
    public void notifyDataSetChanged() {
        mTabs.notifyDataSetChanged();
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        mTabs.setCurrentItem(item, anim);
        // Null when the item is out of range, in which case mTabs ignored it too.
        final View tab = item >= 0 && item < mTabs.getChildCount() ? mTabs.getChildAt(item) : null;
        if (tab != null) {
            // Posted so it runs after layout, when tabs that were just built have their left edge
            // and width.
            post(() -> {
                // Centres the tab: in a 1080-wide view, a tab at 900 with width 200 gives 900 -
                // 440 = 460. HorizontalScrollView clamps values outside the scroll range.
                int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                if (anim) {
                    smoothScrollTo(x, 0);
                } else {
                    scrollTo(x, 0);
                }
            });
        }
    }

    @Override
    public int getCurrentItem() {
        return mTabs.getCurrentItem();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mTabs.setOnItemSelectListener(listener);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        mTabs.onPageScrolled(position, positionOffset);
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        mTabs.setScrollBar(scrollBar);
    }

    @Override
    public void setOnTransitionListener(OnTransitionTextListener listener) {
        mTabs.setOnTransitionListener(listener);
    }

    @Override
    public void setItemClickable(boolean clickable) {
        mTabs.setItemClickable(clickable);
    }
}
