/*
 * Robolectric tests of the keying panel on a two-clip editor. Opening the panel grabs the frame
 * off the main thread, so both tests poll, draining the looper and sleeping, until the panel's
 * seek bar appears. The first test picks green and drags the bar. The second puts a key on the
 * clip first and checks that opening the panel leaves it as it was.
 */
package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.SeekBar;

import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Keying: the clip's keying button opens the keying panel on the frame at the playhead; a green screen keys the clip. */
@RunWith(RobolectricTestRunner.class)
public class CutoutFragmentTest {

    @Test
    public void greenScreenKeysTheClip() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_keying).performClick();   // takes the frame off the main thread, then opens the panel
        // Up to 100 rounds of FilterFragmentTest.idle, each a looper drain plus a 50 ms sleep, so
        // about 5 s at most before the lookups below would find nothing.
        for (int i = 0; i < 100 && activity.findViewById(R.id.sbGreenCurtain) == null; i++) {
            FilterFragmentTest.idle();
        }
        activity.findViewById(R.id.btnGreenCurtain).performClick();
        SeekBar bar = activity.findViewById(R.id.sbGreenCurtain);
        bar.setProgress(50);
        // setProgress reports fromUser false, so the drag is replayed with true, as a user's would
        // be.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        MediaObject clip = activity.getSceneList().get(0).getAllMedia().get(0);
        VisualFilterConfig.ChromaKey key = clip.getChromaKey();
        assertNotNull(key);
        assertEquals(Color.GREEN, key.getColor());
        // The threshold is the bar's fraction: with a max of 100, progress 50 gives 0.5.
        assertEquals(50f / bar.getMax(), key.getThreshold(), 0.001f);
    }

    /** A clip keyed before keeps its key when the keying panel opens on it. */
    @Test
    public void openingThePanelKeepsTheKey() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        MediaObject clip = activity.getSceneList().get(0).getAllMedia().get(0);
        // The key is set on the model before the edit tab opens, so the panel starts on a clip
        // that already carries one.
        clip.setChromaKey(new VisualFilterConfig.ChromaKey(Color.GREEN).setThreshold(0.5f));
        activity.findViewById(R.id.rb_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_keying).performClick();
        for (int i = 0; i < 100 && activity.findViewById(R.id.sbGreenCurtain) == null; i++) {
            FilterFragmentTest.idle();
        }
        // One more drain runs anything the panel posted while opening before the key is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(clip.getChromaKey());
        assertEquals(0.5f, clip.getChromaKey().getThreshold(), 0.001f);
    }
}
