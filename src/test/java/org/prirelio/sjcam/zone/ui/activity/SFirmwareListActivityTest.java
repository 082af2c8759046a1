package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.firmware.FirmwareDownloadService;
import org.prirelio.sjcam.zone.camera.firmware.FirmwareUpdateHelper;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.prirelio.sjcam.zone.stub.camera.NovatekCameraServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The firmware screen asks the cloud about each camera met, lists the newer firmware and downloads it (MD5-checked). */
@RunWith(RobolectricTestRunner.class)
public class SFirmwareListActivityTest {
    private static final NovatekCameraServer camera = new NovatekCameraServer();
    private final CloudServer cloud = new CloudServer();

    /** The screen loads the Novatek driver, which reads its camera address once: point it here first. */
    @ClassRule
    public static final TestRule CAMERA = CameraFixture.rule(camera);

    @Before
    public void setUp() throws Exception {
        cloud.start(0);
        System.setProperty("zone.server", cloud.getBaseUrl());
        // The app's singletons keep the first test's Application; start from a fresh one.
        for (String[] f : new String[][]{{"org.prirelio.sjcam.zone.factory.JFCamera", "mCamera"},
                {"org.prirelio.sjcam.zone.helper.WifiHelper", "helper"}}) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty("zone.server");
    }

    @Test
    public void newerFirmwareIsListedAndDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cloud.addFirmware("580-C300", "V1.6.0", "0", "FWC300.bin", new byte[]{1, 2, 3, 4});
        FirmwareUpdateHelper.getInstance().putCameraInfo("580-C300", "V1.5.0");   // as recorded on connect

        SFirmwareListActivity screen = Robolectric.buildActivity(SFirmwareListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        Intent download = shadowOf(app).getNextStartedService();
        assertNotNull(download);
        assertEquals(FirmwareDownloadService.class.getName(), download.getComponent().getClassName());

        // The service fetches the file and keeps it only when its MD5 is the cloud's hash; the row then offers the upgrade.
        Robolectric.buildService(FirmwareDownloadService.class, download).create().startCommand(0, 1);
        for (int i = 0; i < 300 && !FirmwareUpdateHelper.firmwareFileExists(app, "580-C300", "V1.6.0"); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FirmwareUpdateHelper.firmwareFileExists(app, "580-C300", "V1.6.0"));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(screen.getString(R.string.upgrade_fw), ((Button) list.getChildAt(0).findViewById(R.id.btn_download)).getText().toString());
    }
}
