/*
 * Drives the SJ8 Pro control screen against an in-process Ambarella camera server that reports
 * firmware V1.2.0. Each test follows the same order. It points the phone's Wi-Fi gateway at the
 * camera and connects through SCamera. It then stores a matching CameraInfoModel and setting table
 * in JFCamera before building the activity, so that state is in place when setup runs. One test
 * checks that the shutter makes the server record, and the other that the title-bar gimbal button
 * starts the guide activity.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import static org.junit.Assert.assertEquals;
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
import org.prirelio.sjcam.zone.presenter.CameraParamPresenter;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.camera.AmbarellaCameraServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An SJ8 Pro below firmware v1.3.0 gets the older Ambarella screen, whose shutter records on the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraFixture.RealSleepClock.class)
public class SJ8ProCameraControlActivityTest {

    /**
     * One server object serves every test of this class, since the class rule is built from it
     * once; each test therefore sets the firmware version itself instead of relying on what an
     * earlier test left.
     */
    private static final AmbarellaCameraServer camera = new AmbarellaCameraServer();

    @ClassRule
    public static final TestRule CAMERA = CameraFixture.rule(camera);

    /** The app's singletons keep the first test's Application; start each test from a fresh one. */
    @Before
    public void freshSingletons() throws Exception {
        CameraFixture.freshSingletons();
    }

    /**
     * JUnit runs this after each test, passing or failing, so SCamera.reSet is still called when
     * an assertion stops a test midway.
     */
    @After
    public void tearDown() throws Exception {
        SCamera.reSet();
    }

    /**
     * Polls up to 300 times, sleeping 50 ms and then running the main looper's queued work each
     * round, so a wait lasts at most about 15 seconds. It returns quietly on timeout, so a test
     * that needs the condition asserts it afterwards. The idle step runs work posted to the main
     * thread, which Robolectric otherwise holds while the test thread sleeps.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void shutterRecords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo keeps an address with its first octet in the lowest byte, so this packs 192,
        // 168, 42 and 1 into the gateway 192.168.42.1. The assertion below checks that JFCamera
        // takes this gateway as its isAmbCamera kind.
        dhcp.gateway = 192 | 168 << 8 | 42 << 16 | 1 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        assertTrue(JFCamera.getCamera().isAmbCamera());
        camera.setDevice("firmwareVersion", "V1.2.0");
        // code starts non-zero, so the wait ends only once the connection callback reports 0. A
        // one-element array lets the lambda write it.
        int[] code = {1};
        SCamera.getCamera(2).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);
        assertEquals("SJCAMSJ8PRO", SCamera.getCamera().getSCameraInfo().getCameraVersion());
        CameraInfoModel info = new CameraInfoModel();
        info.setCameraModel("SJCAMSJ8PRO");
        info.setFirVersion("V1.2.0");
        JFCamera.getCamera().setCameraInfoModel(info);
        // The model's parameter table (the one the app ships, assets/cparams) gives the screen its modes.
        CameraParamPresenter params = new CameraParamPresenter(app);
        // The table is looked up by the same model and firmware strings that were put in the
        // CameraInfoModel just above.
        JFCamera.getCamera().setSettingCategory(params.parseCameraParamsv2(params.getParams("SJCAMSJ8PRO", "V1.2.0")));

        // setup() takes the activity through create, start, resume and visible in one call, so the
        // camera info and setting table must be stored before this line.
        SJ8ProCameraControlActivity screen = Robolectric.buildActivity(SJ8ProCameraControlActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.iv_take).performClick();
        // Recording is a state of the server, not of the screen, so the test polls it before
        // asserting.
        waitFor(camera::isRecording);
        assertTrue(camera.isRecording());
    }

    /** The gimbal button on the title bar opens the gimbal guide. */
    @Test
    public void gimbalButtonOpensTheGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 192 | 168 << 8 | 42 << 16 | 1 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        camera.setDevice("firmwareVersion", "V1.2.0");
        int[] code = {1};
        SCamera.getCamera(2).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);
        CameraInfoModel info = new CameraInfoModel();
        info.setCameraModel("SJCAMSJ8PRO");
        info.setFirVersion("V1.2.0");
        JFCamera.getCamera().setCameraInfoModel(info);
        CameraParamPresenter params = new CameraParamPresenter(app);
        JFCamera.getCamera().setSettingCategory(params.parseCameraParamsv2(params.getParams("SJCAMSJ8PRO", "V1.2.0")));

        SJ8ProCameraControlActivity screen = Robolectric.buildActivity(SJ8ProCameraControlActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes one intent per call, so this loop empties whatever the
        // screen started during setup, and the call after the tap sees only the tap's intent.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // only what the tap starts counts
        }
        screen.findViewById(R.id.iv_yt).performClick();
        android.content.Intent next = shadowOf(screen).getNextStartedActivity();
        // The null check turns "nothing was started" into an assertion failure instead of a
        // NullPointerException.
        assertEquals(org.prirelio.sjcam.zone.ui.activity.YTGuideActivity.class.getName(),
                next == null ? null : next.getComponent().getClassName());
    }
}
