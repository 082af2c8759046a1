/*
 * Supplies a two-page pager of ExchangeRecordsFragment pages. Page 0 is titled with R.string.valid
 * and page 1 with R.string.used.
 */
package org.prirelio.sjcam.zone.model;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.fragment.ExchangeRecordsFragment;

public class ExchangeRecordsFragmentAdapter extends FragmentPagerAdapter {
    private final Context mContext;

    public ExchangeRecordsFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    /**
     * Positions are shifted by one for the fragment: position 0 asks for getInstance(1) and
     * position 1 for getInstance(2).
     */
    @Override
    public Fragment getItem(int position) {
        // We are linking the fragment with the viewPager position
        return ExchangeRecordsFragment.getInstance(position + 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return mContext.getString(R.string.valid);
        } else if (position == 1) {
            return mContext.getString(R.string.used);
        }
        // Positions other than 0 and 1 get no title.
        return null;
    }

    @Override
    public int getCount() {
        // Must stay in step with the two title branches and with getItem, since the pager only
        // asks for positions below this count.
        return 2;
    }

}
