/*
 * Points CameraParamPresenter at a local CloudServer through the "zone.server" system property,
 * runs its check, and then polls CamParamsFile until the 580-C300 V1.6.0 table is stored and no
 * longer read from assets. The downloaded table must match the copy bundled with the app. It must
 * also parse, through getParams and parseCameraParamsv2, into settings whose first item is titled
 * "Resolution".
 */
package org.prirelio.sjcam.zone.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.camera.params.CamParamsFile;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parameter-table check fetches the tables the cloud lists and stores them for the camera's model and firmware. */
@RunWith(RobolectricTestRunner.class)
public class CameraParamPresenterTest {
    private final CloudServer cloud = new CloudServer();

    @Before
    public void setUp() throws Exception {
        // The server has to be started before getBaseUrl is read, because the property takes the
        // address it is listening on.
        cloud.start(0);
        System.setProperty("zone.server", cloud.getBaseUrl());
    }

    @After
    public void tearDown() {
        // Stopping the server and clearing the property keeps a later test from sending requests
        // to a server that is no longer running.
        cloud.stop();
        System.clearProperty("zone.server");
    }

    @Test
    public void checkStoresTheTablesTheCloudLists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CamParamsFile stored = new CamParamsFile(app);
        // The bundled copy is read before the check runs, so the assertion below compares the
        // synced table with it.
        String shipped = stored.getA("580-C300", "V1.6.0");   // the app's own copy (assets/cparams), which the cloud lists too

        new CameraParamPresenter(app).checkParams();   // as SMainPresenter.checkCameraParamsUpdate does
        // Polls up to 300 × 50 ms = 15 s, idling the main looper each time so posted callbacks can
        // run. It stops only once get finds the table and isFromAsstes is false, which means the
        // stored copy came from the sync.
        for (int i = 0; i < 300 && (stored.get("580-C300", "V1.6.0") == null || stored.isFromAsstes()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(shipped, stored.get("580-C300", "V1.6.0"));
        assertFalse(stored.isFromAsstes());
        // A fresh presenter reads the stored table back, which shows that later readers see it
        // too.
        CameraParamPresenter params = new CameraParamPresenter(app);
        assertEquals("Resolution", params.parseCameraParamsv2(params.getParams("580-C300", "V1.6.0")).get(0).getSettingItem().get(0).title);
    }
}
