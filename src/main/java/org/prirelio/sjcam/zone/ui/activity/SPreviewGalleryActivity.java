/*
 * Sets up a gallery screen with a ViewPager and share and delete image buttons, adds the gallery
 * menu to the options menu, and opens and closes a Umeng statistics period each time the activity
 * resumes and pauses.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SPreviewGalleryActivity extends BaseActivity implements View.OnClickListener {

    ViewPager mVpVpg;
    ImageView mIvShare;
    ImageView mIvDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spreview_gallery);
        mVpVpg = (ViewPager) findViewById(R.id.vp_vpg);

        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        // Both buttons use this activity as their listener, so onClick tells them apart by view
        // id.
        mIvShare.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
        LogUtils.d("SPreviewGalleryActivity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogUtils.d("onCreateOptionsMenu");
        // The menu is inflated before the superclass call, so the gallery items are already in the
        // menu; the return value comes from the base class.
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogUtils.d("onPrepareOptionsMenu");
        menu.findItem(R.id.menu_pulish);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with endStatistics in onPause, so each visible period is counted once; getClass()
        // gives the runtime class, so a subclass reports under its own name.
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {



        return super.onMenuItemClick(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_share) {

        } else if (id == R.id.iv_delete) {

        }
    }

}
