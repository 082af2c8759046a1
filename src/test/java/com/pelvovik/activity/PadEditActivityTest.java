package com.pelvovik.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E28: the tablet editor opens the clips on its own layout, builds the timeline and plays and pauses. */
@RunWith(RobolectricTestRunner.class)
public class PadEditActivityTest {

    @Test
    public void opensClipsAndPlays() throws Exception {
        EditActivityTest.playAndPause(EditActivityTest.open(PadEditActivity.class, 2), 2);
    }
}
