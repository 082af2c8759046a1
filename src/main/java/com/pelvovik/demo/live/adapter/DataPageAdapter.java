package com.pelvovik.demo.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.pelvovik.demo.live.fragment.MediaItemFragment;
import com.pelvovik.model.ISortApi;

import java.util.ArrayList;

public class DataPageAdapter extends FragmentStateAdapter {
    private final ArrayList<MediaItemFragment> fragments = new ArrayList<>();
    /**
     * Page ids run on past those of every adapter made before; the count starts at the clock, so
     * also past an earlier process. Pages the pager restores for a recreated activity therefore
     * match none of this adapter's pages.
     */
    private static long sNextId = System.currentTimeMillis();
    private final long mFirstId;

    /**
     * Builds one page per sort entry, all sharing one selection listener; list must not be null.
     */
    public DataPageAdapter(FragmentActivity fragmentActivity, ArrayList<ISortApi> list, String tab, MediaItemFragment.OnSelectionListener listener) {
        super(fragmentActivity);
        for (int i = 0; i < list.size(); i++) {
            MediaItemFragment fragment = MediaItemFragment.newInstance(tab, list.get(i));
            fragment.setListener(listener);
            fragments.add(fragment);
        }
        mFirstId = sNextId;
        sNextId += list.size();
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the instance made in the constructor, so calls routed through this adapter reach
        // the page the pager hosts.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // The pager drops restored pages whose id is not contained and calls createFragment for
        // these ids instead.
        return mFirstId + position;
    }

    @Override
    public boolean containsItem(long itemId) {
        return itemId >= mFirstId && itemId < mFirstId + fragments.size();
    }

    /**
     * Clamps both pages into range, pauses the previous page and resumes the new one.
     */
    public void setChecked(int from, int to) {
        if (from < 0) {
            from = 0;
        } else if (from >= fragments.size()) {
            from = fragments.size() - 1;
        }
        if (to < 0) {
            to = 0;
        } else if (to >= fragments.size()) {
            to = fragments.size() - 1;
        }
        // On an empty adapter both indices clamp to -1, and the range checks skip both calls.
        if (to >= 0 && to < fragments.size()) {
            Fragment fragment = fragments.get(from);
            if (fragment != null) {
                fragment.onPause();
            }
        }
        if (to >= 0 && to < fragments.size()) {
            Fragment fragment = fragments.get(to);
            if (fragment != null) {
                fragment.onResume();
            }
        }
    }

    public void clearSelected() {
        for (int i = 0; i < fragments.size(); i++) {
            MediaItemFragment fragment = fragments.get(i);
            fragment.clearSelected();
        }
    }

    public void scrollToPositionLast(int position) {
        if (position >= 0 && position < fragments.size()) {
            MediaItemFragment fragment = fragments.get(position);
            fragment.scrollToPositionLast();
        }
    }


    public void scrollToPositionBegin(int position) {
        scrollToPosition(position, 0);
    }

    /**
     * Out-of-range positions are ignored rather than thrown.
     */
    public void scrollToPosition(int position, int offset) {
        if (position >= 0 && position < fragments.size()) {
            MediaItemFragment fragment = fragments.get(position);
            fragment.scrollToPosition(offset);
        }
    }

    /**
     * Drops every page; afterwards the count is 0 and the position-checked methods do nothing.
     */
    public void recycler() {
        fragments.clear();
    }
}
