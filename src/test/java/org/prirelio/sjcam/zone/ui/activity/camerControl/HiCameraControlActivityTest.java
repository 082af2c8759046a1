/*
 * Connects the HiSilicon camera through HisCamera and waits for code 0, then opens the control
 * screen. It counts the mode picker's items and checks that a shutter click makes the server
 * record. A second test deletes a file the server does not have and expects the error code in the
 * callback, not success.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.hicam.HisCamera;
import org.prirelio.sjcam.zone.camera.hicam.MediaModel;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.camera.HiSiliconCameraServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HiSilicon control screen shows the connected camera's modes and its shutter starts recording. */
@RunWith(RobolectricTestRunner.class)
public class HiCameraControlActivityTest {
    private static final HiSiliconCameraServer camera = new HiSiliconCameraServer();

    @ClassRule
    public static final TestRule CAMERA = CameraFixture.rule(camera);

    /**
     * Polls up to 300 rounds of 50 ms, running queued main-looper work each round. On timeout it
     * returns without error, so the next assertion reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsModesAndShutterRecords() throws Exception {
        int[] code = {1};
        HisCamera.getHiCamera(RuntimeEnvironment.getApplication()).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);
        assertEquals(0, code[0]);

        HiCameraControlActivity screen = Robolectric.buildActivity(HiCameraControlActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView modes = screen.findViewById(R.id.model_picker);
        // Five is the number of modes the picker shows for the camera this server reports.
        assertEquals(5, modes.getAdapter().getItemCount());
        screen.findViewById(R.id.iv_available).performClick();
        waitFor(camera::isRecording);
        assertTrue(camera.isRecording());
    }

    /** A file the camera fails to delete is reported as an error, not as deleted. */
    @Test
    public void failedDeleteIsReported() throws Exception {
        int[] code = {1};
        HisCamera.getHiCamera(RuntimeEnvironment.getApplication())
                .deleteFile(java.util.Collections.singletonList(new MediaModel("sd/norm/missing.mp4")), (c, r) -> code[0] = c);
        // Waits for any code other than the starting 1. A wrong success code of 0 therefore ends
        // the wait too, and the assertion below fails.
        waitFor(() -> code[0] != 1);
        assertEquals(-10086, code[0]);
    }
}
