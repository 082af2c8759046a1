/*
 * Supplies a fragment navigator from two parallel lists. addFragment appends to both, so index i
 * pairs fragment i with title i, and that title is also returned as the fragment's tag.
 */
package org.prirelio.sjcam.zone.model;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.ui.fragment.FragmentNavigatorAdapter;

public class SelectFragmentAdapter implements FragmentNavigatorAdapter {
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
    }


    @Override
    public Fragment onCreateFragment(int position) {
        // Returns the stored instance rather than creating one; any position outside 0 to
        // getCount() - 1 throws IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public String getTag(int position) {
        return mTitles.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
