package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.SimpleAnimation;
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
 * E14: the clip animation panel lists the editor resource service's animations (its stand-in) by in, out and
 * repeat; a picked in-animation is downloaded, registered with the engine and goes on the clip from its start.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaAnimFragmentTest {

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @Test
    public void pickedInAnimationGoesOnTheClip() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 1);
        activity.findViewById(R.id.rb_edit).performClick();
        activity.findViewById(R.id.btn_anim).performClick();
        View item = FilterFragmentTest.await(activity, "Fade in");
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();   // downloads the animation, then applies it
        MediaObject clip = activity.getSceneList().get(0).getAllMedia().get(0);
        for (int i = 0; i < 100 && clip.getAnimation(1) == null; i++) {
            FilterFragmentTest.idle();
        }
        SimpleAnimation in = clip.getAnimation(1);
        assertTrue(in.getAnimId() > 0);
        assertEquals(0f, in.getStart(), 0.001f);
        assertEquals(1f, in.getEnd(), 0.001f);
    }
}
