package com.alvaza.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E3: a clip's speed, constant or curve, sets its length on the timeline. */
@RunWith(RobolectricTestRunner.class)
public class MediaObjectSpeedTest {

    @Test
    public void constantAndCurveSpeed() throws Exception {
        MediaObject clip = new MediaObject(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        clip.setIntrinsicDuration(6f);
        clip.setSpeed(2f, true);
        assertEquals(3f, clip.getDuration(), 1e-4f);
        assertTrue(clip.getSpeedHoldPitch());
        clip.setSpeed(200f);
        clip.setSpeed(0.05f);
        assertEquals(2f, clip.getSpeed(), 0f);

        // speed rising linearly from 1x to 2x over the clip: 6 s * ln 2
        clip.setCurveSpeed(Arrays.asList(new SpeedCurvePoint(0f, 1f), new SpeedCurvePoint(1f, 2f)));
        assertEquals(6f * (float) Math.log(2), clip.getDuration(), 1e-3f);
        assertEquals(6f, clip.getDurationNoneSpeed(), 1e-4f);
        clip.setCurveSpeed(Arrays.asList(new SpeedCurvePoint(0f, 1f), new SpeedCurvePoint(1.5f, 3f)));
        assertEquals(2, clip.getSpeedCurvePoints().size());

        clip.setSpeed(0.5f);
        assertNull(clip.getSpeedCurvePoints());
        assertEquals(12f, clip.getDuration(), 1e-4f);
    }
}
