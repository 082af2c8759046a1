package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * E28: the tablet editor opens the clips on its own layout, builds the timeline, shows its length by the play button
 * and plays and pauses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")   // a tablet, where the media library opens this editor: the app tells the editor so
public class PadEditActivityTest {
    @After
    public void tearDown() {
        SdkEntry.getSdkService().getUIConfig().setPad(false);
    }

    @Test
    public void opensClipsAndPlays() throws Exception {
        PadEditActivity pad = EditActivityTest.open(PadEditActivity.class, 2);
        assertEquals("00:00.0/00:06.0", ((TextView) pad.findViewById(R.id.tv_progress)).getText().toString());
        EditActivityTest.playAndPause(pad, 2);
    }
}
