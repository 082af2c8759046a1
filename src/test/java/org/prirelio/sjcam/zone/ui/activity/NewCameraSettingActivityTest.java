/*
 * Robolectric tests of the new camera settings screens against a NovatekCameraServer stub that is
 * shared by the class through a ClassRule. connectNovatek fakes a Wi-Fi gateway, connects to the
 * stub and loads the app's parameter table for the stub's model and firmware. The tests then check
 * that reset restores the camera's defaults and closes the screen, and that an option chosen from
 * a list is sent to the camera. Singletons are refreshed before each test and the camera is reset
 * after it.
 */
package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.presenter.CameraParamPresenter;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.camera.NovatekCameraServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The new settings screen of a connected Novatek camera lists the model's table and resets the camera. */
@RunWith(RobolectricTestRunner.class)
public class NewCameraSettingActivityTest {
    /**
     * Static because the ClassRule starts it once for the whole class; settings changed on it
     * persist across tests unless a test sets them again.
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
        // Clears the camera connection so the next test starts unconnected.
        SCamera.reSet();
    }

    static void connectNovatek() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 192 | 168 << 8 | 1 << 16 | 254 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        assertTrue(JFCamera.getCamera().isConnection());
        camera.setVersion("580", "C300", "V1.5.5", "20240101");
        // Starts at a non-zero value so the loop waits until the callback reports 0 for success.
        int[] code = {1};
        SCamera.getCamera(1).connection((c, r) -> code[0] = c);
        for (int i = 0; i < 300 && code[0] != 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, code[0]);
        CameraParamPresenter params = new CameraParamPresenter(app);   // the table the app ships (assets/cparams)
        // The model and firmware passed here are the ones given to the stub above, so the table
        // loaded matches that camera.
        JFCamera.getCamera().setSettingCategory(params.parseCameraParamsv2(params.getParams("580-C300", "V1.5.5")));
    }

    @Test
    public void resetRestoresCameraDefaultsAndCloses() throws Exception {
        // Changes the setting away from 0 first, so the reset has to bring it back to 0.
        camera.changeSettingOnCamera("2002", "1");
        connectNovatek();
        NewCameraSettingActivity screen = Robolectric.buildActivity(NewCameraSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The list fills in asynchronously; poll up to 50 times at 50 ms until all 11 rows are
        // there.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 11); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(11, list.getAdapter().getItemCount());   // video: header, resolution, loop; video settings: header, loop; system: header, TV format, Wi-Fi, name, format, reset
        // A measure spec of 0 is UNSPECIFIED with size 0; the layout that follows gives the rows
        // their view holders.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 10 is the last row, reset, in the order given by the comment above.
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("RESET");
        confirm.requireView().findViewById(R.id.btn_positive).performClick();
        for (int i = 0; i < 40 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            // idleFor also moves the looper clock forward 200 ms, so delayed posts such as a
            // delayed finish get to run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        assertTrue(screen.isFinishing());
        assertEquals("0", camera.getSetting("2002"));
        // The reset must also be logged as this command with its argument, not only show up as the
        // restored value.
        assertTrue(camera.getCommandLog().contains("3011:1"));
    }

    /** Choosing an option sends it to the camera under the item's command and hands the changed item back. */
    @Test
    public void chosenOptionIsSentToCamera() throws Exception {
        connectNovatek();
        // The first item of the first category, whose options the comment below counts as the
        // table's resolutions.
        JFCameraSettingItem item = JFCamera.getCamera().getSettingCategory().get(0).getSettingItem().get(0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewCameraSettingListActivity.class).putExtra("KEY_CAMERA_SETTING_ITEM", item);
        NewCameraSettingListActivity options = Robolectric.buildActivity(NewCameraSettingListActivity.class, open).setup().get();
        RecyclerView list = options.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getItemCount());   // the resolutions of the table
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the second option, which the stub must then hold as value 1 for the item's
        // command.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        for (int i = 0; i < 300 && !options.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1", camera.getSetting("2002"));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(options).getResultCode());
        JFCameraSettingItem back = (JFCameraSettingItem) shadowOf(options).getResultIntent().getSerializableExtra("KEY_CAMERA_SETTING_ITEM");
        // The result intent must carry the item with its value already changed to the chosen one.
        assertEquals("1", back.paramValue);
    }
}
