/*
 * Supplies a four-page pager whose pages are built by PointsListFragment.getInstance from a year
 * and a 1-based month. Page 0 gets year and month 0. Pages 1 to 3 get the month two before the
 * current one, the month before, and the current month. The months are worked out once, in the
 * constructor, from the device calendar.
 */
package org.prirelio.sjcam.zone.model;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.Calendar;

import org.prirelio.sjcam.zone.ui.fragment.PointsListFragment;

public class PointsListFragmentAdapter extends FragmentPagerAdapter {
    private DateModel[] datas;

    /**
     * Returns the 1-based months of pages 1 to 3, oldest first; if the current month is January
     * this gives 11, 12, 1, and the first two belong to the previous year.
     */
    public int[] getMonths() {
        if (datas==null) return null;
        return new int[]{datas[1].month,datas[2].month,datas[3].month};
    }

    public PointsListFragmentAdapter(FragmentManager fm) {
        super(fm);
        makeMonths();
    }

    private void makeMonths() {
        datas = new DateModel[4];
        // first page has no year/month
        datas[0] = new DateModel(0, 0);
        Calendar calendar = Calendar.getInstance();
        // stay on day 1 so stepping the month back never rolls over
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int month = calendar.get(Calendar.MONTH);
        datas[3] = new DateModel(calendar.get(Calendar.YEAR), month + 1);
        // Calendar is lenient, so month -1 turns into December of the year before instead of
        // failing.
        calendar.set(Calendar.MONTH, month - 1);
        month = calendar.get(Calendar.MONTH);
        datas[2] = new DateModel(calendar.get(Calendar.YEAR), month + 1);
        calendar.set(Calendar.MONTH, month - 1);
        month = calendar.get(Calendar.MONTH);
        datas[1] = new DateModel(calendar.get(Calendar.YEAR), month + 1);
    }

    @Override
    public Fragment getItem(int i) {
        DateModel data = datas[i];
        return PointsListFragment.getInstance(data.year, data.month);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.length;
    }

    public static class DateModel {
        public int year, month;

        public DateModel(int y, int m) {
            year = y;
            month = m;
        }

    }
}
