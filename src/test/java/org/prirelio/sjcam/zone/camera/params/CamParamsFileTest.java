package org.prirelio.sjcam.zone.camera.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
}
