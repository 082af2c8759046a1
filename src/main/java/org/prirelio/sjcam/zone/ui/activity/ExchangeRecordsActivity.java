/*
 * Shows the coupon exchange records screen: an ExchangeRecordsFragmentAdapter supplies the pages
 * of a ViewPager, and the TabLayout builds its tabs from that pager. Page-view statistics are
 * started in onResume and ended in onPause, keyed by this class.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.ExchangeRecordsFragmentAdapter;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class ExchangeRecordsActivity extends BaseActivity
{
    TabLayout mTabLayout;
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_records);
        mTabLayout = (TabLayout) findViewById(R.id.tab);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        setToolbarTitle(getString(R.string.my_coupon));

        // Unselected tabs use the dark grey and the selected tab uses the blue.
        mTabLayout.setTabTextColors(Color.parseColor("#3C3C3C"), Color.parseColor("#2598F3"));

        mViewPager.setAdapter(new ExchangeRecordsFragmentAdapter(getSupportFragmentManager(), this));
        // Called after setAdapter so the tabs are built from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        UmengUtils.startStatistics(this.getClass());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
    }
}
