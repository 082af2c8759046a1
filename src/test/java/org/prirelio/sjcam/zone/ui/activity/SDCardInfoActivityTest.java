/*
 * Runs the camera storage screen against a local camera server shared by the whole class through a
 * class rule, after connecting the app's camera singleton over faked Wi-Fi. Each test starts from
 * reset app singletons and resets the camera when it ends. The test gives the camera a capacity
 * and one file, connects and waits for the connect callback's code 0, opens the screen and waits
 * for both size labels to leave their placeholder. It then formats through the confirm dialog and
 * waits until the camera holds no files and the used label shows zero.
 */
package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.camera.NovatekCameraServer;
import org.prirelio.sjcam.zone.utils.ConvertUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera storage screen shows the card's sizes and formats it. */
@RunWith(RobolectricTestRunner.class)
public class SDCardInfoActivityTest {
    /**
     * Static because the class rule is built from it when the class loads, and the same camera
     * serves every test.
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
        // Resets the camera state after each test so the next one connects afresh.
        SCamera.reSet();
    }

    /**
     * Up to 300 rounds of 50 ms (about 15 s), idling the main looper each round so camera replies
     * posted to it are handled.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsCardSizesAndFormatsIt() throws Exception {
        // 8L << 30 is 8 GiB; the long operand matters, as the int 8 << 30 would overflow to 0.
        camera.setCapacity(8L << 30);
        // 3 << 20 is 3 MiB (3,145,728 bytes), small enough for an int.
        camera.addFile("/DCIM/MOVIE/2024_0101_100000_001.MP4", new byte[3 << 20]);
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        // Packs four octets with the first in the lowest byte, the order in which DhcpInfo holds
        // an IPv4 address; the gateway is set before connecting.
        dhcp.gateway = 192 | 168 << 8 | 1 << 16 | 254 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        JFCamera.getCamera().isConnection();
        // A one-element array so the lambda can write the callback's code; it starts at 1, so
        // waitFor keeps going until the callback reports 0.
        int[] code = {1};
        SCamera.getCamera(1).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);

        SDCardInfoActivity screen = Robolectric.buildActivity(SDCardInfoActivity.class).setup().get();
        TextView used = screen.findViewById(R.id.tv_used);
        TextView total = screen.findViewById(R.id.tv_total);
        // both start as "--" until the camera's card answer
        waitFor(() -> !"--".contentEquals(used.getText()) && !"--".contentEquals(total.getText()));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_sdcard).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.action_format).getVisibility());
        // Expected text comes from the same conversion helper with the same second argument, so
        // the check does not depend on how sizes are formatted.
        assertEquals(ConvertUtils.INSTANCE.byte2FitMemorySize(8L << 30, 1), total.getText().toString());
        assertEquals(ConvertUtils.INSTANCE.byte2FitMemorySize(3 << 20, 1), used.getText().toString());

        screen.findViewById(R.id.action_format).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Found by its "FORMAT" tag after the looper has run the transaction that shows it.
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FORMAT");
        confirm.requireView().findViewById(R.id.btn_positive).performClick();
        // Waits on both sides: the camera's files gone and the used label redrawn as zero bytes.
        waitFor(() -> camera.getFiles().isEmpty() && used.getText().toString().equals(ConvertUtils.INSTANCE.byte2FitMemorySize(0, 1)));
        assertTrue(camera.getFiles().isEmpty());
        assertEquals(ConvertUtils.INSTANCE.byte2FitMemorySize(0, 1), used.getText().toString());
    }
}
