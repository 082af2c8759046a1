/*
 * Builds a fixed list of ViewPager2 pages from sort categories, then routes selection, scrolling
 * and query calls to those pages by page index. The constructor creates every page up front: the
 * category whose name matches the jump animation string reuses the supplied EffectJumpFragment,
 * and each other category gets a DataSelectionFragment wired to the shared listener and callback.
 * createFragment hands out these prebuilt instances, so the list must stay filled while the pager
 * uses it. Query methods that take dataPosition check its range and treat the jump page as having
 * no items.
 */
package com.pelvovik.fragment.subtitle.effect;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.fragment.subtitle.effect.callback.CaptionAnimCallback;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ISortApi;

import java.util.ArrayList;

public class DataPageAdapter extends FragmentStateAdapter {

    private static final String TAG = "EditDataPageAdapter";
    /**
     * Page position in the pager equals the index in this list, which holds the jump page and the
     * selection pages in category order.
     */
    private final ArrayList<BaseFragment> allFragment = new ArrayList<>();
    /**
     * Selection page of the category named as the KTV animation; stays null when no category has
     * that name, and the last match wins if several do.
     */
    private DataSelectionFragment mKtvFragment;

    public DataPageAdapter(@NonNull Fragment fragment, final EffectJumpFragment jumpFragment, @NonNull ArrayList<ISortApi> data, CategoryConfig config,
                           final DataSelectionFragment.OnSelectionListener listener, CaptionAnimCallback callback) {
        super(fragment);
        final String jumpName = fragment.getString(R.string.vemultitrack_caption_jump_anim_name);
        final String ktvName = fragment.getString(R.string.vemultitrack_caption_ktv_anim_name);
        for (int i = 0; i < data.size(); i++) {
            final ISortApi sortApi = data.get(i);
            // The jump category is found by exact name match against a string resource, not by id;
            // its page gets only the category id, no CategoryConfig.
            if (jumpName.equals(sortApi.getName())) {
                jumpFragment.setSortId(sortApi.getId());
                allFragment.add(jumpFragment);
                continue;
            }

            CategoryConfig copy = config.copy();
            // currentIndex is the index in data, which equals the page position because each entry
            // adds exactly one page.
            copy.currentIndex = i;
            copy.sortApi = sortApi;

            DataSelectionFragment dataSelectionFragment = DataSelectionFragment.newInstance(copy);
            dataSelectionFragment.setListener(listener);
            dataSelectionFragment.setCallback(callback);

            if (ktvName.equals(sortApi.getName())) {
                mKtvFragment = dataSelectionFragment;
            }
            allFragment.add(dataSelectionFragment);
        }
    }


    /**
     * Asks every selection page to check the item at index in categoryId and returns the position
     * of the last page that reports a match, or 0 when none does, which looks the same as a match
     * on page 0. E.g. pages 1 and 3 both returning true yields 3. No early exit, so every page
     * updates its own check state.
     */
    public int setPosition(String categoryId, int index) {
        int position = 0;
        for (int i = 0; i < allFragment.size(); i++) {
            Fragment fragment = allFragment.get(i);
            if (fragment instanceof DataSelectionFragment) {
                DataSelectionFragment dataSelectionFragment = (DataSelectionFragment) fragment;
                if (dataSelectionFragment.setCheckItem(categoryId, index)) {
                    position = i;
                }
            }
        }
        return position;
    }

    /**
     * Same scan as the index overload, but each page matches by resource id.
     */
    public int setPosition(String categoryId, @NonNull String resourceId) {
        int position = 0;
        for (int i = 0; i < allFragment.size(); i++) {
            Fragment fragment = allFragment.get(i);
            if (fragment instanceof DataSelectionFragment) {
                DataSelectionFragment dataSelectionFragment = (DataSelectionFragment) fragment;
                if (dataSelectionFragment.setCheckItem(categoryId, resourceId)) {
                    position = i;
                }
            }
        }
        return position;
    }

    /**
     * Stops at the first selection page whose clearCheck returns true, so later pages are not
     * asked.
     */
    public void clearLastCheck(String categoryId) {
        for (int i = 0; i < allFragment.size(); i++) {
            Fragment fragment = allFragment.get(i);
            if (fragment instanceof DataSelectionFragment) {
                DataSelectionFragment dataSelectionFragment = (DataSelectionFragment) fragment;
                if (dataSelectionFragment.clearCheck(categoryId)) {
                    break;
                }
            }
        }
    }

    /**
     * Calls the one-argument setCheckItem on every selection page; the jump page is skipped.
     */
    public void clearAllCheck() {
        for (int i = 0; i < allFragment.size(); i++) {
            Fragment fragment = allFragment.get(i);
            if (fragment instanceof DataSelectionFragment) {
                DataSelectionFragment dataSelectionFragment = (DataSelectionFragment) fragment;
                dataSelectionFragment.setCheckItem("");
            }
        }
    }

    /**
     * Returns null when dataPosition is out of range or points at the jump page, otherwise that
     * page's item at position.
     */
    public Object getObject(int dataPosition, int position) {
        if (dataPosition < 0 || dataPosition >= allFragment.size()) {
            return null;
        }
        Fragment fragment = allFragment.get(dataPosition);
        if (fragment instanceof DataSelectionFragment) {
            return ((DataSelectionFragment) fragment).getCurrent(position);
        }
        return null;
    }

    private void scrollToPositionBegin(int dataPosition) {
        scrollToPosition(dataPosition, 0);
    }

    /**
     * Out-of-range indexes and the jump page are ignored.
     */
    public void scrollToPosition(int dataPosition, int position) {
        if (dataPosition < 0 || dataPosition >= allFragment.size()) {
            return;
        }
        Fragment fragment = allFragment.get(dataPosition);
        if (fragment instanceof DataSelectionFragment) {
            ((DataSelectionFragment) fragment).scrollToPosition(position);
        }
    }

    /**
     * Forwards size only to a selection page; other indexes do nothing.
     */
    public void onDown(int dataPosition, int size) {
        if (dataPosition < 0 || dataPosition >= allFragment.size()) {
            return;
        }
        Fragment fragment = allFragment.get(dataPosition);
        if (fragment instanceof DataSelectionFragment) {
            ((DataSelectionFragment) fragment).onDown(size);
        }
    }

    /**
     * Returns 0 for an out-of-range index or the jump page.
     */
    public int getNum(int dataPosition) {
        if (dataPosition < 0 || dataPosition >= allFragment.size()) {
            return 0;
        }
        Fragment fragment = allFragment.get(dataPosition);
        if (fragment instanceof DataSelectionFragment) {
            return ((DataSelectionFragment) fragment).getNum();
        }
        return 0;
    }

    /**
     * Empties the page list, so getItemCount becomes 0 and createFragment has nothing to return;
     * mKtvFragment is left as it was.
     */
    public void recycler() {
        allFragment.clear();
    }

    /**
     * Returns the stored instance rather than creating one, so the pager shows the same fragment
     * objects that the other methods talk to.
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return allFragment.get(position);
    }

    @Override
    public int getItemCount() {
        return allFragment.size();
    }

    /**
     * @return whether the KTV page allows scaling; false if there is no KTV page
     */
    public boolean enableKtvScale() {
        if (null == mKtvFragment)
            return false;
        return mKtvFragment.enableKtvScale();
    }

}
