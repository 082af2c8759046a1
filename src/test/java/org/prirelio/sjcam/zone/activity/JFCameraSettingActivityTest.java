/*
 * Drives the classic settings screen against a stub Novatek camera server shared by both tests.
 * The first test connects through SCamera, loads the shipped parameter table for an M20Air, then
 * clicks rows to format the card, change the camera's Wi-Fi name and password, and open the
 * download-folder chooser, checking each result on the stub or the screen. The second test opens
 * and destroys the screen for an Ambarella camera, then checks by garbage collection that nothing
 * keeps it alive. Singletons are refreshed before each test and SCamera is reset after it.
 */
package org.prirelio.sjcam.zone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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
import org.prirelio.sjcam.zone.stub.camera.CameraHttpServer;
import org.prirelio.sjcam.zone.stub.camera.NovatekCameraServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** The classic settings screen (as the M20 screen opens it) formats the camera's card after the user confirms. */
@RunWith(RobolectricTestRunner.class)
public class JFCameraSettingActivityTest {
    /**
     * Static because the class rule that serves it is static, so both tests talk to the same stub
     * camera, and files added in one test stay on it.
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
        // Undoes the SCamera.getCamera selection a test made, so the next test starts without it.
        SCamera.reSet();
    }

    /**
     * Polls up to 300 times with a 50 ms sleep, so about 15 seconds at most, idling the main
     * looper each round so callbacks the app posts there run. It returns quietly on timeout, and
     * the assertions after it then report the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void formatClearsTheCameraCard() throws Exception {
        camera.addFile("/DCIM/MOVIE/2024_0101_100000_001.MP4", CameraHttpServer.tinyMp4("a"));
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        // Packs four octets into an int with the first octet in the lowest byte, the order
        // DhcpInfo holds an IPv4 address in; the assertion on the next line relies on this
        // gateway.
        dhcp.gateway = 192 | 168 << 8 | 1 << 16 | 254 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        assertTrue(JFCamera.getCamera().isLyCamera());
        camera.setVersion("658", "M20Air", "V1.0.2", "20240101");
        // Starts at 1 so the wait below ends only once the connection callback reports 0. It is an
        // array because the lambda can only write to an effectively final variable.
        int[] code = {1};
        SCamera.getCamera(1).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);
        CameraInfoModel info = new CameraInfoModel();
        info.setCameraModel("658-M20Air");
        info.setFirVersion("V1.0.2");
        JFCamera.getCamera().setCameraInfoModel(info);
        CameraParamPresenter params = new CameraParamPresenter(app);   // the table the app ships (assets/cparams)
        JFCamera.getCamera().setSettingItems(params.parseCameraParams(params.getParams("658-M20Air", "V1.0.2")));

        JFCameraSettingActivity screen = Robolectric.buildActivity(JFCameraSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.jfcamera_recyclerview);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, list.getAdapter().getItemCount());   // five section titles, resolution, photo size, loop, TV format, Wi-Fi, name, format, reset
        // Without a measure and layout the RecyclerView has bound no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(11).itemView.performClick();   // format
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for both the empty card and the toast, since the toast may appear after the files
        // are gone.
        waitFor(() -> camera.getFiles().isEmpty() && ShadowToast.getTextOfLatestToast() != null);
        assertTrue(camera.getFiles().isEmpty());
        assertEquals(screen.getString(R.string.format_sdc_success_tip), ShadowToast.getTextOfLatestToast());

        list.findViewHolderForAdapterPosition(9).itemView.performClick();   // the camera's Wi-Fi name and password
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog wifiDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) wifiDialog.findViewById(R.id.d1)).setText("Trail-Cam");
        ((EditText) wifiDialog.findViewById(R.id.d2)).setText("87654321");
        wifiDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits on the password alone; the SSID is checked only after it arrives.
        waitFor(() -> "87654321".equals(camera.getInfo("password")));
        assertEquals("Trail-Cam", camera.getInfo("ssid"));
        assertEquals("87654321", camera.getInfo("password"));

        screen.findViewById(R.id.rl_download).performClick();   // the download folder row
        // Robolectric records the started intent instead of launching it, so the chooser is built
        // from that intent to read its title.
        Intent folder = shadowOf(screen).getNextStartedActivity();
        assertEquals(FileStoreChooseActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals("Download folder", Robolectric.buildActivity(FileStoreChooseActivity.class, folder).setup().get()
                .getTitle().toString());
    }

    /** A settings screen (new UI, Ambarella camera) the user has left is no longer held by the camera. */
    @Test
    public void leftScreenIsNotHeldByTheCamera() throws Exception {
        CameraInfoModel info = new CameraInfoModel();
        info.setCameraModel("SJCAMSJ9PRO");
        info.setFirVersion("v1.0.0");
        JFCamera.getCamera().setCameraInfoModel(info);
        // An empty list, so the screen opens with no setting rows.
        JFCamera.getCamera().setTotalSettingItems(new ArrayList<>());
        SCamera.getCamera(2);
        ActivityController<JFCameraSettingActivity> opened = Robolectric.buildActivity(JFCameraSettingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WeakReference<JFCameraSettingActivity> left = new WeakReference<>(opened.get());
        opened.get().finish();
        opened.pause().stop().destroy();
        // Drops the last strong reference held by the test, leaving only the WeakReference.
        opened = null;
        shadowOf(Looper.getMainLooper()).idle();
        // Calls System.gc on every poll, because one collection need not clear the reference.
        waitFor(() -> { System.gc(); return left.get() == null; });
        assertNull(left.get());
    }
}
