/*
 * Builds synthetic 160×90 frames holding a white square and checks `TrackingProcessing` in the
 * order it needs: `reSetParam` seeds the box, `processBitmapStatic` finds it on the first frame in
 * pixels, and each `processBitmap` reports the box on a later frame as fractions of the frame
 * size. When the square is gone, the result is marked as failed and carries the rectangle passed
 * in as the last argument.
 */
package com.pelvovik.fragment.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pelvovik.fragment.track.bean.ITrackFrameParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A box picked on the first frame is followed through the next frames; a lost box keeps its last place. */
@RunWith(RobolectricTestRunner.class)
public class TrackingProcessingTest {

    /** A black frame with a white 20 px square (a grey spot inside) at left, top. */
    private static Bitmap frame(int left, int top, boolean withObject) {
        // Pixels are filled row by row, so (x, y) sits at y * 160 + x; left + 20 must stay within
        // 160 and top + 20 within 90, or the writes wrap into the next row or run past the array.
        int[] pixels = new int[160 * 90];
        java.util.Arrays.fill(pixels, Color.BLACK);
        for (int y = 0; withObject && y < 20; y++) {
            for (int x = 0; x < 20; x++) {
                // The 5×5 grey patch gives the square inner texture instead of a flat block; a
                // frame built with withObject false stays all black.
                boolean spot = x >= 5 && x < 10 && y >= 5 && y < 10;
                pixels[(top + y) * 160 + left + x] = spot ? Color.GRAY : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, 160, 90, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void followsTheBoxAndKeepsItWhenLost() {
        TrackingProcessing tracking = new TrackingProcessing();
        tracking.reSetParam(new RectF(40, 30, 60, 50));
        assertEquals(new Rect(40, 30, 60, 50), tracking.processBitmapStatic(frame(40, 30, true)));
        RectF show = new RectF(0.25f, 0.33f, 0.375f, 0.55f);

        // The square moved from (40, 30) to (48, 34), so the expected box starts at 48/160 = 0.3
        // and 34/90 ≈ 0.378, and its size, and so its scale of 1, is unchanged.
        ITrackFrameParam moved = tracking.processBitmap(1000, frame(48, 34, true), 1.5f, show, 0, 0, null);
        assertTrue(moved.success);
        assertEquals(0.5f, moved.atTime, 1e-4f);
        assertEquals(48 / 160f, moved.trackRectF.left, 0.01f);
        assertEquals(34 / 90f, moved.trackRectF.top, 0.015f);
        assertEquals(1f, moved.scale, 0.01f);

        // The blank frame has nothing to match, so the previous box handed in here is what comes
        // back unchanged.
        ITrackFrameParam lost = tracking.processBitmap(1000, frame(0, 0, false), 2f, show, 0, 0, moved.trackRectF);
        assertFalse(lost.success);
        assertEquals(moved.trackRectF, lost.trackRectF);
    }
}
