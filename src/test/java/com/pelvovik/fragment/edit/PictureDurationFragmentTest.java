/*
 * One test opens a two-picture draft, sets the clip menu's picture-duration seek bar, ends the
 * drag by hand, then polls until the editor's total length reaches 8 s before checking each
 * picture's length.
 */
package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SeekBar;

import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In the clip menu, picture duration sets the picture under the playhead to 5 s. */
@RunWith(RobolectricTestRunner.class)
public class PictureDurationFragmentTest {

    @Test
    public void pictureDurationLengthensTheClip() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_picture_duration).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar bar = activity.findViewById(R.id.sb_duration);
        bar.setProgress(49);                                   // 0.1 s steps: 5.0 s
        // setProgress alone does not run onStopTrackingTouch, so the test calls the registered
        // listener as the end of a real drag would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // At most 200 rounds of 50 ms, about 10 s; if 8 s is never reached the loop just ends and
        // the asserts below fail.
        for (int i = 0; i < 200 && activity.getEditor().getDuration() != 8f; i++) {   // rebuilt off the main thread
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(5f, activity.getSceneList().get(0).getDuration(), 0.01f);
        assertEquals(3f, activity.getSceneList().get(1).getDuration(), 0.01f);
        // The total is the new 5 s picture plus the untouched 3 s one: 5 + 3 = 8.
        assertEquals(8f, activity.getEditor().getDuration(), 0.01f);
    }
}
