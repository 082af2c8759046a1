package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alvaza.models.AnimationObject;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.model.MOInfo;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A mosaic's tracking button opens the tracking panel on it; tracking its box through the pictures gives the
 * mosaic a key frame for each tracked frame of its 3 s.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackFragmentTest {

    @Test
    public void trackedMosaicGetsKeyFrames() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_mosaic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_mosaic).performClick();   // adds a mosaic, picks it and opens its panel
        shadowOf(Looper.getMainLooper()).idle();
        // a tap on the timeline closes the panel; the picked mosaic's menu is left
        View timeline = activity.findViewById(R.id.hsv_timeline);
        long down = SystemClock.uptimeMillis();
        timeline.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        assertFalse(activity.findViewById(R.id.ll_menu_fragment).isShown());
        assertTrue(activity.findViewById(R.id.btn_track).isShown());
        activity.findViewById(R.id.btn_track).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tvStart).performClick();   // tracks on a thread, then writes the key frames
        MOInfo mosaic = activity.getParamHandler().getMaskList().get(0);
        for (int i = 0; i < 100 && !mosaic.isEnableTracking(); i++) {
            FilterFragmentTest.idle();
        }
        assertTrue(mosaic.isEnableTracking());
        List<AnimationObject> frames = mosaic.getObject().getAnimationList();
        assertFalse(frames.isEmpty());
        assertEquals(3f, frames.get(frames.size() - 1).getAtTime(), 0.1f);
        // still pictures: the box does not move
        assertEquals(frames.get(0).getRectPosition().centerX(), frames.get(frames.size() - 1).getRectPosition().centerX(), 0.01f);
        assertEquals(frames.get(0).getRectPosition().centerY(), frames.get(frames.size() - 1).getRectPosition().centerY(), 0.01f);
    }
}
