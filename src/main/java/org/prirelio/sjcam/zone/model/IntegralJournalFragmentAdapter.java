/*
 * Supplies a two-page pager of points-journal fragments. Page 0 holds the fragment built with type
 * 1, titled income, and page 1 holds the one built with type 2, titled expenses.
 */
package org.prirelio.sjcam.zone.model;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.fragment.IntegralJournalFragment;

/**
 * Description:  积分流水适配器
 */
public class IntegralJournalFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Both fragments are created once in the constructor and returned again on every getItem call.
     */
    private final List<Fragment> mList = new ArrayList<>();
    private final Context mContext;

    public IntegralJournalFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        mList.add(IntegralJournalFragment.getInstance(1));
        mList.add(IntegralJournalFragment.getInstance(2));
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(position == 0 ? R.string.income : R.string.expenses);
    }

    @Override
    public int getCount() {
        // Fixed at 2 to match the two fragments added in the constructor.
        return 2;
    }
}
