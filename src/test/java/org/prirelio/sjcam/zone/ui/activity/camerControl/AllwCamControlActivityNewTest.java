package org.prirelio.sjcam.zone.ui.activity.camerControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.allwinner.AllWinnerConfigModel;
import org.prirelio.sjcam.zone.camera.allwinner.AllwinnerCamera;
import org.prirelio.sjcam.zone.camera.allwinner.AllwinnerResponse;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.model.CameraInfoModel;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The AllWinner (UN link) control screen starts recording on the camera and shows it. */
@RunWith(RobolectricTestRunner.class)
public class AllwCamControlActivityNewTest {

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void shutterRecordsAndScreenShowsIt() throws Exception {
        // The driver connects only with the model's parameter table: the one the app ships (assets/cparams).
        AllwinnerResponse[] connected = {null};
        int[] code = {1};
        AllwinnerCamera.getAllWinCamera().connection((c, r) -> { code[0] = c; connected[0] = (AllwinnerResponse) r; });
        waitFor(() -> code[0] == 0);
        assertEquals(0, code[0]);
        // As SJConnCameraPresenter does on success: the camera's model and firmware go to JFCamera.
        AllWinnerConfigModel config = new AllWinnerConfigModel(connected[0].getData());
        CameraInfoModel info = new CameraInfoModel();
        info.setCameraModel(config.getCamModel());
        info.setFirVersion(config.getFwVersion());
        JFCamera.getCamera().setCameraInfoModel(info);

        AllwCamControlActivityNew screen = Robolectric.buildActivity(AllwCamControlActivityNew.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View shutter = screen.findViewById(R.id.iv_available);
        shutter.performClick();
        waitFor(shutter::isSelected);
        assertTrue(shutter.isSelected());
        shutter.performClick();
        waitFor(() -> !shutter.isSelected());
        AllwinnerCamera.getAllWinCamera().changeCameraModel(3, null);   // loop recording: the timer reads its length (row 40963)
        shutter.performClick();
        waitFor(shutter::isSelected);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));   // the record timer ticks
        assertEquals("00:00:02", ((TextView) screen.findViewById(R.id.tv_recordtime)).getText().toString());
    }
}
