/*
 * Runs two Novatek control screens against the camera server wrapped by the class rule. The
 * classic-screen test connects as a C300 on V1.5.0 and loads the shipped parameter table into
 * JFCamera. It then records, checks the timer and its contrast, switches to photo and powers the
 * camera off through the confirm dialog. The M20 tests start from the home page's connect button,
 * with a cloud server named by the zone.server property. They check that the screen stops the
 * recording it started, and closes on power-off but not on a missing card.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.ISCEvent;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.presenter.CameraParamPresenter;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.model.CameraInfoModel;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.prirelio.sjcam.zone.stub.camera.NovatekCameraServer;
import org.prirelio.sjcam.zone.ui.activity.SMainActivity;
import org.prirelio.sjcam.zone.ui.fragment.home.ConnectCameraFragmentTest;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The classic Novatek screen (C300 before v1.5.3) records on the camera and turns it off. */
@RunWith(RobolectricTestRunner.class)
public class LyCameraControlActivityTest {
    /**
     * Shared by all three tests through the class rule; setVersion at the start of a test picks
     * the model it reports.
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
        // Octets are packed lowest byte first, as DhcpInfo holds an IPv4 address.
        dhcp.gateway = 192 | 168 << 8 | 1 << 16 | 254 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        assertTrue(JFCamera.getCamera().isLyCamera());
        // V1.5.0 is below the v1.5.3 that the class comment gives as the limit for the classic
        // screen.
        camera.setVersion("580", "C300", "V1.5.0", "20240101");
        int[] code = {1};
        SCamera.getCamera(1).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);
        CameraInfoModel info = new CameraInfoModel();
        info.setCameraModel("580-C300");
        info.setFirVersion("V1.5.0");
        JFCamera.getCamera().setCameraInfoModel(info);
        CameraParamPresenter params = new CameraParamPresenter(app);   // the table the app ships (assets/cparams)
        // Loaded before the activity is built, so the values the status row shows below can come
        // from this table.
        JFCamera.getCamera().setSettingCategory(params.parseCameraParamsv2(params.getParams("580-C300", "V1.5.0")));

        LyCameraControlActivity screen = Robolectric.buildActivity(LyCameraControlActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView right = screen.findViewById(R.id.tv_parameter);
        // Waits for the row to be filled before reading it.
        waitFor(() -> right.length() > 0);
        assertEquals("Off", right.getText().toString());           // the video mode's second row: loop recording
        screen.findViewById(R.id.iv_available).performClick();
        waitFor(camera::isRecording);
        assertTrue(camera.isRecording());
        View shutter = screen.findViewById(R.id.iv_available);
        waitFor(shutter::isSelected);
        android.widget.TextView time = screen.findViewById(R.id.tv_recordtime);
        // The pattern accepts one to nine seconds: zero would mean the timer has not run, and ten
        // or more also fails it.
        waitFor(() -> time.isShown() && time.getText().toString().matches("00:00:0[1-9]"));
        assertTrue("the record time runs: " + time.getText(), time.isShown() && time.getText().toString().matches("00:00:0[1-9]"));
        // The cast needs the top row's background to be a plain ColorDrawable; its color is the
        // background for the contrast check.
        int row = ((ColorDrawable) screen.findViewById(R.id.top_view).getBackground()).getColor();
        // 4.5 to 1 is the WCAG minimum contrast for normal-size text.
        assertTrue(ColorUtils.calculateContrast(time.getCurrentTextColor(), row) >= 4.5);   // it reads on the status row
        shutter.performClick();                                   // stop, then to photo mode (its quick setting: photo size)
        // Also waits for the shutter to be enabled again, so the mode button is pressed only after
        // the screen has finished handling the stop.
        waitFor(() -> !camera.isRecording() && shutter.isEnabled());
        screen.findViewById(R.id.iv_unavailable).performClick();
        // The server's mode turns 0 once the photo button has taken effect.
        waitFor(() -> camera.getMode() == 0);
        assertEquals(0, camera.getMode());
        android.widget.TextView left = screen.findViewById(R.id.tv_resolution);
        // 12M is the photo size shown in the left chip once the screen is in photo mode.
        waitFor(() -> "12M".equals(left.getText().toString()));
        assertEquals("Off", right.getText().toString());           // the photo mode's second row: date stamp

        screen.findViewById(R.id.iv_shutdown).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(camera::isPoweredOff);
        assertTrue(camera.isPoweredOff());
        assertFalse(camera.isRecording());
        // Confirming power-off also finishes the screen.
        assertTrue(screen.isFinishing());
    }

    /** Connected from the home page, the M20 screen, listening on the camera's event port, starts the camera's recording and stops it. */
    @Test
    public void m20ShutterStopsTheRecordingItStarted() throws Exception {
        // The connect flow reaches this server through the zone.server property. The finally block
        // stops it and clears the property, so later tests are unaffected.
        CloudServer cloud = new CloudServer();
        cloud.start(0);
        System.setProperty("zone.server", cloud.getBaseUrl());
        try {
            camera.setVersion("658", "M20Air", "V1.0.2", "20240101");
            // Uses the home connect fragment's test helper to make the device look joined to the
            // camera's Wi-Fi at this gateway.
            ConnectCameraFragmentTest.onCameraWifi("192.168.1.254");
            Intent started = ConnectCameraFragmentTest.clickConnect(Robolectric.buildActivity(SMainActivity.class).setup().get());
            // M20Air is routed to the M20 screen. The intent the connect button started is reused
            // below, so the screen gets the same extras.
            assertEquals(M20CameraControlActivity.class.getName(), started.getComponent().getClassName());

            M20CameraControlActivity screen = Robolectric.buildActivity(M20CameraControlActivity.class, started).setup().get();
            View shutter = screen.findViewById(R.id.iv_take);
            shutter.performClick();
            // An enabled shutter means the screen has finished handling the start, so the next
            // click acts as a stop.
            waitFor(() -> camera.isRecording() && shutter.isEnabled());
            assertTrue(camera.isRecording());
            shutter.performClick();
            waitFor(() -> !camera.isRecording() && !SCamera.getCamera().isRecording());   // and the app heard the stop
            assertFalse(camera.isRecording());
            assertFalse(screen.isFinishing());   // a lost event socket closes the screen
        } finally {
            cloud.stop();
            System.clearProperty("zone.server");
        }
    }

    /** A missing card leaves the M20 screen open; only the camera's power-off closes it. */
    @Test
    public void m20ScreenClosesOnPowerOffNotOnMissingCard() {
        // Selects the driver before the screen is built, without connecting; events are then fed
        // to the screen directly.
        SCamera.getCamera(11);
        M20CameraControlActivity screen = Robolectric.buildActivity(M20CameraControlActivity.class).setup().get();
        screen.onSCEvent(ISCEvent.EVENT_NO_CARD);
        assertFalse(screen.isFinishing());
        screen.onSCEvent(ISCEvent.EVENT_POWER_OFF);
        assertTrue(screen.isFinishing());
    }
}
