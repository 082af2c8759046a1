package com.pelvovik.handler.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvaza.base.http.MD5;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.PathUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.RobolectricTestRunner;

/**
 * Text › AI subtitles sends the edit's sound to the speech recognition the app chooses (the private cloud's
 * stand-in, named by zone.asr.url) and its cues land on the timeline as subtitles. The sound export of the mix stops
 * at the engine's licence check, so the test begins behind it: the exported sound (4 s) is where the task keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditTextHandlerTest {

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @Test
    public void recognisedCuesBecomeSubtitles() throws Exception {
        EditActivity activity = EditActivityTest.openVideo();
        // the mix's sound as the export would have left it: named after the scene sent (cut to 15 characters)
        String name = MD5.getMD5(activity.getSceneList().get(0).copy().toString()).substring(0, 15);
        Files.write(Paths.get(PathUtils.getTemplatePath(name)), EditorResourceFixture.bytes("music/wave.mp3"));

        activity.findViewById(R.id.rb_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_identify_subtitles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnSure).performClick();   // video sound, keep what is there, default language
        List<WordInfoExt> words = activity.getParamHandler().getWordNewList();
        for (int i = 0; i < 100 && words.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(2, words.size());   // a cue every two seconds of the 4 s sound
        assertEquals("Line 1 at 0 s", words.get(0).getText());
        assertEquals(0, words.get(0).getStart());
        assertEquals("Line 2 at 2 s", words.get(1).getText());
        assertEquals(2000, words.get(1).getStart());
    }
}
