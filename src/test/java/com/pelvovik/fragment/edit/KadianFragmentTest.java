package com.pelvovik.fragment.edit;

import static com.pelvovik.fragment.edit.MusicFragmentTest.await;
import static com.pelvovik.fragment.edit.MusicFragmentTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.fragment.CloudSoundFragment;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.model.SoundInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.RobolectricTestRunner;

/**
 * E12: the beat button of a music track picked on the timeline opens the beats panel; a beat is marked at the playhead
 * (seconds of the song) and kept on the music, and a tap on a kept beat under the playhead takes it off.
 */
@RunWith(RobolectricTestRunner.class)
public class KadianFragmentTest {

    @BeforeClass
    public static void startService() throws Exception {
        EditorResourceFixture.start().setServiceOpen("music2", false);
    }

    @AfterClass
    public static void stopService() {
        EditorResourceFixture.stop();
    }

    @After
    public void tearDown() throws InterruptedException {
        CountDownLatch saved = new CountDownLatch(1);
        DraftManager.getInstance().execute(new RunnablePriority(0, saved::countDown));
        assertTrue(saved.await(10, TimeUnit.SECONDS));
        DraftManager.getInstance().onExit();
    }

    @Test
    public void beatIsMarkedAndKept() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.onSeekTo(1000, false);
        activity.findViewById(R.id.rb_audio).performClick();
        activity.findViewById(R.id.btn_music_many).performClick();
        await(() -> find(activity.getSupportFragmentManager().getFragments(), CloudSoundFragment.class) != null);
        Supplier<RecyclerView> rows = () -> find(activity.getSupportFragmentManager().getFragments(), CloudSoundFragment.class)
                .getView().findViewById(R.id.rv_music);
        await(() -> rows.get().getChildCount() >= 1 && rows.get().getChildAt(0).findViewById(R.id.name) instanceof TextView
                && "Wave".contentEquals(((TextView) rows.get().getChildAt(0).findViewById(R.id.name)).getText()));
        rows.get().getChildAt(0).findViewById(R.id.down_state).performClick();
        await(() -> rows.get().getChildAt(0).findViewById(R.id.item_add).getVisibility() == View.VISIBLE);
        rows.get().getChildAt(0).findViewById(R.id.item_add).performClick();   // the song, 1 s to 5 s, is picked
        // the new track is picked on the timeline: its menu shows the beat button
        await(() -> activity.findViewById(R.id.btn_audio_planted_point).isShown());
        // the song just added (the list may hold a music an earlier editor handed on)
        List<SoundInfo> tracks = activity.getParamHandler().getMusicInfoList();
        SoundInfo music = tracks.get(tracks.size() - 1);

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
