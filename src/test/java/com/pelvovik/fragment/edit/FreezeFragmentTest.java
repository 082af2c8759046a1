package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.RobolectricTestRunner;

/**
 * A freeze from the effect catalogue's freeze category (the editor resource service's stand-in) is downloaded,
 * registered and put on the video clip at the playhead.
 */
@RunWith(RobolectricTestRunner.class)
public class FreezeFragmentTest {

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @Test
    public void pickedFreezeGoesOnTheClip() throws Exception {
        EditActivity activity = EditActivityTest.openVideo();
        activity.findViewById(R.id.rb_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_freeze).performClick();
        MediaObject media = activity.getSceneList().get(0).getAllMedia().get(0);
        ((View) FilterFragmentTest.await(activity, "Still").getParent()).performClick();   // downloads the zip, then adds the freeze
        MusicFragmentTest.await(() -> media.getEffectInfos() != null && !media.getEffectInfos().isEmpty());
        assertEquals(1, media.getEffectInfos().size());
        EffectInfo freeze = media.getEffectInfos().get(0);
        assertTrue(freeze.getFilterId() > 0);
        assertEquals(0f, freeze.getStartTime(), 0.01f);   // the playhead
        assertEquals(2f, freeze.getEndTime(), 0.01f);     // the effect's own length
    }
}
