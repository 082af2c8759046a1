/*
 * Shows the points journal as tabs over a pager. The tab strip takes its pages and titles from
 * IntegralJournalFragmentAdapter, and the time the screen is visible is reported to UmengUtils
 * between onResume and onPause.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.IntegralJournalFragmentAdapter;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.UmengUtils;

/**
 * The points journal: earned and spent points of the current month, one tab each
 * (api/PointMall/mypointdetail, through IntegralJournalFragment).
 */
public class IntegralJournalActivity extends BaseActivity {

    TabLayout mTabLayout;
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_journal);
        mTabLayout = findViewById(R.id.tab);
        mViewPager = findViewById(R.id.viewpager);
        setToolbarTitle(getString(R.string.integral_details));
        // The first color is for unselected tab labels and the second is for the selected one.
        mTabLayout.setTabTextColors(Color.parseColor("#3C3C3C"), Color.parseColor("#2598F3"));
        mViewPager.setAdapter(new IntegralJournalFragmentAdapter(getSupportFragmentManager(), this));
        // This call comes after setAdapter so the tabs are built at once from the adapter's pages
        // and titles. It then keeps the selected tab and the pager's page in step.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with endStatistics in onPause, so each visible period is counted once.
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }
}
