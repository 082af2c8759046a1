/*
 * Shows a tip screen about being logged out offline, and uses a static isShowing flag so repeated
 * show calls do not stack copies. The flag is set in onCreate and cleared in onDestroy, and the
 * finish button only closes the screen.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class OfflineLoginTipActivity extends AppCompatActivity {

    /**
     * Shared by all instances. It is only set once onCreate runs, so two show calls made before
     * that can both start the screen.
     */
    private static boolean isShowing;

    public static void show(Context context) {
        // The intent carries no extra flags, so the given context must be able to start an
        // activity as-is.
        if (!isShowing) {
            context.startActivity(new Intent(context, OfflineLoginTipActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_login_tip);
        isShowing = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics( getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics( getClass());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowing = false;
    }

    /**
     * Closing the screen leads to onDestroy, which clears isShowing so a later show call can open
     * it again.
     */
    public void onFinishClick(View view) {
        finish();
    }
}
