package org.prirelio.sjcam.zone.camera.allwinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meltelin.un.tool.util.UNIOCtrlDefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Replies of the AllWinner UN camera are read from their binary payloads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AllwinnerResponseTest {

    /** A command reply succeeds only on state 0; a short payload counts as failed. */
    @Test
    public void stateCodeFromPayload() {
        byte[] ok = {0, 0, 0, 0};
        byte[] busy = {5, 0, 0, 0};
        assertTrue(new AllwinnerResponse(1, null, 4097, ok, 4).isSuccess());
        assertEquals(5, new AllwinnerResponse(1, null, 4097, busy, 4).getStateCode());
        assertFalse(new AllwinnerResponse(1, null, 4097, new byte[2], 2).isSuccess());
    }

    /** A device-search reply (type 12322) carries the camera's uid; other types have none. */
    @Test
    public void searchReplyGivesUid() {
        byte[] search = UNIOCtrlDefs.LanSearchInfo.comBindViewContent("UID-0001", "127.0.0.1", 8000);
        assertEquals("UID-0001", new AllwinnerResponse(1, null, 12322, search, search.length).getUid());
        assertNull(new AllwinnerResponse(1, null, 4097, search, search.length).getUid());
    }
}
