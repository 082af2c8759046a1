package org.prirelio.sjcam.zone.presenter;

import static org.junit.Assert.assertEquals;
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

/** C14: the parameter-table check fetches the tables the cloud lists and stores them for the camera's model and firmware. */
@RunWith(RobolectricTestRunner.class)
public class CameraParamPresenterTest {
    static final String TABLE = "{\"is_enabled\":true,\"version\":\"580-C300\",\"International\":[{\"Language\":\"en\","
            + "\"section_array\":[{\"title\":\"Video\",\"orderNo\":1,\"model\":1,\"model_type\":1,\"row_array\":"
            + "[{\"cmd\":\"2002\",\"orderNo\":1,\"type\":0,\"title\":\"Resolution\",\"paramValue\":\"0\",\"list\":[\"4K\",\"1080P\"]}]}]}]}";
    private final CloudServer cloud = new CloudServer();

    @Before
    public void setUp() throws Exception {
        cloud.start(0);
        System.setProperty("zone.server", cloud.getBaseUrl());
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty("zone.server");
    }

    @Test
    public void checkStoresTheTablesTheCloudLists() throws Exception {
        cloud.addCameraParams("580-C300", "1.6.0", TABLE);
        Application app = RuntimeEnvironment.getApplication();
        CamParamsFile stored = new CamParamsFile(app);

        new CameraParamPresenter(app).checkParams();   // as SMainPresenter.checkCameraParamsUpdate does
        for (int i = 0; i < 300 && stored.get("580-C300", "V1.6.0") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(TABLE, stored.get("580-C300", "V1.6.0"));
        CameraParamPresenter params = new CameraParamPresenter(app);
        assertEquals("Resolution", params.parseCameraParamsv2(params.getParams("580-C300", "V1.6.0")).get(0).getSettingItem().get(0).title);
    }
}
