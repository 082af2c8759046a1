package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alvaza.tts.constant.Error;
import com.pelvovik.R;
import com.pelvovik.fragment.subtitle.helper.TTSHelper;
import com.pelvovik.fragment.subtitle.helper.callback.TTSListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.tts.TTSItem;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.prirelio.sjcam.zone.stub.SpeechFixture;
import org.prirelio.sjcam.zone.stub.SpeechServer;
import org.robolectric.RobolectricTestRunner;

/**
 * A subtitle's speech follows its text. When the text of a subtitle that has speech changes, the editor
 * (TTSHelper, as the text panel calls it) has the speech service (its stand-in, where zone.tts.url points) speak the
 * new text with the subtitle's voice and puts the new sound in the old one's place on the timeline, as long as the
 * speech. The text to speech panel itself is not opened: its phone layout's ViewStubs name no layout yet.
 */
@RunWith(RobolectricTestRunner.class)
public class EditTextToSpeechTest {
    private static final SpeechServer speech = new SpeechServer();

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @BeforeClass
    public static void startServices() throws Exception {
        speech.start(0);
        speech.pointAppHere();
    }

    @AfterClass
    public static void stopServices() {
        System.clearProperty("zone.tts.url");
        speech.stop();
    }

    @After
    public void tearDown() throws InterruptedException {
        EditActivityTest.closeDraft();
    }

    @Test
    public void changedTextIsSpokenOntoTheTimeline() throws Exception {
        EditActivity editor = EditActivityTest.open(EditActivity.class, 2);
        editor.onSeekTo(2000, false);
        editor.findViewById(R.id.rb_text).performClick();
        editor.findViewById(R.id.btn_new_text).performClick();
        for (int i = 0; i < 200 && editor.findViewById(R.id.subtitle_et) == null; i++) idle();
        ((EditText) editor.findViewById(R.id.subtitle_et)).setText("Hello");
        editor.findViewById(R.id.subtitle_save).performClick();   // closes the keyboard
        editor.findViewById(R.id.subtitle_save).performClick();   // confirms the text
        WordInfoExt word = editor.getParamHandler().getWordNewList().get(0);
        TTSItem voice = new TTSItem();                              // the speech the panel gave it, in Aria's voice
        voice.setTTS("v1", "en-US-AriaNeural", "en-US");
        SoundInfo spoken = new SoundInfo();
        spoken.setId(word.getId());
        spoken.setLineTime(word.getStart(), word.getStart() + 1000);
        spoken.updateTTS(voice);
        editor.getParamHandler().addFictitiousCv(spoken, true);
        word.setCV(true);

        word.setText("Hello there");
        List<String> told = new ArrayList<>();
        TTSHelper.replaceTTS(editor, word, 6000, editor.getParamHandler(), new TTSListener() {
            public void success(WordBaseExt info) { told.add("spoken"); }
            public void failed(Error error) { told.add("failed " + error); }
        }, editor);
        for (int i = 0; i < 200 && told.isEmpty(); i++) idle();

        assertEquals(List.of("spoken"), told);
        SoundInfo sound = editor.getParamHandler().getFictitiousCvList().get(0);
        assertEquals("Hello there", sound.getName());
        assertTrue(new File(sound.getPath()).isFile());
        assertEquals(sound.getPath(), word.getSpeechPath());
        assertEquals(1476, sound.getTrimEnd());                     // 0.75 s and 70 ms a letter, in 36 ms frames
        assertEquals(word.getStart() + 1476, sound.getEnd());
    }

    private static void idle() throws Exception {
        Thread.sleep(25);
        SpeechFixture.idleFor(Duration.ZERO);
    }
}
