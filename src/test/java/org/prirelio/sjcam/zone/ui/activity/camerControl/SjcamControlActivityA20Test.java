/*
 * Drives the A20/SJ10 control screen against an in-process Novatek camera server. The test points
 * the Wi-Fi gateway at the camera, connects through SCamera and stores a CameraInfoModel in
 * JFCamera, and only then builds the activity. It taps the shutter and waits until the server
 * records. It then confirms shutdown in the dialog and checks that the server powers off, no
 * longer records and the screen finishes.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The classic Novatek screen of the A20/SJ10 line records on the camera and turns it off. */
@RunWith(RobolectricTestRunner.class)
public class SjcamControlActivityA20Test {
    /**
     * The class rule is built once from this one server, so the same object serves every test of
     * the class.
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
     * Up to 300 rounds of a 50 ms sleep plus a main-looper idle, about 15 seconds in all; the wait
     * ends silently on timeout, and the assertions that follow decide the outcome.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void shutterRecordsAndShutdownPowersOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        // Packed lowest byte first, this gateway reads 192.168.1.254. The next line checks that
        // JFCamera treats it as its isLyCamera kind.
        dhcp.gateway = 192 | 168 << 8 | 1 << 16 | 254 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        assertTrue(JFCamera.getCamera().isLyCamera());
        camera.setVersion("660", "SJ10", "V1.2.0", "20240101");
        // Starts non-zero so the poll below waits for the callback to report 0.
        int[] code = {1};
        SCamera.getCamera(1).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);
        CameraInfoModel info = new CameraInfoModel();
        // The model string is the server's first two version fields joined by a hyphen: 660 and
        // SJ10 give 660-SJ10.
        info.setCameraModel("660-SJ10");
        info.setFirVersion("V1.2.0");
        JFCamera.getCamera().setCameraInfoModel(info);

        SjcamControlActivityA20 screen = Robolectric.buildActivity(SjcamControlActivityA20.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.iv_available).performClick();
        waitFor(camera::isRecording);
        assertTrue(camera.isRecording());

        screen.findViewById(R.id.iv_shutdown).performClick();
        // Idling shows the confirmation dialog, so ShadowDialog.getLatestDialog on the next line
        // returns it, and its positive button confirms the shutdown.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(camera::isPoweredOff);
        assertTrue(camera.isPoweredOff());
        // After power-off the server must no longer record, and the activity must have called
        // finish, which isFinishing reports.
        assertFalse(camera.isRecording());
        assertTrue(screen.isFinishing());
    }
}
