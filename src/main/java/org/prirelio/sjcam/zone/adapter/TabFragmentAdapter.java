/*
 * Backs a tabbed pager with fragments and titles, added in pairs through addFragment. Both lists
 * use the same index, so page i shows fragment i under title i.
 */
package org.prirelio.sjcam.zone.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    private List<String> mTitles;

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The lists are created on the first add, so a new adapter has zero pages.
     */
    public void addFragment(Fragment fragment, String title) {
        if (null == mFragments)
            mFragments = new ArrayList<>();
        if (null == mTitles)
            mTitles = new ArrayList<>();
        mFragments.add(fragment);
        mTitles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public int getCount() {
        // getPageTitle and getItem have no null check and rely on at least one fragment having
        // been added.
        return null != mFragments ? mFragments.size() : 0;
    }
}
