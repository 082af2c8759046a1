package org.prirelio.sjcam.zone.camera.firmware;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.model.FirmwareModel;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YTFirmwareUpdateHelperTest {

    /** A download of an older version does not mark the newer one as downloaded. */
    @Test
    public void olderFileDoesNotCountForNewVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getExternalCacheDir(), "ytfirmware");
        dir.mkdirs();
        new File(dir, "gimbal_1.009_sjHGS.3vast").createNewFile();   // as YTFirmwareDownloadService names it
        FirmwareModel model = new FirmwareModel();
        model.setFirmware_model("gimbal");
        model.setFirmware_version("1.010");
        assertFalse(YTFirmwareUpdateHelper.firmwareFileExists(app, model));
        model.setFirmware_version("1.009");
        assertTrue(YTFirmwareUpdateHelper.firmwareFileExists(app, model));
    }

    /** A firmware file the download service saved is found by model and version. */
    @Test
    public void downloadedFileIsFoundByModelAndVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getExternalCacheDir(), "ytfirmware");
        dir.mkdirs();
        new File(dir, "gimbal_1.009_sjHGS.bin").createNewFile();   // as YTFirmwareDownloadService names it
        assertTrue(YTFirmwareUpdateHelper.firmwareFileExists(app, "gimbal", "1.009"));
        assertFalse(YTFirmwareUpdateHelper.firmwareFileExists(app, "gimbal", "1.010"));
    }
}
