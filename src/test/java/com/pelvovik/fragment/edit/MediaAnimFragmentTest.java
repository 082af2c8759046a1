package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
 * The clip animation panel lists the editor resource service's animations (its stand-in) by in, out and
 * repeat; a picked in-animation is downloaded, registered with the engine and goes on the clip from its start. Its
 * preview stops at its end, on that clip, so an out-animation picked next goes on the same clip.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaAnimFragmentTest {

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @Test
    public void pickedInAnimationGoesOnTheClip() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_edit).performClick();
        activity.findViewById(R.id.btn_anim).performClick();
        MediaObject clip = activity.getSceneList().get(0).getAllMedia().get(0);
        pick(activity, "Fade in", clip, 1);
        SimpleAnimation in = clip.getAnimation(1);
        assertTrue(in.getAnimId() > 0);
        assertEquals(0f, in.getStart(), 0.001f);
        assertEquals(1f, in.getEnd(), 0.001f);
        for (int i = 0; i < 200 && activity.getEditor().isPlaying(); i++) {   // the preview plays
            FilterFragmentTest.idle();
        }
        ((RecyclerView) activity.findViewById(R.id.rv_sort)).getChildAt(1).performClick();   // out
        pick(activity, "Fade out", clip, 2);
        assertTrue(clip.getAnimation(2).getAnimId() > 0);
        assertNull(activity.getSceneList().get(1).getAllMedia().get(0).getAnimation(2));
    }

    /** Taps the animation named, which is downloaded, then applied; waits for it on the clip (its kind: 1 in, 2 out). */
    private static void pick(EditActivity activity, String name, MediaObject clip, int kind) throws Exception {
        View item = FilterFragmentTest.await(activity, name);
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        for (int i = 0; i < 100 && clip.getAnimation(kind) == null; i++) {
            FilterFragmentTest.idle();
        }
    }
}
