/*
 * One test builds a draft holding a single video, opens the edit screen on it through the
 * EditContract intent, then drives the anti-shake bar by touch. With no cached analysis, picking
 * grade 3 leaves the clip without a shake config and the bar back at 0. A file is then written
 * where the cached analysis is looked up; the same pick now enables grade 3, and picking index 0
 * clears the config again.
 */
package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.lite.LiteFixture;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.contracts.EditContract;
import com.pelvovik.ui.edit.ListSeekBarView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import effect.StorageDirs;

/**
 * Anti-shake on a video clip. The first analysis is an export, which stops at the engine's
 * licence check; with the analysis cached from before, grade 3 stabilises the clip and "none" clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeFragmentTest {

    /**
     * Maps indexes 0 to 3 onto evenly spaced points from the left edge to the last pixel, e.g. a
     * 301 px bar puts index 3 at x = 300 and index 1 at 100; a single ACTION_UP stands for the
     * touch, and the 20 rounds of idling and 50 ms sleeps give about 1 s for work off the main
     * thread to post its result.
     */
    private static void pick(View bar, int index) throws Exception {
        float x = (bar.getWidth() - 1) * index / 3f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void antiShakeGradesTheVideoClip() throws Exception {
        // The SDK is initialised before the scene and media object below are made.
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(new MediaObject(app, LiteFixture.video(app, "shaky.mp4")));
        ArrayList<Scene> scenes = new ArrayList<>();
        scenes.add(scene);
        Intent intent = new EditContract().createIntent(app, new EditContract.IParam(false, false, scenes));
        // The intent is pointed at EditActivity explicitly before the activity is built from it.
        intent.setClass(app, EditActivity.class);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MediaObject media = activity.getSceneList().get(0).getAllMedia().get(0);
        // Guards the premise: the clip read back from the edit must be a video for the anti-shake
        // panel to apply.
        assertEquals(MediaType.MEDIA_VIDEO_TYPE, media.getMediaType());
        activity.findViewById(R.id.rb_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_shake).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListSeekBarView bar = activity.findViewById(R.id.lsb_shake);

        pick(bar, 3);
        assertNull(media.getShakeConfig());   // the licence check refused the analysis's export
        // After the refused analysis the bar is put back on index 0.
        assertEquals(0, bar.getIndex());

        // 64 zero bytes are written at the .trf path named from the media path's hashCode, where
        // the cached analysis is looked up, so the next pick of grade 3 can succeed.
        Files.write(Paths.get(StorageDirs.getTrfPath(media.getMediaPath().hashCode() + ".trf")), new byte[64]);
        pick(bar, 3);
        assertTrue(media.getShakeConfig().isEnabled());
        assertEquals(3, media.getShakeConfig().getGrade());
        assertEquals(3, bar.getIndex());
        // Index 0 is "none", which removes the shake config altogether.
        pick(bar, 0);
        assertNull(media.getShakeConfig());
    }
}
