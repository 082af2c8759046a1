package com.dalrivio.publik.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalrivio.publik.fragment.DataSelectionFragment;
import com.dalrivio.publik.model.ISortApi;

import java.util.ArrayList;

/**
 * Pages of a caption panel (styles or animations): one DataSelectionFragment per category, all
 * reporting to one listener. A tap checks its item and unchecks the other pages' items.
 */
public class DataPageAdapter extends FragmentPagerAdapter {

    private final ArrayList<DataSelectionFragment> mFragments = new ArrayList<>();

    public DataPageAdapter(FragmentManager fm, ArrayList<ISortApi> list, String dataUrl, String type,
                           DataSelectionFragment.OnSelectionListener listener) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DataSelectionFragment fragment = DataSelectionFragment.newInstance();
                fragment.setInit(type, dataUrl, list.get(i), i);
                fragment.setListener(listener);
                mFragments.add(fragment);
            }
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    private DataSelectionFragment get(int page) {
        return page >= 0 && page < mFragments.size() ? mFragments.get(page) : null;
    }

    /**
     * Checks item position on the page of category sortId; every other page is unchecked.
     */
    public void setPosition(String sortId, int position) {
        for (DataSelectionFragment fragment : mFragments) {
            fragment.setCheckItem(sortId, position);
        }
    }

    /**
     * Checks, on page, the item whose resource id is resourceId.
     */
    public void setPosition(int page, String resourceId) {
        DataSelectionFragment fragment = get(page);
        if (fragment != null) {
            fragment.setCheckItem(resourceId);
        }
    }

    /**
     * Position on page of the item whose resource id is resourceId, -1 when it is not there.
     */
    public int getPosition(int page, String resourceId) {
        DataSelectionFragment fragment = get(page);
        return fragment == null ? -1 : fragment.getPosition(resourceId);
    }

    /**
     * Downloads item position of page.
     */
    public void onDown(int page, int position) {
        DataSelectionFragment fragment = get(page);
        if (fragment != null) {
            fragment.onDown(position);
        }
    }

    /**
     * The shown page changes from from to to (both clamped into range): the old one pauses and the
     * new one resumes.
     */
    public void setChecked(int from, int to) {
        int size = mFragments.size();
        if (size == 0) {
            return;
        }
        from = Math.max(0, Math.min(from, size - 1));
        to = Math.max(0, Math.min(to, size - 1));
        if (from != to) {
            DataSelectionFragment old = mFragments.get(from);
            if (old.isResumed()) {
                old.onPause();
            }
            DataSelectionFragment current = mFragments.get(to);
            if (current.isAdded()) {
                current.onResume();
            }
        }
    }

    public void scrollToPosition(int page, int position) {
        DataSelectionFragment fragment = get(page);
        if (fragment != null) {
            fragment.scrollToPosition(position);
        }
    }

    public void scrollToPositionLast(int page) {
        DataSelectionFragment fragment = get(page);
        if (fragment != null) {
            fragment.scrollToPositionLast();
        }
    }

    public void scrollToPositionBegin(int page) {
        scrollToPosition(page, 0);
    }
}
