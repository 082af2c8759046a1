package org.prirelio.sjcam.zone.camera.allwinner;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The AllWinner screens read camera answers and name downloads through SJCamTools. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SJCamToolsTest {

    /** A MOV from the camera is saved as .mp4; other paths keep their name. */
    @Test
    public void downloadNameForMov() {
        assertEquals("/dcim/clip.mp4", SJCamTools.replaceMOV("/DCIM/CLIP.MOV"));
        assertEquals("/DCIM/IMG.JPG", SJCamTools.replaceMOV("/DCIM/IMG.JPG"));
    }

    /** Answer text is read whole; a field missing from it reads as "error", a bad number as the default. */
    @Test
    public void answerFieldsAndErrors() {
        String answer = SJCamTools.inputStreamToString(
                new ByteArrayInputStream("<Status>1</Status><Value>38</Value>".getBytes(StandardCharsets.UTF_8)));
        assertEquals(38, SJCamTools.strToInt(SJCamTools.subStr(answer, "<Value>", "</Value>")));
        assertEquals("error", SJCamTools.subStr(answer, "<Value>", "</Size>"));
        assertEquals(-1, SJCamTools.strToInt("x", -1));
    }
}
