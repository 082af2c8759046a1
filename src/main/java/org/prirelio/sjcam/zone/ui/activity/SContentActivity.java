/*
 * Hosts three pages (new, hot and the activity list) in a ViewPager, with its tab strip placed
 * inside the toolbar. A floating button opens LocalMediaPickerActivity and a menu item opens
 * search. mTabLinearLayout is assigned only in setCustomToolbar, and onCreate dereferences it, so
 * that toolbar hook must run before the tab setup. When open was given a model, checkShowRecommend
 * shows it in a dialog that cannot be cancelled.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.NHomeAdapter;
import org.prirelio.sjcam.zone.model.SCarouselModel;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.fragment.SActivityListFragment;
import org.prirelio.sjcam.zone.ui.fragment.SContentNewFragment;
import org.prirelio.sjcam.zone.ui.fragment.SHotFragment;
import org.prirelio.sjcam.zone.ui.widget.STabLinearLayout;
import org.prirelio.sjcam.zone.ui.widget.dialog.SRecommendDialog;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class SContentActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Extra key shared by open, which writes it, and checkShowRecommend, which reads it.
     */
    private static final String EX_MODEL = "model";
    ViewPager mViewPager;
    FloatingActionButton mActionButton;
    private STabLinearLayout mTabLinearLayout;

    public static void open(Context context, SCarouselModel model) {
        Intent intent = new Intent(context, SContentActivity.class);
        // With a null model no extra is put, so checkShowRecommend finds nothing and shows no
        // dialog.
        if (model != null) {
            intent.putExtra(EX_MODEL, model);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scontent);
        mViewPager = (ViewPager) findViewById(R.id.vp_vpg);
        mActionButton = (FloatingActionButton) findViewById(R.id.fab_issue);
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.startAvtivity(SContentActivity.this, LocalMediaPickerActivity.class);
            }
        });
        NHomeAdapter adapter = new NHomeAdapter(getSupportFragmentManager());
        adapter.addFragment(new SContentNewFragment(), "new");
        adapter.addFragment(new SHotFragment(), "shot");
        adapter.addFragment(new SActivityListFragment(), "activity");
        // With three pages and a limit of 3, every page stays within the offscreen range of any
        // selected page and keeps its fragment.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        mTabLinearLayout.setUpViewPage(mViewPager);
        // Index 1 is the second page added, the SHotFragment.
        mTabLinearLayout.setCurrentTab(1);
        mTabLinearLayout.setViewPageOnPagerChangeListener(this);
        checkShowRecommend();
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

    private void checkShowRecommend() {
        Intent intent = getIntent();
        if (intent != null) {
            SCarouselModel model = intent.getParcelableExtra(EX_MODEL);
            if (model == null) {
                return;
            }
            SRecommendDialog dialog = new SRecommendDialog(this);
            // The dialog cannot be dismissed by back or an outside touch; only the dialog's own
            // controls can close it.
            dialog.setCancelable(false);
            dialog.show(model);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            Tools.startAvtivity(this, SSearchActivity.class);
        }
        // The search item also falls through to super, which handles any other items.
        return super.onMenuItemClick(item);
    }

    @Override
    protected void setCustomToolbar(Toolbar toolbar) {
        super.setCustomToolbar(toolbar);
        // Inflated with attachToRoot false and then added explicitly, so the toolbar's layout
        // params are used without attaching twice.
        View tabView = getLayoutInflater().inflate(R.layout.view_scontent_toolbar_tab, toolbar, false);
        mTabLinearLayout = (STabLinearLayout) tabView.findViewById(R.id.stab);
        toolbar.addView(tabView);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages 0 and 1 (new and hot) show the issue button; page 2 (the activity list) hides it.
        if (position < 2) {
            mActionButton.show();
        } else {
            mActionButton.hide();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
