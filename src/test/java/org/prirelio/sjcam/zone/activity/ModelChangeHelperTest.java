package org.prirelio.sjcam.zone.activity;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.camera.SCameraInfo;
import org.prirelio.sjcam.zone.model.CamItemBean;
import org.robolectric.RobolectricTestRunner;

/** The capture-mode picker of the camera screen lists the modes of the camera connected. */
@RunWith(RobolectricTestRunner.class)
public class ModelChangeHelperTest {

    @After
    public void tearDown() {
        SCamera.reSet();
    }

    /** An A7 has no lapse modes; a camera connected after it in the same run lists its own again. */
    @Test
    public void lapseModesListedAfterAnA7() {
        SCamera.getCamera(2);   // an Ambarella A7
        SCameraInfo a7 = new SCameraInfo();
        a7.setCameraVersion("SJ4000WIFI");
        a7.putParam("param", "a7");
        ModelChangeHelper.getCamModel(a7, 1, false);
        SCamera.reSet();
        SCamera.getCamera(1);   // then a Lingyang SJ8 Air
        SCameraInfo air = new SCameraInfo();
        air.setCameraVersion("658-SJ8AIR");
        air.putParam("param", "n_a10");
        boolean lapse = false;
        for (CamItemBean item : ModelChangeHelper.getCamModel(air, 1, false)) {
            lapse |= item.getResId() == R.mipmap.ic_cam_delay_video;
        }
        assertTrue(lapse);
    }
}
