/*
 * Backs a ViewPager2 with one DataSelectionFragment per sort tab, built up front in the
 * constructors and kept in a list that createFragment and getItemCount read. The other methods
 * either forward a call to one page by index or fan it out to every page: checking items, clearing
 * checks, scrolling, progress animation, footer state and video binding. Page indexes match the
 * tab indexes given at construction. Most single-page methods do nothing, or return a fallback
 * value, when the index is outside the list.
 */
package com.pelvovik.adapter;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ISortApi;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;

import java.util.ArrayList;

public class EditDataPageAdapter extends FragmentStateAdapter {
    private final static String TAG = "EditDataPageAdapter";

    /**
     * Pages in tab order: entry i is shown as pager page i and was built from tabs.get(i).
     */
    private final ArrayList<DataSelectionFragment> fragments = new ArrayList<>();
    /**
     * Kept so isEnableFooter can report the last value set. The value reaches only the fragments
     * that exist when setEnableFooter is called.
     */
    private boolean enableFooter;

    public EditDataPageAdapter(Fragment fragment) {
        super(fragment);
    }

    public EditDataPageAdapter(@NonNull Fragment fragment,
                               ArrayList<ISortApi> tabs,
                               CategoryConfig config,
                               DataSelectionFragment.OnSelectionListener listener) {
        super(fragment);
        for (int i = 0; i < tabs.size(); i++) {
            // Each page gets its own copy of config, so setting currentIndex and sortApi for one
            // tab leaves the caller's config and the other pages alone. For example, three tabs
            // give three copies with currentIndex 0, 1 and 2.
            CategoryConfig current = config.copy();
            current.currentIndex = i;
            current.sortApi = tabs.get(i);
            DataSelectionFragment selection = DataSelectionFragment.newInstance(current);
            selection.setListener(listener);
            fragments.add(selection);
        }
    }

    public EditDataPageAdapter(@NonNull Fragment fragment,
                               ArrayList<ISortApi> tabs,
                               String cachePath,
                               String tagKey,
                               DataSelectionFragment.OnSelectionListener listener) {
        super(fragment);
        for (int i = 0; i < tabs.size(); i++) {
            DataSelectionFragment selection = DataSelectionFragment.newInstance(tagKey, cachePath, tabs.get(i), i);
            selection.setListener(listener);
            fragments.add(selection);
        }
    }

    public EditDataPageAdapter(@NonNull Fragment fragment,
                               ArrayList<ISortApi> tabs,
                               String cachePath,
                               String tagKey,
                               boolean isVideo,
                               int num,
                               DataSelectionFragment.OnSelectionListener listener) {
        super(fragment);
        for (int i = 0; i < tabs.size(); i++) {
            DataSelectionFragment selection = DataSelectionFragment.newInstance(tagKey, cachePath, tabs.get(i), i, isVideo, num);
            selection.setListener(listener);
            fragments.add(selection);
        }
    }

    public void setVideo(VirtualVideoView playerView, VirtualVideo video) {
        for (int i = 0; i < fragments.size(); i++) {
            DataSelectionFragment fragment = fragments.get(i);
            fragment.setVideo(playerView, video);
        }
    }

    /**
     * Every page receives the call, even after one matches. The result is the index of the last
     * page whose setCheckItem returned true, or 0 if none did. A result of 0 can therefore mean
     * either a match on page 0 or no match at all.
     */
    public int setPosition(String path, int currentItem) {
        int position = 0;
        for (int i = 0; i < fragments.size(); i++) {
            DataSelectionFragment fragment = fragments.get(i);
            if (fragment.setCheckItem(path, currentItem)) {
                position = i;
            }

        }
        return position;
    }

    @Deprecated
    public void setChecked(int position, int oldPage) {
        // Clamps both indexes into 0 to size-1; with 3 pages, position 5 becomes 2 and oldPage -1
        // becomes 0. The neighbours oldPage-1 and oldPage+1 are then scrolled to their last and
        // first items, and the scroll methods ignore a neighbour that is out of range.
        if (position < 0)
            position = 0;
        else if (position >= fragments.size())
            position = fragments.size() - 1;

        if (oldPage < 0)
            oldPage = 0;
        else if (oldPage >= fragments.size())
            oldPage = fragments.size() - 1;

        if (oldPage >= 0 && oldPage < fragments.size()) {
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                fragment.onPause();
            }
        }

        if (oldPage >= 0 && oldPage < fragments.size()) {
            Fragment fragment = fragments.get(oldPage);
            if (fragment != null) {
                fragment.onResume();
            }
        }

        scrollToPositionLast(oldPage - 1);
        scrollToPositionBegin(oldPage + 1);
    }

    /**
     * Uses the same last-match-wins scan as the overload above, but matches by tag; the result is
     * 0 when no page matches.
     */
    public int setPosition(String path, String tag) {
        int position = 0;
        for (int i = 0; i < fragments.size(); i++) {
            DataSelectionFragment fragment = fragments.get(i);
            if (fragment.setCheckItem(path, tag)) {
                position = i;
            }

        }
        return position;
    }

    /**
     * Stops at the first page whose clearCheck returns true, so pages after that one are not
     * asked.
     */
    public void clearLastCheck(String tag) {
        for (int i = 0; i < fragments.size(); i++) {
            DataSelectionFragment fragment = fragments.get(i);
            if (fragment.clearCheck(tag)) {
                break;
            }
        }

    }

    public void clearAllCheck() {
        for (int i = 0; i < fragments.size(); i++) {
            DataSelectionFragment fragment = fragments.get(i);
            fragment.setCheckItem("");
        }
    }

    public void setPosition(int currentItem, String path) {
        if (currentItem >= 0 && currentItem < fragments.size()) {
            DataSelectionFragment fragment = fragments.get(currentItem);
            fragment.setCheckItem(path);
        }
    }

    public void updateAnim(int currentItem, String path, int progress, boolean isVideo, boolean isLocal, int type) {
        if (currentItem >= 0 && currentItem < fragments.size()) {
            DataSelectionFragment fragment = fragments.get(currentItem);
            fragment.updateAnim(path, progress, isVideo, isLocal, type);
        }
    }

    /**
     * Returns null when the page index is out of range; otherwise returns what the page gives for
     * item.
     */
    public Object getObject(int currentItem, int item) {
        if (currentItem >= 0 && currentItem < fragments.size()) {
            DataSelectionFragment fragment = fragments.get(currentItem);
            return fragment.getCurrent(item);
        }
        return null;
    }

    /**
     * Skips page oldPosition and passes "-1" to setCheckItem on each other page. If oldPosition is
     * out of range, every page gets the call. The argument is returned unchanged.
     */
    public int clearSelected(int oldPosition) {
        for (int i = 0; i < fragments.size(); i++) {
            if (oldPosition != i) {
                DataSelectionFragment fragment = fragments.get(i);
                fragment.setCheckItem("-1");
            }
        }
        return oldPosition;
    }

    /**
     * Logs the page count, index and path, then returns -1, when the page index is out of range.
     */
    public int getPosition(int currentItem, String path) {
        if (currentItem >= 0 && currentItem < fragments.size()) {
            DataSelectionFragment fragment = fragments.get(currentItem);
            return fragment.getPosition(path);
        }
        Log.e(TAG, "getPosition: >>" + fragments.size() + " " + currentItem + " " + path);
        return -1;
    }

    public void scrollToPositionLast(int currentItem) {
        if (currentItem >= 0 && currentItem < fragments.size()) {
            DataSelectionFragment fragment = fragments.get(currentItem);
            fragment.scrollToPositionLast();
        }
    }

    /**
     * Scrolls the given page to item 0 through scrollToPosition, which applies the same range
     * check.
     */
    public void scrollToPositionBegin(int currentItem) {
        scrollToPosition(currentItem, 0);
    }

    public void scrollToPosition(int currentItem, int position) {
        if (currentItem >= 0 && currentItem < fragments.size()) {
            DataSelectionFragment fragment = fragments.get(currentItem);
            fragment.scrollToPosition(position);
        }
    }

    public void onDown(int currentItem, int position) {
        if (currentItem >= 0 && currentItem < fragments.size()) {
            DataSelectionFragment fragment = fragments.get(currentItem);
            fragment.onDown(position);
        }
    }

    /**
     * An out-of-range page counts as 0.
     */
    public int getNum(int page) {
        if (page >= 0 && page < fragments.size()) {
            DataSelectionFragment fragment = fragments.get(page);
            return fragment.getNum();
        }
        return 0;
    }

    /**
     * Drops every page, so getItemCount returns 0 from then on. This method itself does not notify
     * the pager.
     */
    public void recycler() {
        fragments.clear();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the prebuilt instance, so a given position always yields the same fragment
        // object.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /**
     * Has no range check, so page must be a valid index or ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    public void collectRefresh(int page, String tag) {
        DataSelectionFragment collectationFragment = fragments.get(page);
        collectationFragment.collectRefresh(tag);
    }

    public boolean isEnableFooter() {
        return enableFooter;
    }

    public void setEnableFooter(boolean enableFooter) {
        this.enableFooter = enableFooter;
        // Pushes the new value to every current page, so the pages and the cached flag agree.
        for (int i = 0; i < fragments.size(); i++) {
            DataSelectionFragment fragment = fragments.get(i);
            fragment.setEnableFooter(enableFooter);
        }
    }
}
