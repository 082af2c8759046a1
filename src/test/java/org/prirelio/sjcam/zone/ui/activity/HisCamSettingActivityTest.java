/*
 * Connects the HiSilicon camera client to a HiSiliconCameraServer, then opens the settings screen
 * and waits for its list to fill. CameraFixture's class rule starts and stops the server once for
 * the class. The connection callback's code starts at 1, and the test waits for it to become 0,
 * which it treats as connected. The settings list must end up with four rows.
 */
package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.hicam.HisCamera;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.camera.HiSiliconCameraServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HiSilicon settings screen lists the camera's resolution and its current mode's settings. */
@RunWith(RobolectricTestRunner.class)
public class HisCamSettingActivityTest {
    /**
     * Static, so the class rule can take it when the class loads; all tests of the class share one
     * server.
     */
    private static final HiSiliconCameraServer camera = new HiSiliconCameraServer();

    @ClassRule
    public static final TestRule CAMERA = CameraFixture.rule(camera);

    /**
     * Polls up to 300 rounds of 50 ms, about 15 seconds, running the main looper's due tasks each
     * round, and returns quietly on time-out.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsCameraSettings() throws Exception {
        // A one-slot array lets the callback lambda write the code. It starts at 1, so the wait
        // cannot end before the callback reports 0.
        int[] code = {1};
        HisCamera.getHiCamera(RuntimeEnvironment.getApplication()).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);
        assertEquals(0, code[0]);

        HisCamSettingActivity screen = Robolectric.buildActivity(HisCamSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The adapter fills in after the screen is set up, so its count is polled before the exact
        // number is checked.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(4, list.getAdapter().getItemCount());   // resolution, then EV, WB and Delay of the video mode
    }
}
