/*
 * Walks the Ambarella control screen through a full session against an in-process server. The
 * setup sets the Wi-Fi gateway, connects through SCamera, then puts the CameraInfoModel and the
 * V1.3.0 setting table in JFCamera before the activity is built. The test checks that the
 * live-view spinner is gone, records, compares the record-time text with the status row's colour
 * and stops. It then switches to photo mode, reads that mode's labels and shoots, ending with both
 * an MP4 and a JPG among the server's files.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.model.CameraInfoModel;
import org.prirelio.sjcam.zone.presenter.CameraParamPresenter;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.camera.AmbarellaCameraServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Ambarella control screen, after the JSON session, shows the live view, records and takes a photo on the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraFixture.RealSleepClock.class)
public class SjcamControlActivityTest {

    /**
     * The class rule is built once from this server, so all tests of the class share it.
     */
    private static final AmbarellaCameraServer camera = new AmbarellaCameraServer();

    @ClassRule
    public static final TestRule CAMERA = CameraFixture.rule(camera);

    /** The app's singletons keep the first test's Application; start each test from a fresh one. */
    @Before
    public void freshSingletons() throws Exception {
        CameraFixture.freshSingletons();
    }

    @After
    public void tearDown() throws Exception {
        SCamera.reSet();
    }

    /**
     * Polls at most 300 times, 50 ms apart, idling the main looper each round, roughly 15 seconds;
     * a timeout is not a failure by itself, so the steps after each wait check the result.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void connectsShowsPreviewRecordsAndTakesPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 192 | 168 << 8 | 42 << 16 | 1 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        assertTrue(JFCamera.getCamera().isAmbCamera());
        // A one-element array so the lambda can write the callback's code; it starts at 1 so only
        // a reported 0 ends the wait.
        int[] code = {1};
        SCamera.getCamera(2).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);
        assertEquals("SJCAMSJ8PRO", SCamera.getCamera().getSCameraInfo().getCameraVersion());
        CameraInfoModel info = new CameraInfoModel();
        info.setCameraModel("SJCAMSJ8PRO");
        info.setFirVersion("V1.3.0");
        JFCamera.getCamera().setCameraInfoModel(info);
        // The model's parameter table (the one the app ships, assets/cparams) gives the screen its modes.
        CameraParamPresenter params = new CameraParamPresenter(app);
        // Looked up with the same model and firmware strings as the CameraInfoModel above, before
        // the activity is built.
        JFCamera.getCamera().setSettingCategory(params.parseCameraParamsv2(params.getParams("SJCAMSJ8PRO", "V1.3.0")));

        SjcamControlActivity screen = Robolectric.buildActivity(SjcamControlActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.pb_loading).getVisibility());   // the live view plays
        screen.findViewById(R.id.iv_available).performClick();
        waitFor(camera::isRecording);
        assertTrue(camera.isRecording());
        // iv_available serves as the shutter in both video and photo mode; its selected state is
        // what the test waits on for the recording display.
        View shutter = screen.findViewById(R.id.iv_available);
        waitFor(shutter::isSelected);
        android.widget.TextView time = screen.findViewById(R.id.tv_recordtime);
        // The cast needs top_view's background to be a plain colour; any other drawable fails here
        // with ClassCastException.
        int row = ((ColorDrawable) screen.findViewById(R.id.top_view).getBackground()).getColor();
        // calculateContrast gives a ratio from 1 to 21, for example 21 for white on black, and 4.5
        // is the usual floor for normal-size text.
        assertTrue(ColorUtils.calculateContrast(time.getCurrentTextColor(), row) >= 4.5);   // the record time reads on the status row
        shutter.performClick();                                   // stop: the video is stored
        // Both must hold before the mode change: the server has stopped and the screen has enabled
        // the shutter again.
        waitFor(() -> !camera.isRecording() && shutter.isEnabled());
        screen.findViewById(R.id.iv_unavailable).performClick();  // to photo mode, then shoot
        // getMode reports the server's current mode, which must read normal_capture after the
        // switch; the shutter must be enabled again too.
        waitFor(() -> "normal_capture".equals(camera.getMode()) && shutter.isEnabled());
        android.widget.TextView left = screen.findViewById(R.id.tv_resolution);
        // The labels are refreshed after the mode switch, so the left one is polled until it shows
        // the table's 12M.
        waitFor(() -> "12M".equals(left.getText().toString()));
        android.widget.TextView right = screen.findViewById(R.id.tv_parameter);
        assertEquals("-2", right.getText().toString());           // the photo mode's second row: exposure, the table's value
        shutter.performClick();
        // The photo arrives as a new .JPG on the server; the .MP4 checked next is the video stored
        // when recording stopped.
        waitFor(() -> camera.getFiles().keySet().stream().anyMatch(n -> n.endsWith(".JPG")));
        assertTrue(camera.getFiles().keySet().stream().anyMatch(n -> n.endsWith(".MP4")));
        assertTrue(camera.getFiles().keySet().stream().anyMatch(n -> n.endsWith(".JPG")));
    }
}
