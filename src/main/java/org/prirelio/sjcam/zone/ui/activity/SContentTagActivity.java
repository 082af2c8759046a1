/*
 * Shows new and hot content for one tag as two ViewPager pages, tabbed from a strip in the
 * toolbar. open stores the tag id under "TAGID". onCreate reads it and gives the same id to both
 * fragments. mTabLinearLayout is set only in setCustomToolbar, which must therefore run before
 * onCreate sets up the tabs.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.NHomeAdapter;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.fragment.SContentTagHotFragment;
import org.prirelio.sjcam.zone.ui.fragment.SContentTagNewFragment;
import org.prirelio.sjcam.zone.ui.widget.STabLinearLayout;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class SContentTagActivity extends BaseActivity {
    ViewPager mViewPager;
    private STabLinearLayout mTabLinearLayout;

    public static void open(Context context, int tagid) {
        Intent intent = new Intent(context, SContentTagActivity.class);
        // The key must match the one read in onCreate.
        intent.putExtra("TAGID", tagid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scontent_tag);
        mViewPager = (ViewPager) findViewById(R.id.vp_vpg);
        // Stays 0 when there is no intent or it lacks the extra, and that 0 is passed to both
        // fragments.
        int tagID = 0;
        Intent intent = getIntent();
        if (intent != null) {
            tagID = intent.getIntExtra("TAGID", 0);
        }
        NHomeAdapter adapter = new NHomeAdapter(getSupportFragmentManager());
        adapter.addFragment(SContentTagNewFragment.newInstance(tagID), "new");
        adapter.addFragment(SContentTagHotFragment.newInstance(tagID), "hot");
        mViewPager.setAdapter(adapter);
        mTabLinearLayout.setUpViewPage(mViewPager);
        // Opens on the first page, the new-content fragment.
        mTabLinearLayout.setCurrentTab(0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(this.getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
    }

    @Override
    protected void setCustomToolbar(Toolbar toolbar) {
        super.setCustomToolbar(toolbar);
        // Inflated without attaching, then added to the toolbar explicitly.
        View tabView = getLayoutInflater().inflate(R.layout.view_scontent__tag_toolbar_tab, toolbar, false);
        mTabLinearLayout = (STabLinearLayout) tabView.findViewById(R.id.stab);
        toolbar.addView(tabView);
    }
}
