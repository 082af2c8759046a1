/*
 * Connects to an iCatch camera through ICatchPresenter, using an SJConnCameraView that records
 * only the success callback. It then opens ICatchSettingActivity in mode 1 and waits until its
 * list has rows. All other callbacks are ignored, so a failed connection shows up as a null model
 * once the wait runs out.
 */
package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.icatch.ICatchPresenter;
import org.prirelio.sjcam.zone.model.CameraInfoModel;
import org.prirelio.sjcam.zone.ui.IView.SJConnCameraView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An iCatch SJ6 Pro connects through the app's presenter and its settings screen lists the camera's menu. */
@RunWith(RobolectricTestRunner.class)
public class ICatchSettingActivityTest {

    @Test
    public void connectsAndListsCameraMenu() throws Exception {
        // A one-slot array that the anonymous view's success callback fills with the connected
        // camera's model.
        CameraInfoModel[] connected = {null};
        SJConnCameraView view = new SJConnCameraView() {
            public void onNotConnectCameraWifi() { }
            public void onNotFindCameraDriver(String cameraModel) { }
            public void onConnCameraError(int errorCode, String msg) { }
            public void onConnCameraSuccess(CameraInfoModel model) { connected[0] = model; }
            public void onStartConnCamera() { }
            public void onFWUpdateStart() { }
            public void onFWUpdateFinish() { }
            public void onFWUpdateFaile(int errorCode) { }
            public void onResetConnection() { }
            public void onConnCameraNormal() { }
        };
        // Starts connecting with the camera's address and name; the result comes back only through
        // the view's callbacks.
        new ICatchPresenter(RuntimeEnvironment.getApplication(), view).beginConnectCamera("192.168.1.1", "SJ6PRO_009F71");
        // Polls up to 300 rounds of 50 ms, about 15 seconds, running the main looper's due tasks,
        // until the success callback has run.
        for (int i = 0; i < 300 && connected[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(connected[0]);
        assertEquals("ICatch", connected[0].getCameraModel());   // routes to ICatchControlActivity

        // The mode is handed to the settings screen under "app_cur_mode".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ICatchSettingActivity.class).putExtra("app_cur_mode", 1);
        ICatchSettingActivity screen = Robolectric.buildActivity(ICatchSettingActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The adapter itself may still be null here, so that is checked before its count. idleFor
        // moves the looper clock on by 200 ms each round so delayed tasks also run, which a plain
        // idle would leave waiting.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
