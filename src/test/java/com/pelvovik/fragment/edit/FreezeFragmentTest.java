package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alvaza.VirtualVideo;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.lite.LiteFixture;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.contracts.EditContract;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * E19: a freeze from the effect catalogue's freeze category (the editor resource service's stand-in) is downloaded,
 * registered and put on the video clip at the playhead.
 */
@RunWith(RobolectricTestRunner.class)
public class FreezeFragmentTest {

    @BeforeClass
    public static void startService() throws Exception {
        EditorResourceFixture.start();
    }

    @AfterClass
    public static void stopService() {
        EditorResourceFixture.stop();
    }

    @Test
    public void pickedFreezeGoesOnTheClip() throws Exception {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(new MediaObject(app, LiteFixture.video(app, "clip.mp4")));
        ArrayList<Scene> scenes = new ArrayList<>();
        scenes.add(scene);
        Intent intent = new EditContract().createIntent(app, new EditContract.IParam(false, false, scenes)).setClass(app, EditActivity.class);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rb_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_freeze).performClick();
        MediaObject media = activity.getSceneList().get(0).getAllMedia().get(0);
        ((View) FilterFragmentTest.await(activity, "Still").getParent()).performClick();   // downloads the zip, then adds the freeze
        for (int i = 0; i < 100 && (media.getEffectInfos() == null || media.getEffectInfos().isEmpty()); i++) {
            FilterFragmentTest.idle();
        }
        assertEquals(1, media.getEffectInfos().size());
        EffectInfo freeze = media.getEffectInfos().get(0);
        assertTrue(freeze.getFilterId() > 0);
        assertEquals(0f, freeze.getStartTime(), 0.01f);   // the playhead
        assertEquals(2f, freeze.getEndTime(), 0.01f);     // the effect's own length
    }
}
