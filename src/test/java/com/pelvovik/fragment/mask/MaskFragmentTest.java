package com.pelvovik.fragment.mask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.fragment.edit.FilterFragmentTest;
import com.pelvovik.manager.MaskManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.RobolectricTestRunner;

/**
 * The mask panel lists the editor resource service's masks (its stand-in) beside those on the device; a picked
 * one is downloaded into the mask folder, registered and put on the clip, under the name a draft finds it by again.
 */
@RunWith(RobolectricTestRunner.class)
public class MaskFragmentTest {

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @Test
    public void pickedMaskGoesOnTheClip() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_mask).performClick();
        FilterFragmentTest.await(activity, "Circle").performClick();   // downloads and unpacks the mask, then puts it on
        MediaObject clip = activity.getSceneList().get(0).getAllMedia().get(0);
        for (int i = 0; i < 100 && clip.getMaskObject() == null; i++) {
            FilterFragmentTest.idle();
        }
        MaskObject mask = clip.getMaskObject();
        assertNotNull(mask);
        assertEquals("Circle", mask.getName());
        assertTrue(mask.getMaskId() > 0);
        assertEquals(mask.getMaskId(), MaskManager.getInstance().getRegistered("Circle"));
    }
}
