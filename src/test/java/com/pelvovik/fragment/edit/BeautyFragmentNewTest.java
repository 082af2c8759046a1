/*
 * Robolectric tests that open the editor on two clips, go to the edit tab, open the beauty panel
 * and move its bar, then read the beauty value back from the scene list. Each tap is followed by
 * draining the main looper, so the panel's fragment work has run before the next view lookup.
 */
package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SeekBar;

import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In the clip menu, beauty dragged to 60 puts that smoothing on the clip under the playhead. */
@RunWith(RobolectricTestRunner.class)
public class BeautyFragmentNewTest {

    @Test
    public void beautyIsSetOnTheClip() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_beauty).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar bar = activity.findViewById(R.id.sb_beauty);
        bar.setProgress(60);
        // setProgress reports fromUser false to its listener, so the drag is replayed directly
        // with true and the same value.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 60, true);
        assertEquals(0.6f, activity.getSceneList().get(0).getAllMedia().get(0).getBeautyValue().beauty, 0.001f);
        // Only the clip under the playhead changes; the second scene's clip still has no beauty
        // value at all.
        assertNull(activity.getSceneList().get(1).getAllMedia().get(0).getBeautyValue());
    }

    /** None, tapped after a change, takes the smoothing off the clip again. */
    @Test
    public void noneClearsTheClip() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_beauty).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar bar = activity.findViewById(R.id.sb_beauty);
        bar.setProgress(60);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 60, true);
        activity.findViewById(R.id.btn_new_none).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // None leaves a beauty value on the clip and sets its strength to 0 rather than removing
        // it.
        assertEquals(0f, activity.getSceneList().get(0).getAllMedia().get(0).getBeautyValue().beauty, 0.001f);
    }
}
