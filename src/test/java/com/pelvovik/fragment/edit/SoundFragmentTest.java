package com.pelvovik.fragment.edit;

import static com.pelvovik.fragment.edit.MusicFragmentTest.await;
import static com.pelvovik.fragment.edit.MusicFragmentTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
 * E11 sound effects: Audio › Sound effects lists the editor resource service's sound effects by category (its
 * stand-in); a downloaded one is added at the playhead on the sound effect track.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundFragmentTest {

    @BeforeClass
    public static void startService() throws Exception {
        EditorResourceFixture.start();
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
    public void soundEffectIsAddedAtThePlayhead() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.onSeekTo(1000, false);
        activity.findViewById(R.id.rb_audio).performClick();
        activity.findViewById(R.id.btn_sound_effects).performClick();
        await(() -> find(activity.getSupportFragmentManager().getFragments(), CloudSoundFragment.class) != null);
        Supplier<RecyclerView> rows = () -> find(activity.getSupportFragmentManager().getFragments(), CloudSoundFragment.class)
                .getView().findViewById(R.id.rv_music);
        await(() -> rows.get().getChildCount() >= 1 && rows.get().getChildAt(0).findViewById(R.id.name) instanceof TextView
                && "Rain".contentEquals(((TextView) rows.get().getChildAt(0).findViewById(R.id.name)).getText()));
        rows.get().getChildAt(0).findViewById(R.id.down_state).performClick();
        await(() -> rows.get().getChildAt(0).findViewById(R.id.item_add).getVisibility() == View.VISIBLE);
        rows.get().getChildAt(0).findViewById(R.id.item_add).performClick();

        List<SoundInfo> sounds = activity.getParamHandler().getSoundInfoList();
        assertEquals(1, sounds.size());
        assertEquals("Rain", sounds.get(0).getName());
        assertEquals(33, sounds.get(0).getMode());
        assertEquals(1000, sounds.get(0).getStart());
        assertEquals(2000, sounds.get(0).getEnd());
    }
}
