/*
 * Links an Indicator and a ViewPager both ways: a tab selection turns the pager, and the pager's
 * scrolling and page selection move the tabs. setAdapter gives the adapter's PagerAdapter to the
 * pager and its TabAdapter to the indicator. Adapters built on BaseAdapter also get this object as
 * owner, so their notifyDataSetChanged refreshes pager and tabs together through refresh.
 * toPagerPosition and toTabPosition map tabs to pages; here they return the position unchanged,
 * and subclasses can override them.
 */
package org.prirelio.sjcam.zone.view.viewpager.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Ties a tab indicator to a ViewPager: one adapter gives both the tabs and the pages (views or
 * fragments); a tap on a tab turns the pager, turning the pager moves the tabs.
 */
public class IndicatorViewPager {

    /** Gives the tabs and pages. */
    public interface IndicatorPagerAdapter {
        /**
         * The adapter handed to the ViewPager.
         */
        PagerAdapter getPagerAdapter();

        Indicator.TabAdapter getIndicatorAdapter();

        void notifyDataSetChanged();
    }

    protected final Indicator indicatorView;
    protected final ViewPager viewPager;
    protected IndicatorPagerAdapter indicatorViewPagerAdapter;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this(indicator, viewPager, true);
    }

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager, boolean indicatorClickable) {
        this.indicatorView = indicator;
        this.viewPager = viewPager;
        indicator.setItemClickable(indicatorClickable);
        indicator.setOnItemSelectListener((selectItemView, select, preSelect) -> {
            // Breaks the loop: a page selection sets the indicator, whose listener comes back
            // here, but the pager is already on that page, so nothing is set again.
            if (viewPager.getCurrentItem() != toPagerPosition(select)) {
                viewPager.setCurrentItem(toPagerPosition(select), true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the fraction is passed on; the pixel offset is dropped.
                indicator.onPageScrolled(toTabPosition(position), positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(toTabPosition(position), true);
            }
        });
    }

    /** The pager page of a tab (the same unless the pages loop). */
    protected int toPagerPosition(int tab) {
        return tab;
    }

    /** The tab of a pager page. */
    protected int toTabPosition(int page) {
        return page;
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        indicatorViewPagerAdapter = adapter;
        // Adapters that implement the interface some other way get no owner, and their
        // notifyDataSetChanged is their own affair.
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).owner = this;
        }
        viewPager.setAdapter(adapter.getPagerAdapter());
        // setTabAdapter rebuilds the tabs at once.
        indicatorView.setTabAdapter(adapter.getIndicatorAdapter());
    }

    public IndicatorPagerAdapter getAdapter() {
        return indicatorViewPagerAdapter;
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(toPagerPosition(item), anim);
        // Also set directly, because the pager sends no page selection when it is already on that
        // page, and the tab would then stay unchanged.
        indicatorView.setCurrentItem(item, anim);
    }

    public int getCurrentItem() {
        // Reads the tab state, which follows the pager's page selections.
        return indicatorView.getCurrentItem();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Called from BaseAdapter.notifyDataSetChanged; the pager is notified before the tabs are
     * rebuilt.
     */
    void refresh() {
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        indicatorView.notifyDataSetChanged();
    }

    /** Common part of the two adapters. */
    abstract static class BaseAdapter implements IndicatorPagerAdapter {
        /**
         * Set by setAdapter; null until the adapter is attached.
         */
        IndicatorViewPager owner;

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public int getItemPosition(Object object) {
            // POSITION_UNCHANGED tells the pager to keep its existing pages when the data changes;
            // returning POSITION_NONE for a page makes the pager recreate it.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        /**
         * One TabAdapter per adapter; it forwards to getCount and getViewForTab.
         */
        final Indicator.TabAdapter tabAdapter = new Indicator.TabAdapter() {
            @Override
            public int getCount() {
                return BaseAdapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getViewForTab(position, convertView, parent);
            }
        };

        @Override
        public Indicator.TabAdapter getIndicatorAdapter() {
            return tabAdapter;
        }

        @Override
        public void notifyDataSetChanged() {
            if (owner != null) {
                owner.refresh();
            } else {
                // Before setAdapter only the pager side can be told; the tabs get no rebuild.
                getPagerAdapter().notifyDataSetChanged();
            }
        }
    }

    /** Pages that are views. */
    public abstract static class IndicatorViewPagerAdapter extends BaseAdapter {

        /**
         * A stack of page views the pager has destroyed, handed back as convertView. It is shared
         * by all positions, so getViewForPage may get a view made for any page.
         */
        private final List<View> recycled = new ArrayList<>();

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        private final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getPagerCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Takes the most recently destroyed view first, or null when none is waiting.
                View convert = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
                // toDataPosition maps a pager index to a data index; here it is unchanged.
                View page = getViewForPage(toDataPosition(position), convert, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
                // The removed page is kept for reuse, so the stack grows with each destroyed page
                // that is not yet taken back.
                recycled.add((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return IndicatorViewPagerAdapter.this.getItemPosition(object);
            }
        };

        /** The number of pager pages (more than getCount when the pages loop). */
        int getPagerCount() {
            // Same as getCount here, so the pages match the tabs one to one.
            return getCount();
        }

        int toDataPosition(int pagerPosition) {
            return pagerPosition;
        }

        @Override
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }
    }

    /** Pages that are fragments. */
    public abstract static class IndicatorFragmentPagerAdapter extends BaseAdapter {

        public abstract Fragment getFragmentForPage(int position);

        private final FragmentPagerAdapter pagerAdapter;
        private Fragment currentFragment;

        /** The fragment of the page on screen, or null before the first page is shown. */
        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            // With this behaviour only the current fragment is resumed; the others go no further
            // than started.
            pagerAdapter = new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    super.setPrimaryItem(container, position, object);
                    // The pager calls setPrimaryItem when a page becomes the main one, and that
                    // keeps currentFragment on the page shown.
                    currentFragment = object instanceof Fragment ? (Fragment) object : null;
                }

                @NonNull
                @Override
                public Fragment getItem(int position) {
                    // FragmentPagerAdapter asks for a fragment only when the FragmentManager has
                    // none for that position, so this is not called on every page change.
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public int getItemPosition(@NonNull Object object) {
                    return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
                }
            };
        }

        @Override
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }
    }
}
