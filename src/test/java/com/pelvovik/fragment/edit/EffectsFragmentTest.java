package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.alvaza.models.UniformParam;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.template.bean.TemplateEffect;

import java.util.ArrayList;

import org.json.JSONObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.RobolectricTestRunner;

/**
 * The effect panel lists the editor resource service's effects (its stand-in); a picked effect is downloaded,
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

    /** An effect parameter keyed at two times keeps both keys when its draft is saved and read back. */
    @Test
    public void keyedParameterSurvivesTheDraft() throws Exception {
        TemplateEffect effect = new TemplateEffect();
        effect.readJson(new JSONObject("{\"timelineFrom\":0,\"timelineTo\":2,\"speed\":1,\"uniformParam\":[{\"paramName\":"
                + "\"strength\",\"type\":\"float\",\"frameArray\":[{\"time\":0,\"value\":0.2},{\"time\":1,\"value\":0.8}]}]}"));
        TemplateEffect back = new TemplateEffect();
        back.readJson(effect.toDraftJson());
        ArrayList<UniformParam.Frame> frames = back.uniformParamList.get(0).getFrameArray();
        assertEquals(2, frames.size());
        assertEquals(1f, frames.get(1).time, 0f);
        assertEquals(0.8f, frames.get(1).value, 0.0001f);
    }
}
