package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.model.ExtEffectInfo;

import java.util.ArrayList;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.RobolectricTestRunner;

/**
 * E6: the effect panel lists the editor resource service's effects (its stand-in); a picked effect is downloaded,
 * registered and put on the timeline at the playhead.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectsFragmentTest {

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @Test
    public void pickedEffectGoesOnTheTimeline() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.btn_effects).performClick();
        ((View) FilterFragmentTest.await(activity, "Shake").getParent()).performClick();   // downloads and registers the effect, then adds it
        ArrayList<ExtEffectInfo> effects = activity.getParamHandler().getEffectList();
        for (int i = 0; i < 100 && effects.isEmpty(); i++) {
            FilterFragmentTest.idle();
        }
        assertEquals(1, effects.size());
        assertTrue(effects.get(0).getFilterId() > 0);
        assertEquals(0f, effects.get(0).getStartTime(), 0.01f);
        assertEquals(2f, effects.get(0).getEndTime(), 0.01f);   // the effect's own duration
    }

    /** Replacing an effect, none and then another pick puts a new effect on the timeline. */
    @Test
    public void pickAfterNoneWhileReplacingAddsAnEffect() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.btn_effects).performClick();
        ((View) FilterFragmentTest.await(activity, "Shake").getParent()).performClick();
        ArrayList<ExtEffectInfo> effects = activity.getParamHandler().getEffectList();
        for (int i = 0; i < 100 && effects.isEmpty(); i++) {
            FilterFragmentTest.idle();
        }
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof EffectsFragment) {
                ((EffectsFragment) f).setEffectInfo(effects.get(0));
                f.getView().findViewById(R.id.sort_none).performClick();
            }
        }
        ((View) FilterFragmentTest.await(activity, "Shake").getParent()).performClick();
        FilterFragmentTest.idle();
        assertEquals(1, effects.size());
    }
}
