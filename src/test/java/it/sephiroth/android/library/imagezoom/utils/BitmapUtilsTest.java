/*
 * A 2000x1500 source must fit a 1000x500 box, and the height bound is the one that limits it.
 */
package it.sephiroth.android.library.imagezoom.utils;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Resizing keeps the picture inside both bounds. */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void landscapeFitsAShortBox() {
        Bitmap source = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        Bitmap result = BitmapUtils.resizeBitmap(source, 1000, 500, 0);
        // Scaling to the width alone gives 1000x750, too tall, so only a height-led result such as
        // about 667x500 passes.
        assertTrue(result.getWidth() + "x" + result.getHeight(),
                result.getWidth() <= 1000 && result.getHeight() <= 500);
    }
}
