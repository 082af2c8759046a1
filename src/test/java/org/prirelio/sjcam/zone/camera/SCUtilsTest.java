/*
 * Checks SCUtils' helpers: the media type code taken from a file's extension, the seconds-to-clock
 * formatter, the text slicer between two markers, and the number parser's fallback of -1.
 */
package org.prirelio.sjcam.zone.camera;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import android.app.Application;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The camera media list sorts files by type and shows their lengths through SCUtils. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SCUtilsTest {
    @Test
    public void mediaTypeFromName() {
        // JPG gives 0, MP4 gives 1, and an unknown extension gives -1.
        assertEquals(0, SCUtils.getMadieType("/DCIM/2026_0101_0001.JPG"));
        assertEquals(1, SCUtils.getMadieType("/DCIM/2026_0101_0002.MP4"));
        assertEquals(-1, SCUtils.getMadieType("/DCIM/readme.txt"));
    }

    @Test
    public void timeAndFieldParsing() {
        // 3725 seconds is 3600 + 120 + 5, so one hour, two minutes and five seconds.
        assertEquals("01:02:05", SCUtils.formatTime(3725));
        assertEquals("00:00:59", SCUtils.formatTime(59));
        assertEquals("1", SCUtils.subStr("a=1;b", "a=", ";"));
        assertEquals(-1, SCUtils.int2Str("x"));
    }
}
