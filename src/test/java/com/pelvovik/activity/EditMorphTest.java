/*
 * Opens the editor with at least two scenes, enters the edit tab, opens the morph menu and adds
 * morph to the first scene's first clip. The main looper is idled after each click. The test then
 * checks that the clip is no longer shown by its rect and that its corner points start at that
 * rect's edges.
 */
package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alvaza.models.MediaObject;
import com.pelvovik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Morph: the clip's morph button opens its menu; adding morph gives the clip four free corners, the show rect's. */
@RunWith(RobolectricTestRunner.class)
public class EditMorphTest {

    @Test
    public void morphGivesTheClipCorners() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_morph).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu container must be VISIBLE, and the add button must be actually shown with its
        // ancestors visible too, before the button is clicked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_menu3_morph).getVisibility());
        assertTrue(activity.findViewById(R.id.btn_morph_add).isShown());
        activity.findViewById(R.id.btn_morph_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MediaObject clip = activity.getSceneList().get(0).getAllMedia().get(0);
        assertFalse(clip.isShowByRectF());
        // Only two corners are compared, left-top x against the rect's left and right-bottom y
        // against its bottom, with a 0.001 tolerance for float rounding.
        assertEquals(clip.getShowRectF().left, clip.getLt().x, 0.001f);
        assertEquals(clip.getShowRectF().bottom, clip.getRb().y, 0.001f);
    }
}
