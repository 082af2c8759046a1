package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;

import com.pelvovik.fragment.edit.FilterFragmentTest;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tablet editor opens the clips on its own layout, builds the timeline, shows its length by the play button
 * and plays and pauses; while it plays, the time label follows the player. Its filter panel lists the filters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")   // a tablet, where the media library opens this editor: the app tells the editor so
public class PadEditActivityTest {
    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @After
    public void tearDown() {
        SdkEntry.getSdkService().getUIConfig().setPad(false);
    }

    @Test
    public void opensClipsAndPlays() throws Exception {
        PadEditActivity pad = EditActivityTest.open(PadEditActivity.class, 2);
        TextView label = pad.findViewById(R.id.tv_progress);
        assertEquals("00:00.0/00:06.0", label.getText().toString());
        EditActivityTest.playAndPause(pad, 2);
        pad.findViewById(R.id.btn_play).performClick();
        for (int i = 0; i < 200 && "00:00.0/00:06.0".equals(label.getText().toString()); i++) {   // till a position comes
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotEquals("00:00.0/00:06.0", label.getText().toString());
        pad.findViewById(R.id.btn_play).performClick();
    }

    @Test
    public void filterPanelListsTheFilters() throws Exception {
        PadEditActivity pad = EditActivityTest.open(PadEditActivity.class, 1);
        pad.findViewById(R.id.rb_edit).performClick();
        pad.findViewById(R.id.btn_filter3).performClick();
        assertNotNull(FilterFragmentTest.await(pad, "Warm"));
    }
}
