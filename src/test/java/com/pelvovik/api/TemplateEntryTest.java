/*
 * Calls TemplateEntry.newInstance twice. With no draft open it must toast the generic error
 * string. With a stored draft made current, the test polls the latest toast until it changes and
 * takes the new text as the folder holding config.json, which must parse as non-empty JSON. Three
 * more tests check template beans with no activity: a caption's zoom exit duration, its move-in
 * direction code, and a magnifier's uniform parameters surviving a round trip through draft JSON.
 */
package com.pelvovik.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Looper;

import com.alvaza.models.UniformParam;
import com.alvaza.models.caption.CaptionAnimation;
import com.pelvovik.R;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.template.bean.SubAnim;
import com.pelvovik.model.template.bean.TemplateMagnifierEffect;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/** "save as template" writes the open draft as a template folder and tells where it went. */
@RunWith(RobolectricTestRunner.class)
public class TemplateEntryTest {

    @Test
    public void openDraftIsWrittenAsATemplate() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // onExit is called first so the next call sees no current draft.
        DraftManager.getInstance().onExit();
        TemplateEntry.newInstance(activity, null, 618);            // no draft open
        assertEquals(activity.getString(R.string.unknown_mistake), ShadowToast.getTextOfLatestToast());

        ShortVideoInfoImp draft = new ShortVideoInfoImp(System.currentTimeMillis(), 2.5f);
        draft.setName("Holiday");
        DraftManager.getInstance().insert(draft);
        // insert stores the draft, and setShortInfo makes it the current one that newInstance
        // works from.
        DraftManager.getInstance().setShortInfo(draft);
        TemplateEntry.newInstance(activity, null, 618);
        String shown = activity.getString(R.string.unknown_mistake);
        // Starts from the error text, so the loop runs until a different toast appears, for at
        // most 300 × 50 ms, idling the looper each pass.
        for (int i = 0; i < 300 && shown.equals(activity.getString(R.string.unknown_mistake)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = ShadowToast.getTextOfLatestToast();
        }
        // The toast text is used as a directory path; config.json must be a file inside it.
        File config = new File(shown, "config.json");
        // The toast text is the assertion message, so a failure prints what was actually shown.
        assertTrue(shown, config.isFile());
        JSONObject json = new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
        assertNotEquals(0, json.length());
        // Leaves no draft current afterwards, as at the start of the test.
        DraftManager.getInstance().onExit();
    }

    /** A caption's exit animation is saved with its own duration, not the entry's. */
    @Test
    public void captionExitKeepsItsOwnDuration() {
        SubAnim anim = new SubAnim();
        anim.setCenterPointF(new PointF(0.5f, 0.5f));
        // setZoomIn is given 1f and setZoomOut 2f as second arguments, and these are the values
        // inDuration and outDuration must read back.
        anim.setData(new CaptionAnimation(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM).setZoomIn(0, 1f)
                .setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM).setZoomOut(0, 2f));
        assertEquals(1f, anim.inDuration, 0.001f);
        assertEquals(2f, anim.outDuration, 0.001f);
    }

    /** A caption that moves in from straight below gets the vertical direction code, not a sideways one. */
    @Test
    public void captionMovingInVerticallyGetsTheVerticalCode() {
        SubAnim anim = new SubAnim();
        anim.setCenterPointF(new PointF(0.5f, 0.5f));
        // inType holds the enum ordinal plus one, not the ordinal itself.
        anim.inType = CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE.ordinal() + 1;
        anim.pushInPointF.setPintF(new PointF(0f, 0.5f));
        // getData(null) works out the entry position from the centre and push-in point;
        // getInPosition must then give code 3.
        anim.getData(null);
        assertEquals(3, anim.getInPosition());
    }

    /** A magnifier effect's uniform parameters are saved in its draft and read back from it. */
    @Test
    public void magnifierKeepsItsUniformParams() {
        UniformParam radius = new UniformParam("radius", "float");
        // A single keyframe with value 0.3. After the round trip it is compared with a delta of 0,
        // so it must come back exactly.
        radius.addFrame(new UniformParam.Frame(0f, 0.3f));
        TemplateMagnifierEffect effect = new TemplateMagnifierEffect();
        effect.uniformParamList = new ArrayList<>();
        effect.uniformParamList.add(radius);
        TemplateMagnifierEffect back = new TemplateMagnifierEffect();
        // A fresh instance reads the first one's draft JSON, so only what toDraftJson writes can
        // reach back.
        back.readJson(effect.toDraftJson());
        assertEquals(0.3f, back.uniformParamList.get(0).getFrameArray().get(0).value, 0f);
    }
}
