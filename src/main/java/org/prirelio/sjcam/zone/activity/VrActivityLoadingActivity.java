/*
 * Shows a loading layout while CameraMediaLibActivity opens over it. The screen listens on the
 * event bus and closes itself when an EventModel tagged EX_FINISH arrives; until then Back does
 * nothing.
 */
package org.prirelio.sjcam.zone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.ui.activity.cameraMedia.CameraMediaLibActivity;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;

public class VrActivityLoadingActivity extends Activity {
    public static final String EX_FINISH = "OKTHIS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vr_loading);
        UIUtils.startActivity(this, CameraMediaLibActivity.class);
        // Registered after the launch; onDestroy unregisters it.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void onEvent(EventModel eventModel) {
        // Events with any other tag are ignored.
        if (TextUtils.equals(EX_FINISH, eventModel.modelTag)) {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on this screen
    }
}
