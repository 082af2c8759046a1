/*
 * Tests the AllWinner V536 HTTP control screen against the camera server that CameraFixture's
 * class rule wraps around this class. Each test sets the Wi-Fi gateway, connects through SCamera
 * and waits for result code 0 before it builds the activity, so the screen always opens on a live
 * connection. One test clicks the shutter twice and checks both the view and the server. The other
 * destroys the screen and checks that it can be garbage collected. Singletons are rebuilt before
 * every test, and SCamera is reset after it.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.camera.AllWinnerV536CameraServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;

/** The AllWinner V536 (HTTP) control screen starts and stops recording on the camera. */
@RunWith(RobolectricTestRunner.class)
public class AllWinnerCameraActivityTest {
    /**
     * Static because the class rule below is built from it when the class loads; the tests then
     * ask this same instance whether it is recording.
     */
    private static final AllWinnerV536CameraServer camera = new AllWinnerV536CameraServer();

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
     * Polls up to 300 rounds, sleeping 50 ms and running the main looper's queued work each round,
     * so callbacks posted from network threads reach the views. After about 15 s it returns
     * without error, and the next assertion reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void shutterStartsAndStopsRecording() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        // Packs the four gateway octets lowest byte first, the order DhcpInfo uses for an IPv4
        // address.
        dhcp.gateway = 192 | 168 << 8 | 10 << 16 | 1 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        assertEquals(JFCamera.Type.ALLWINNER_HTTP, JFCamera.getCamera().getType());
        // Starts at 1 so the wait can tell "no callback yet" from success, which is 0. It is an
        // array because the lambda cannot assign a local.
        int[] code = {1};
        SCamera.getCamera(5).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);
        assertEquals("V536-CDR", SCamera.getCamera().getSCameraInfo().getCameraVersion());

        AllWinnerCameraActivity screen = Robolectric.buildActivity(AllWinnerCameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View shutter = screen.findViewById(R.id.iv_available);
        shutter.performClick();
        // The shutter turns selected once the screen shows recording, so waiting on it comes
        // before the server check.
        waitFor(shutter::isSelected);
        assertTrue(camera.isRecording());
        assertTrue(shutter.isSelected());
        shutter.performClick();
        waitFor(() -> !shutter.isSelected());
        assertFalse(camera.isRecording());
    }

    /** A control screen the user has left is no longer held by the camera connection. */
    @Test
    public void leftScreenIsNotHeldByTheCamera() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 192 | 168 << 8 | 10 << 16 | 1 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        int[] code = {1};
        SCamera.getCamera(5).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);
        ActivityController<AllWinnerCameraActivity> opened = Robolectric.buildActivity(AllWinnerCameraActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WeakReference<AllWinnerCameraActivity> left = new WeakReference<>(opened.get());
        opened.get().finish();
        opened.pause().stop().destroy();
        // Drops the test's own strong path to the activity through the controller, so only
        // references held elsewhere could keep it alive.
        opened = null;
        shadowOf(Looper.getMainLooper()).idle();
        // System.gc is only a request, so it is repeated inside the poll until the weak reference
        // clears or the wait runs out.
        waitFor(() -> { System.gc(); return left.get() == null; });
        assertNull(left.get());
    }
}
