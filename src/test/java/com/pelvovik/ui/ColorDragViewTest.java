package com.pelvovik.ui;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alvaza.base.lib.utils.CoreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The editor's colour strip (doodle, mask, caption colours). */
@RunWith(RobolectricTestRunner.class)
public class ColorDragViewTest {

    /** The strip measures wide enough for its last swatch, so every colour of the palette can be shown and tapped. */
    @Test
    public void stripIsWideEnoughForEverySwatch() {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        ColorDragView strip = new ColorDragView(RuntimeEnvironment.getApplication());
        strip.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(CoreUtils.dpToPixel(44), View.MeasureSpec.EXACTLY));
        int pitch = CoreUtils.dpToPixel(32) + CoreUtils.dpToPixel(6);
        assertTrue(strip.getMeasuredWidth() >= strip.colorArr.length * pitch);
    }
}
