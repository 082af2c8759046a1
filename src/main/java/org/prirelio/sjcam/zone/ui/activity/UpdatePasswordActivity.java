/*
 * Shows the update-password layout and reports when the screen becomes visible and hidden:
 * statistics start in onResume and end in onPause, keyed by this class.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class UpdatePasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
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
