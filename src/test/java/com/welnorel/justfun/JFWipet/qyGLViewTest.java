/*
 * Each test builds a fresh view on a Robolectric activity and sets its width and height fields by
 * hand. It then feeds synthetic touch events to onTouchEvent and reads the view's own fields to
 * see which gesture state each event left behind. Events must come in the order a real finger
 * sequence would, since each step builds on the state the one before left.
 */
package com.welnorel.justfun.JFWipet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The panorama view tells a one-finger drag, a two-finger pan and a pinch apart. */
@RunWith(RobolectricTestRunner.class)
public class qyGLViewTest {

    /**
     * Takes x, y pairs, one per pointer, and gives pointer i the id i; an odd trailing value is
     * dropped by the integer division, so (420, 140, 620, 140) makes two pointers at (420,140) and
     * (620,140).
     */
    private static MotionEvent event(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now; after the coordinates come meta state 0, button
        // state 0, x and y precision 1, device 0, edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Pointer index 1 is shifted into the action's index bits, so these actions name the second
     * finger as the one going down or up.
     */
    private static final int POINTER_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int POINTER_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    @Test
    public void gesturesAreToldApart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        qyGLView view = new qyGLView(activity, null, activity.getFilesDir().getPath());
        view.viewWidth = 1080;
        view.viewHeight = 1920;

        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        assertTrue(view.m_bDragMove);
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 400, 100));
        view.onTouchEvent(event(POINTER_DOWN, 400, 100, 600, 100));
        assertFalse(view.m_bDragMove);   // a second finger ends the drag

        // both fingers move the same way at the same distance: pan
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 420, 140, 620, 140));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 440, 180, 640, 180));
        assertEquals(1, view.m_nLastMoveMode);
        // 540 is the midpoint of the two fingers' x after the last pan move: (440 + 640) / 2.
        assertEquals(540f, view.m_LastPanPt.x, 0.01f);

        // fingers spread apart: pinch
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 300, 180, 800, 180));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 200, 180, 900, 180));
        assertEquals(2, view.m_nLastMoveMode);
        // 700 is the distance between the fingers after the last spread: 900 - 200 on the same y
        // of 180.
        assertEquals(700f, view.m_ScaleLastValue, 0.01f);

        // Lifting the second finger has to clear both the pan and the pinch flags and reset the
        // mode to 0.
        view.onTouchEvent(event(POINTER_UP, 200, 180, 900, 180));
        assertFalse(view.m_bScaleMove);
        assertFalse(view.m_bPanMove);
        assertEquals(0, view.m_nLastMoveMode);
    }

    @Test
    public void cancelledDragLetsTheNextDragStartAfresh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        qyGLView view = new qyGLView(activity, null, activity.getFilesDir().getPath());
        view.viewWidth = 1080;
        view.viewHeight = 1920;

        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        view.onTouchEvent(event(MotionEvent.ACTION_CANCEL, 300, 100));
        // the next drag is measured from its own touch-down point
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 600, 900));
        // The cancel at 300 must not carry over: the last point is the new touch-down, 600 by 900.
        assertEquals(600f, view.m_last_x, 0.01f);
        assertEquals(900f, view.m_last_y, 0.01f);
    }
}
