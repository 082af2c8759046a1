/*
 * Serves a pager's fragments from a list filled through addFragment and builds the custom view for
 * each tab. Fragments must be added in tab order, because getItem returns them by index while the
 * tab views label positions 0, 1 and higher in a fixed order.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;

/**
 * @description: Activity Fragment适配器
 */
public class SActivityPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private final Context mContext;

    public SActivityPageAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    public void addFragment(Fragment fragment) {
        // The list is created on the first add, and until then getCount reports zero pages.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        mFragments.add(fragment);
    }


    @NonNull
    @Override
    public Fragment getItem(int i) {
        return mFragments.get(i);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }


    /**
     * 获取tab标题view
     *
     * @param position 位置
     * @return 布局view
     */
    public View getTaBindViewicator(int position) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(mContext, R.layout.activity_item_layout, null);
        // The root of the inflated layout must itself be a TextView for this cast to hold.
        TextView textView = (TextView) view;
        // Position 0 starts out selected, and every position from 2 upward gets the picture
        // leaderboard title.
        if (position == 0) {
            view.setSelected(true);
            textView.setText(R.string.latest);
        }else if (position == 1) {
            textView.setText(R.string.video_leaderboard);
        }else  {
            textView.setText(R.string.picture_leaderboard);
        }
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
         // Returns an empty title for every page.
         return "";
    }
}
