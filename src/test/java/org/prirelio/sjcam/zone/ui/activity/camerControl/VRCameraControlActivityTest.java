/*
 * Drives the 360° control screen against an in-process Novatek server that reports model SJ360.
 * Each test connects through SCamera and stores a panoramic CameraInfoModel in JFCamera. It then
 * registers the live-stream URL with Robolectric's media player before building the activity. One
 * test records and stops with the shutter. The other checks that back pressed on the VR tab
 * returns to the first view instead of finishing the activity.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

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
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.camera.NovatekCameraServer;
import org.prirelio.sjcam.zone.view.JFTabLayout;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The 360° control screen opens on the panoramic camera's live view and its shutter records on the camera. */
@RunWith(RobolectricTestRunner.class)
public class VRCameraControlActivityTest {
    /**
     * One server object is shared by both tests, since the class rule is built from it once.
     */
    private static final NovatekCameraServer camera = new NovatekCameraServer();

    @ClassRule
    public static final TestRule CAMERA = CameraFixture.rule(camera);

    /** The app's singletons keep the first test's Application; start each test from a fresh one. */
    @Before
    public void freshSingletons() throws Exception {
        CameraFixture.freshSingletons();
    }

    @After
    public void tearDown() {
        SCamera.reSet();
    }

    /**
     * At most 300 rounds of 50 ms sleep and a main-looper idle, about 15 seconds; when time runs
     * out it simply returns, and later assertions report the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void shutterRecordsOnPanoramicCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 192 | 168 << 8 | 1 << 16 | 254 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        assertTrue(JFCamera.getCamera().isLyCamera());
        camera.setVersion("660", "SJ360", "V1.0.0", "20240101");
        int[] code = {1};
        SCamera.getCamera(1).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);
        // If the wait above timed out, this fails with the last code seen instead of letting the
        // test go on unconnected.
        assertEquals(0, code[0]);
        CameraInfoModel info = new CameraInfoModel();
        info.setCameraModel("660-SJ360");
        info.setFirVersion("V1.0.0");
        // The model is given panoramic type 1 here, before the activity is built.
        info.setPanoramType(1);
        JFCamera.getCamera().setCameraInfoModel(info);

        // The phone's media player gets the camera's live stream (a stream of unknown length).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SCamera.getCamera().getVideoPlayUrl()), new ShadowMediaPlayer.MediaInfo(-1, 0));

        VRCameraControlActivity screen = Robolectric.buildActivity(VRCameraControlActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View take = screen.findViewById(R.id.iv_take);
        take.performClick();
        // Server and button are awaited together, because checking the server alone could end the
        // wait before the screen has selected the button.
        waitFor(() -> camera.isRecording() && take.isSelected());   // the camera's notice marks the button
        assertTrue(take.isSelected());
        take.performClick();   // so the next press stops
        // Stopping is confirmed on the server itself.
        waitFor(() -> !camera.isRecording());
        assertFalse(camera.isRecording());
    }

    /** Back on the VR view returns to the first view instead of leaving the screen. */
    @Test
    public void backOnVrViewReturnsToFirstView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 192 | 168 << 8 | 1 << 16 | 254 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        camera.setVersion("660", "SJ360", "V1.0.0", "20240101");
        int[] code = {1};
        SCamera.getCamera(1).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);
        CameraInfoModel info = new CameraInfoModel();
        info.setCameraModel("660-SJ360");
        info.setFirVersion("V1.0.0");
        info.setPanoramType(1);
        JFCamera.getCamera().setCameraInfoModel(info);
        // Registered again in this test, keyed on the exact URL SCamera gives, with duration -1
        // and no prepare delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SCamera.getCamera().getVideoPlayUrl()), new ShadowMediaPlayer.MediaInfo(-1, 0));

        VRCameraControlActivity screen = Robolectric.buildActivity(VRCameraControlActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // qj_control is the screen's tab strip for switching views.
        JFTabLayout views = screen.findViewById(R.id.qj_control);
        views.setSelectTab(2);   // the VR view
        // onBackPressed is called directly, and the looper is idled next, so any handling it posts
        // runs before the checks.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertEquals(View.GONE, screen.findViewById(R.id.cb_qj_tly).getVisibility());   // back on the first view
    }
}
