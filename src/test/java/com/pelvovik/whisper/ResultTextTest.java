/*
 * Turns recognised segments into subtitle objects through ResultText.getSubtitle, against a newly
 * built video and view. Both constructors are used: one parses a pipe-separated string, the other
 * takes id, text, start and end directly. The checks cover which subtitle class each flag
 * produces, the scaling of times, and three inputs that yield null.
 */
package com.pelvovik.whisper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.WordCaptionInfoExt;
import com.pelvovik.model.WordInfoExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A recognised (or imported) segment becomes a timed subtitle or caption on the video. */
@RunWith(RobolectricTestRunner.class)
public class ResultTextTest {

    @Test
    public void segmentsBecomeSubtitles() {
        Context context = RuntimeEnvironment.getApplication();
        ((AppInit) context).initializeSdk();
        VirtualVideo video = new VirtualVideo();
        VirtualVideoView view = new VirtualVideoView(context);
        // whisper's "start|end|text" in 10 ms units
        WordBaseExt text = new ResultText("150|320|hello there").getSubtitle(video, view, false, false);
        assertTrue(text instanceof WordInfoExt);
        // 150 and 320 in 10 ms units become 1500 and 3200 ms, a factor of ten.
        assertEquals(1500, text.getStart());
        assertEquals(3200, text.getEnd());
        assertEquals("hello there", text.getText());
        assertTrue(text.getIsExtractWord());
        assertTrue(new ResultText(7, "caption", 0, 900).getSubtitle(video, view, true, false) instanceof WordCaptionInfoExt);
        // Null is expected for a span of zero length where start equals end, for empty text, and
        // for a start field that is not a number.
        assertNull(new ResultText(8, "same time", 1500, 1500).getSubtitle(video, view, false, false));
        assertNull(new ResultText(9, "", 0, 900).getSubtitle(video, view, false, false));
        assertNull(new ResultText("x|320|bad start").getSubtitle(video, view, false, false));
    }
}
