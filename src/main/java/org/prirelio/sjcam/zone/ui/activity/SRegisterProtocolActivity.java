/*
 * Shows the registration protocol layout, which is opened from the register screen's link, with no
 * logic beyond the paired statistics calls in onResume and onPause.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class SRegisterProtocolActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sregister_protocol);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

}
