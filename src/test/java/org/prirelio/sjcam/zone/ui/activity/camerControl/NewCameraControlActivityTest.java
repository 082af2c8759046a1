/*
 * Drives the new Novatek control screen against the camera server the class rule wraps. It
 * connects as a C300 on V1.5.5, at or above the v1.5.3 limit of the classic screen, loads the
 * shipped parameter table into JFCamera and builds the activity. The shutter then starts and stops
 * a recording, the picker switches to photo mode and one photo is taken. Power-off goes through
 * the TURN_OFF confirm fragment. Most waits check both the server and what the app heard.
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

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.presenter.CameraParamPresenter;
import org.prirelio.sjcam.zone.protocol.camera.SocketHelper;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.camera.NovatekCameraServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The new Novatek control screen records on the camera, switches it to photo and takes one, and turns it off. */
@RunWith(RobolectricTestRunner.class)
public class NewCameraControlActivityTest {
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
     * Polls up to 300 rounds of 50 ms, running queued main-looper work each round, and returns
     * without error on timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void shutterRecordsOnCameraAndTurnOffPowersItDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        // Octets are packed lowest byte first, the order DhcpInfo uses for an IPv4 address.
        dhcp.gateway = 192 | 168 << 8 | 1 << 16 | 254 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        JFCamera.getCamera().isConnection();
        camera.setVersion("580", "C300", "V1.5.5", "20240101");
        int[] code = {1};
        SCamera.getCamera(1).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);
        CameraParamPresenter params = new CameraParamPresenter(app);   // the table the app ships (assets/cparams)
        JFCamera.getCamera().setSettingCategory(params.parseCameraParamsv2(params.getParams("580-C300", "V1.5.5")));

        NewCameraControlActivity screen = Robolectric.buildActivity(NewCameraControlActivity.class).setup().get();
        // The shutter is clicked only once SocketHelper reports its connection is up.
        waitFor(() -> SocketHelper.getInstance().isConnect());
        screen.findViewById(R.id.action_shutter).performClick();
        waitFor(() -> SCamera.getCamera().isRecording());          // the app heard the camera start
        assertTrue(camera.isRecording());
        screen.findViewById(R.id.action_shutter).performClick();
        waitFor(() -> !SCamera.getCamera().isRecording() && screen.findViewById(R.id.picker).isEnabled()); // the app heard the stop
        assertFalse(camera.isRecording());
        // One start and stop leaves exactly one file on the server.
        assertEquals(1, camera.getFiles().size());

        // The picker's first child holds the mode views; index 1 is the photo mode.
        android.view.ViewGroup modes = (android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(R.id.picker)).getChildAt(0);
        modes.getChildAt(1).performClick();                        // "Photo"
        // The wait ends only when the server has logged "3001:0", SCamera reports model 0 and the
        // shutter is enabled again. Only then is the next click taken in photo mode.
        waitFor(() -> camera.getCommandLog().contains("3001:0") && SCamera.getCamera().getCameraModel() == 0 && screen.findViewById(R.id.action_shutter).isEnabled());
        assertEquals("12M", ((android.widget.TextView) screen.findViewById(R.id.tv_resolution)).getText().toString());   // the photo size chip
        screen.findViewById(R.id.action_shutter).performClick();
        // A photo appears as a new .JPG entry in the server's file map, and the next assertion
        // checks it sits under /DCIM/PHOTO/.
        waitFor(() -> camera.getFiles().keySet().stream().anyMatch(f -> f.endsWith(".JPG")));
        assertTrue(camera.getFiles().keySet().stream().anyMatch(f -> f.startsWith("/DCIM/PHOTO/")));

        screen.findViewById(R.id.action_turn_off).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm is a DialogFragment added under the tag TURN_OFF. The idle above commits it,
        // so findFragmentByTag and requireView succeed.
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("TURN_OFF");
        confirm.requireView().findViewById(R.id.btn_positive).performClick();
        waitFor(camera::isPoweredOff);
        assertTrue(camera.isPoweredOff());
    }
}
