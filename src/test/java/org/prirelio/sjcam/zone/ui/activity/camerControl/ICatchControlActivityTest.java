/*
 * Connects an iCatch camera through ICatchPresenter, learning of success only through the view's
 * onConnCameraSuccess. It then opens ICatchControlActivity and checks that a shutter click starts
 * movie recording in the session of CameraManager's current camera.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.icatch.ICatchPresenter;
import org.prirelio.sjcam.zone.icatch.MyCamera.CameraManager;
import org.prirelio.sjcam.zone.model.CameraInfoModel;
import org.prirelio.sjcam.zone.ui.IView.SJConnCameraView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After connecting the iCatch camera (SJ6 path), its control screen's shutter starts recording on the camera. */
@RunWith(RobolectricTestRunner.class)
public class ICatchControlActivityTest {

    /**
     * Unlike a plain idle, this advances the main looper's clock by 100 ms each round, so
     * callbacks posted with a delay run as well as those already due.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    @Test
    public void shutterRecordsOnCamera() throws Exception {
        CameraInfoModel[] connected = {null};
        // Only onConnCameraSuccess records anything and every other callback is empty, so a failed
        // connect shows up only as a timeout of the wait below.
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
        // Passes the camera's host and a network name whose SJ6PRO prefix matches the SJ6 path the
        // class comment names.
        new ICatchPresenter(RuntimeEnvironment.getApplication(), view).beginConnectCamera("192.168.1.1", "SJ6PRO_009F71");
        waitFor(() -> connected[0] != null);
        assertNotNull(connected[0]);

        ICatchControlActivity screen = Robolectric.buildActivity(ICatchControlActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.iv_available).performClick();
        // Recording is read from the app's own camera session, not from a server flag.
        waitFor(() -> CameraManager.getInstance().getCurCamera().getSession().isMovieRecording());
        assertTrue(CameraManager.getInstance().getCurCamera().getSession().isMovieRecording());
    }
}
