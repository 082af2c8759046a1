package org.prirelio.sjcam.zone.camera.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.camera.ResolutionInterceptor;
import org.prirelio.sjcam.zone.camera.SCameraInfo;
import org.prirelio.sjcam.zone.model.CameraParamModel.InternationalBean.SectionArrayBean.RowArrayBean;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Parameter tables synced from the cloud are stored by file name and found per sensor and firmware. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CamParamsFileTest {

    @Test
    public void syncedTableFoundForCameraFirmware() {
        CamParamsFile params = new CamParamsFile(RuntimeEnvironment.getApplication());
        params.put("http://cloud/files/SC2000$1.2.json", "{\"v\":\"1.2\"}");
        assertEquals("{\"v\":\"1.2\"}", params.get("SC2000", "V1.2"));
        assertFalse(params.isFromAsstes());
    }

    /** Without an exact table the nearest older one is used; no sensor or no table gives null. */
    @Test
    public void nearestOlderTableOrNothing() {
        CamParamsFile params = new CamParamsFile(RuntimeEnvironment.getApplication());
        params.putByName("SC2000$1.0.json", "old");
        params.putByName("SC2000$1.2.json", "new");
        assertEquals("old", params.get("SC2000", "1.1"));
        assertNull(params.get("", "1.1"));
        assertNull(params.get("M20", "1.0"));
    }

    /** Of several older tables the newest of them is used, whatever order the folder lists them in. */
    @Test
    public void newestOfOlderTables() {
        CamParamsFile params = new CamParamsFile(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 8; i++) {
            params.putByName("SC2000$1.0." + i + ".json", "1.0." + i);
        }
        assertEquals("1.0.8", params.get("SC2000", "1.1"));
    }

    /** An SJ7STAR on firmware 1.10, older than 1.13, gets no 960P option added to its resolutions. */
    @Test
    public void sj7StarBefore113GetsNo960p() {
        SCameraInfo camera = new SCameraInfo();
        camera.setCameraVersion("SJCAMSJCAMSJ7STAR");
        camera.setFwVersion("1.10");
        RowArrayBean row = new RowArrayBean();
        row.cmd = "video_resolution";
        row.list = new ArrayList<>();
        for (int i = 0; i < 17; i++) row.list.add("option " + i);
        new ResolutionInterceptor(camera).onParams(row);
        assertFalse(row.list.contains("960P 60fps 4:3"));
    }

    /** On SJ7STAR firmware before 1.19 a long list other than the language list keeps its own options. */
    @Test
    public void sj7StarBefore119KeepsOtherLongLists() {
        SCameraInfo camera = new SCameraInfo();
        camera.setCameraVersion("SJCAMSJCAMSJ7STAR");
        camera.setFwVersion("1.15");
        RowArrayBean row = new RowArrayBean();
        row.cmd = "tl_video_res";
        row.list = new ArrayList<>();
        for (int i = 0; i < 17; i++) row.list.add("option " + i);
        new ResolutionInterceptor(camera).onParams(row);
        assertEquals(17, row.list.size());
        assertEquals("option 0", row.list.get(0));
    }
}
