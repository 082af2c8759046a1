package com.pelvovik.fragment.edit;

import static com.pelvovik.fragment.edit.MusicFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alvaza.internal.editor.modal.AudioObject;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.PathUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.LongSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.RobolectricTestRunner;

/**
 * The beat button of a music track picked on the timeline opens the beats panel; a beat is marked at the playhead
 * (seconds of the song) and kept on the music, and a tap on a kept beat under the playhead takes it off. The player is
 * given the added song once.
 */
@RunWith(RobolectricTestRunner.class)
public class KadianFragmentTest {

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @BeforeClass
    public static void closeLibrary() {
        EditorResourceFixture.server().setServiceOpen("music2", false);
    }

    @After
    public void tearDown() throws InterruptedException {
        EditActivityTest.closeDraft();
    }

    @Test
    public void beatIsMarkedAndKept() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.onSeekTo(1000, false);
        MusicFragmentTest.addCloudSound(activity, R.id.btn_music_many, "Wave");   // the song, 1 s to 5 s, is picked
        // the new track is picked on the timeline: its menu shows the beat button
        await(() -> activity.findViewById(R.id.btn_audio_planted_point).isShown());
        // the song just added (the list may hold a music an earlier editor handed on)
        List<SoundInfo> tracks = activity.getParamHandler().getMusicInfoList();
        SoundInfo music = tracks.get(tracks.size() - 1);
        assertEquals("Wave", music.getName());
        assertEquals(PathUtils.getMusicPath(EditorResourceFixture.file("music/wave.mp3")), music.getPath());
        assertEquals(EditorResourceFixture.bytes("music/wave.mp3").length, new File(music.getPath()).length());
        assertEquals(1000, music.getStart());
        assertEquals(5000, music.getEnd());
        // the player is given the song once
        LongSupplier given = () -> activity.getEditor().getExtVirtualView().getModals().stream()
                .filter(m -> m instanceof AudioObject && music.getPath().equals(((AudioObject) m).getPath())).count();
        await(() -> given.getAsLong() > 0);
        assertEquals(1, given.getAsLong());

        activity.onSeekTo(2000, false);
        activity.findViewById(R.id.btn_audio_planted_point).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView mark = activity.findViewById(R.id.addKaDian);
        mark.performClick();
        assertEquals(Collections.singletonList(1f), music.getBeatList());   // 1 s into the song

        activity.onSeekTo(3000, false);
        mark.performClick();
        assertEquals(Arrays.asList(1f, 2f), music.getBeatList());
        activity.onSeekTo(2000, false);
        mark.performClick();   // the beat under the playhead is found and taken off
        assertEquals(Collections.singletonList(2f), music.getBeatList());
    }
}
