package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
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
 * The transition panel lists the editor resource service's transitions (its stand-in); a picked one is
 * downloaded, registered with the engine and joins the first clip to the second.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitionFragmentTest {

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @Test
    public void pickedTransitionJoinsTheClips() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_edit).performClick();
        activity.findViewById(R.id.btn_transition).performClick();
        ((View) FilterFragmentTest.await(activity, "Fade").getParent()).performClick();   // downloads the shader, then applies it
        for (int i = 0; i < 100 && activity.getSceneList().get(0).getTransition() == null; i++) {
            FilterFragmentTest.idle();
        }
        Transition transition = activity.getSceneList().get(0).getTransition();
        assertEquals("Fade", transition.getTitle());
        assertEquals(TransitionType.TRANSITION_CUSTOM_FILTER_ID, transition.getType());
        assertTrue(transition.getFilterId() > 0);
        assertEquals(0.75f, transition.getDuration(), 0.01f);   // the most two 3 s pictures allow
    }
}
