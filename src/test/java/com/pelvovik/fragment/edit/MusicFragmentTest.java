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
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.PathUtils;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.RobolectricTestRunner;

/**
 * Audio › Sound effects lists the editor resource service's sound effects by category (its stand-in, where AppInit
 * points the editor); a downloaded one is added at the playhead on the sound effect track (songs, from Audio › Music
 * while the music picker's library is closed, on the music track: KadianFragmentTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MusicFragmentTest {

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @After
    public void tearDown() throws InterruptedException {
        EditActivityTest.closeDraft();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            T found = type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager().getFragments(), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Audio › the given button's cloud page: the named sound's row, once listed, is downloaded, then added. */
    static void addCloudSound(EditActivity activity, int button, String name) throws InterruptedException {
        activity.findViewById(R.id.rb_audio).performClick();
        activity.findViewById(button).performClick();
        await(() -> find(activity.getSupportFragmentManager().getFragments(), CloudSoundFragment.class) != null);
        // the page's list, asked again each time: the page may make its view and load its list again meanwhile
        Supplier<RecyclerView> rows = () -> find(activity.getSupportFragmentManager().getFragments(), CloudSoundFragment.class)
                .getView().findViewById(R.id.rv_music);
        // the sound's row, once the catalogue has answered (the list's footer row is there before it)
        await(() -> rows.get().getChildCount() >= 1 && rows.get().getChildAt(0).findViewById(R.id.name) instanceof TextView
                && name.contentEquals(((TextView) rows.get().getChildAt(0).findViewById(R.id.name)).getText()));
        rows.get().getChildAt(0).findViewById(R.id.down_state).performClick();
        await(() -> rows.get().getChildAt(0).findViewById(R.id.item_add).getVisibility() == View.VISIBLE);
        rows.get().getChildAt(0).findViewById(R.id.item_add).performClick();
    }

    @Test
    public void soundEffectIsAddedAtThePlayhead() throws Exception {
        String sound = EditorResourceFixture.file("music/rain.mp3");
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.onSeekTo(1000, false);
        addCloudSound(activity, R.id.btn_sound_effects, "Rain");

        List<SoundInfo> sounds = activity.getParamHandler().getSoundInfoList();
        assertEquals(1, sounds.size());
        SoundInfo added = sounds.get(0);
        assertEquals("Rain", added.getName());
        assertEquals(33, added.getMode());
        assertEquals(PathUtils.getMusicPath(sound), added.getPath());
        assertEquals(EditorResourceFixture.bytes("music/rain.mp3").length, new File(added.getPath()).length());
        assertEquals(1000, added.getStart());
        assertEquals(2000, added.getEnd());
    }
}
