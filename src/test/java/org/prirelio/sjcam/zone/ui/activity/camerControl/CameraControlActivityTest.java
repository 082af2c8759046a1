/*
 * Opens the default Ambarella control screen for an SJ8 Air against the camera server wrapped by
 * the class rule, with sleeps shadowed by CameraFixture.RealSleepClock. openScreen keeps the
 * required order: set the gateway, connect, copy the model and firmware into JFCamera, load the
 * shipped parameter table, then build the activity. The screen is built last because it reads its
 * modes from JFCamera when it is created. One test checks that the shutter makes the server
 * record; the other opens and cancels the clip dialog over the screen.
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
import org.prirelio.sjcam.zone.activity.OnlinePlayDialog;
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

/** An Ambarella model outside the router's list (SJ8 Air) gets the default control screen, whose shutter records on the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraFixture.RealSleepClock.class)
public class CameraControlActivityTest {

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

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static CameraControlActivity openScreen() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        // Octets are packed lowest byte first; the resulting gateway is the same host the clip URL
        // below uses.
        dhcp.gateway = 192 | 168 << 8 | 42 << 16 | 1 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        assertTrue(JFCamera.getCamera().isAmbCamera());
        // Set before connecting, so the device info the connection reads carries this model and
        // firmware.
        camera.setDevice("model", "SJ8 AIR");
        camera.setDevice("firmwareVersion", "V1.2.0");
        int[] code = {1};
        SCamera.getCamera(2).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);
        // The connection reports this string for the "SJ8 AIR" model. The same string is then used
        // as the JFCamera model and as the key into the parameter table.
        assertEquals("SJCAMSJ8AIR", SCamera.getCamera().getSCameraInfo().getCameraVersion());
        CameraInfoModel info = new CameraInfoModel();
        info.setCameraModel("SJCAMSJ8AIR");
        info.setFirVersion("V1.2.0");
        JFCamera.getCamera().setCameraInfoModel(info);
        // The model's parameter table (the one the app ships, assets/cparams) gives the screen its modes.
        CameraParamPresenter params = new CameraParamPresenter(app);
        // getParams looks up the rows by model and firmware. The parsed rows become JFCamera's
        // setting items, which must be in place before the activity is built.
        JFCamera.getCamera().setSettingItems(params.parseCameraParams(params.getParams("SJCAMSJ8AIR", "V1.2.0")));

        return Robolectric.buildActivity(CameraControlActivity.class).setup().get();
    }

    @Test
    public void shutterRecords() throws Exception {
        CameraControlActivity screen = openScreen();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.iv_take).performClick();
        waitFor(camera::isRecording);
        assertTrue(camera.isRecording());
    }

    /** The clip dialog over the control screen opens with its player and closes on cancel. */
    @Test
    public void clipDialogOpensAndCancels() throws Exception {
        CameraControlActivity screen = openScreen();
        OnlinePlayDialog dialog = new OnlinePlayDialog();
        // Shown through the activity's support fragment manager with no tag. The idle that follows
        // commits the transaction, so getView is not null.
        dialog.show(screen.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.play("http://192.168.42.1/DCIM/100MEDIA/clip.mp4");
        dialog.getView().findViewById(R.id.video_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel must remove the fragment, so isAdded is false once the looper has run.
        assertFalse(dialog.isAdded());
    }
}
