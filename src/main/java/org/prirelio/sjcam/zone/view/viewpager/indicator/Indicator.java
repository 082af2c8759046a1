package org.prirelio.sjcam.zone.view.viewpager.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.prirelio.sjcam.zone.view.viewpager.indicator.slidebar.ScrollBar;

/**
 * A row of tabs that follows a pager.
 */
public interface Indicator {

    /** Makes the tab views. */
    interface TabAdapter {
        int getCount();

        View getView(int position, View convertView, ViewGroup parent);
    }

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    void setTabAdapter(TabAdapter adapter);

    /** Rebuilds the tabs from the adapter. */
    void notifyDataSetChanged();

    void setCurrentItem(int item, boolean anim);

    int getCurrentItem();

    void setOnItemSelectListener(OnItemSelectedListener listener);

    /** The pager moved: position plus offset (0..1) towards the next page. */
    void onPageScrolled(int position, float positionOffset);

    void setScrollBar(ScrollBar scrollBar);

    void setOnTransitionListener(OnTransitionTextListener listener);

    void setItemClickable(boolean clickable);
}
