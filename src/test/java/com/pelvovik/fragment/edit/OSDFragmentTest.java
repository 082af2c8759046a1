/*
 * Two Robolectric tests open the edit screen on a two-clip draft and drive its mosaic menu by
 * clicks, idling the main looper after each step so work posted to it has run before anything is
 * checked. The first reads the edit's mask list after the mosaic button and expects one
 * mosaic-type entry from 0 to 3000 ms. The second goes on from there, taps the timeline to leave
 * only the picked mosaic's menu, presses that menu's cancel button, and checks that the container
 * with id ll_menu_watermark is shown while the clip edit menu stays hidden.
 */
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

import com.alvaza.models.DewatermarkObject;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.model.MOInfo;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mosaic button puts a 3 s mosaic at the playhead on the edit's mosaic track. */
@RunWith(RobolectricTestRunner.class)
public class OSDFragmentTest {

    @Test
    public void mosaicIsAddedAtThePlayhead() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_mosaic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_mosaic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<MOInfo> mosaics = activity.getParamHandler().getMaskList();
        assertEquals(1, mosaics.size());
        assertEquals(DewatermarkObject.Type.mosaic, mosaics.get(0).getObject().getType());
        // The playhead has not been moved since opening, so the mosaic starts at 0 ms and its 3 s
        // length gives the 3000 ms end checked next.
        assertEquals(0, mosaics.get(0).getStart());
        assertEquals(3000, mosaics.get(0).getEnd());
    }

    /** Back from a picked mosaic's menu goes to the mosaic menu, not to the clip menu. */
    @Test
    public void backFromPickedMosaicShowsMosaicMenu() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_mosaic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_mosaic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View timeline = activity.findViewById(R.id.hsv_timeline);   // closes the panel, the mosaic's menu is left
        long down = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap rather than a drag.
        timeline.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Advancing the clock past the double-tap timeout lets a tap that waits to rule out a
        // second tap be delivered as a single tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        // Shown only while the picked mosaic's own menu is up, so this proves the cancel below
        // starts from that menu.
        assertTrue(activity.findViewById(R.id.btn_track).isShown());
        activity.findViewById(R.id.rb_cancel_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.ll_menu_watermark).isShown());
        assertFalse(activity.findViewById(R.id.ll_menu_edit).isShown());
    }
}
