package com.pelvovik.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.alvaza.models.MediaObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Layer order of the overlays (E6 main-track effects, E13 picture-in-picture, E19 level panel). */
@RunWith(RobolectricTestRunner.class)
public class PipSortListTest {

    private static ExtEffectInfo effect(int applyRange) {
        ExtEffectInfo info = new ExtEffectInfo();
        info.setApplyRange(applyRange);
        return info;
    }

    /** A main-track effect goes under every overlay, above earlier main-track effects; the engine is told where. */
    @Test
    public void mainTrackEffectsStayUnderOverlays() throws Exception {
        PipSortList list = new PipSortList();
        CollageInfo pip = new CollageInfo(new MediaObject(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)), null);
        ExtEffectInfo global = effect(0);
        assertNull(list.addCollage(pip));
        assertNull(list.addEffectGlobal(global));
        ExtEffectInfo main1 = effect(1);
        ExtEffectInfo main2 = effect(1);
        assertSame(pip, list.addEffectMain(main1));
        assertSame(pip, list.addEffectMain(main2));
        assertEquals(Arrays.asList(main1, main2, pip, global), list);
    }

    /** Level panel: to the top or bottom of its group; main-track effects are never crossed. */
    @Test
    public void levelTopAndBottom() throws Exception {
        PipSortList list = new PipSortList();
        CollageInfo pip1 = new CollageInfo(new MediaObject(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)), null);
        CollageInfo pip2 = new CollageInfo(new MediaObject(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)), null);
        ExtEffectInfo global = effect(0);
        ExtEffectInfo main = effect(1);
        list.addCollage(pip1);
        list.addEffectGlobal(global);
        list.addCollage(pip2);
        list.addEffectMain(main);
        // only its own kind: pip1 goes above pip2, under nothing else
        assertNull(list.top(pip1, true, false));
        assertEquals(Arrays.asList(main, global, pip2, pip1), list);
        // all overlays: pip1 to the bottom, still above the main-track effect
        assertSame(global, list.bottom(pip1, false, false));
        assertEquals(Arrays.asList(main, pip1, global, pip2), list);
        list.move(pip2, global);
        assertEquals(Arrays.asList(main, pip1, pip2, global), list);
    }
}
