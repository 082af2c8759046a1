/*
 * Two tests on the watermark menu of a two-clip draft: the default button sets a watermark whose
 * media file is watermark.png and lasts 6 s, and a watermark set on the param handler before the
 * menu opens shows its alpha on the alpha seek bar.
 */
package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SeekBar;

import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.manager.WatermarkManager;
import com.pelvovik.model.CollageInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The watermark menu's default mark is put on the edit over the whole timeline. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkFragmentTest {

    @Test
    public void defaultWatermarkIsAdded() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_watermark).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnDefault).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CollageInfo mark = activity.getParamHandler().getWatermark();
        assertNotNull(mark);
        assertEquals("watermark.png", new File(mark.getMediaObject().getMediaPath()).getName());
        // 6 s is the full timeline of the two-clip draft, two 3 s pictures.
        assertEquals(6f, mark.getMediaObject().getDuration(), 0.01f);
    }

    @Test
    public void customWatermarkShowsItsAlpha() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        String picture = new File(activity.getCacheDir(), "clip0.png").getPath();
        // The watermark is set before the menu is opened, so the menu must read its alpha from the
        // existing mark.
        activity.getParamHandler().setWatermark(WatermarkManager.getInstance().getWatermark(picture, 1f, 6f, 0.4f), false);
        activity.findViewById(R.id.rb_watermark).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An alpha of 0.4 is shown as 0.4 × 100 = 40 on the seek bar.
        assertEquals(40, ((SeekBar) activity.findViewById(R.id.sb_alpha)).getProgress());
    }
}
