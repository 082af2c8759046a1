/*
 * Hosts an SContentListFragment, created with arguments 5 and 0, inside fl_container and asks it
 * to load its data right after committing the transaction. Usage statistics start in onResume and
 * end in onPause.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.fragment.SContentListFragment;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class SMyCollectActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smy_collect);
        SContentListFragment contentListFrg = SContentListFragment.newInstance(
                5, 0);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, contentListFrg).commit();
        contentListFrg.loadDataForSelf();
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
}
