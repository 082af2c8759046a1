package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.fragment.CloudSoundFragment;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.PathUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.RobolectricTestRunner;

/**
 * E11: while the music picker's library is closed, Audio › Music lists the editor resource service's music categories
 * and songs (its stand-in, where AppInit points the editor); a song is downloaded and added at the playhead.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicFragmentTest {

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
        // the draft saves of these edits end, and the editor lets its draft go as its onDestroy does
        CountDownLatch saved = new CountDownLatch(1);
        DraftManager.getInstance().execute(new RunnablePriority(0, saved::countDown));
        assertTrue(saved.await(10, TimeUnit.SECONDS));
        DraftManager.getInstance().onExit();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            T found = type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager().getFragments(), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void cloudSongIsAddedAtThePlayhead() throws Exception {
        String song = EditorResourceFixture.file("music/wave.mp3");
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        int before = activity.getParamHandler().getMusicInfoList().size();   // a music-beat edit earlier in this process leaves its music
        activity.onSeekTo(1000, false);
        activity.findViewById(R.id.rb_audio).performClick();
        activity.findViewById(R.id.btn_music_many).performClick();
        await(() -> find(activity.getSupportFragmentManager().getFragments(), CloudSoundFragment.class) != null);
        // the page's list, asked again each time: the page may make its view and load its list again meanwhile
        Supplier<RecyclerView> rows = () -> find(activity.getSupportFragmentManager().getFragments(), CloudSoundFragment.class)
                .getView().findViewById(R.id.rv_music);
        // the song's row, once the catalogue has answered (the list's footer row is there before it)
        await(() -> rows.get().getChildCount() >= 1 && rows.get().getChildAt(0).findViewById(R.id.name) instanceof TextView
                && "Wave".contentEquals(((TextView) rows.get().getChildAt(0).findViewById(R.id.name)).getText()));
        rows.get().getChildAt(0).findViewById(R.id.down_state).performClick();
        await(() -> rows.get().getChildAt(0).findViewById(R.id.item_add).getVisibility() == View.VISIBLE);
        rows.get().getChildAt(0).findViewById(R.id.item_add).performClick();

        List<SoundInfo> music = activity.getParamHandler().getMusicInfoList();
        assertEquals(before + 1, music.size());
        SoundInfo added = music.get(before);
        assertEquals("Wave", added.getName());
        assertEquals(PathUtils.getMusicPath(song), added.getPath());
        assertEquals(EditorResourceFixture.bytes("music/wave.mp3").length, new File(added.getPath()).length());
        assertEquals(1000, added.getStart());
        assertEquals(5000, added.getEnd());
    }
}
