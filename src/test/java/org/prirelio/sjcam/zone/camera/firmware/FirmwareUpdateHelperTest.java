package org.prirelio.sjcam.zone.camera.firmware;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.camera.AmbFwUpdate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirmwareUpdateHelperTest {

    /** The camera on V1.9 is offered V1.10, and not V1.8. */
    @Test
    public void version110IsNewerThan19() {
        assertTrue(FirmwareUpdateHelper.checkUpdate("V1.9", "V1.10"));
        assertFalse(FirmwareUpdateHelper.checkUpdate("V1.10", "V1.8"));
    }

    /** The Ambarella upload's own compare also takes V1.10 as newer than V1.9. */
    @Test
    public void ambarellaVersion110IsNewerThan19() {
        AmbFwUpdate update = new AmbFwUpdate(RuntimeEnvironment.getApplication(), null);
        assertTrue(update.equalsVersion("V1.9", "V1.10"));
        assertFalse(update.equalsVersion("V1.10", "V1.8"));
    }
}
