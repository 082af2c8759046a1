/*
 * Builds a one-scene draft from a 16x16 PNG, stores it with DraftManager and opens CoverActivity
 * through newInstance from a plain Activity. The Intent started for a result is replayed into a
 * visible CoverActivity, whose title must be the cover string. Clicking export must finish the
 * screen with RESULT_OK and an "extra_cover" extra. The wait allows up to 300 × 50 ms for the
 * export to finish.
 */
package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.pelvovik.R;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.ShortVideoInfoImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The cover screen opens on the editor's draft; saving returns the chosen cover to the editor. */
@RunWith(RobolectricTestRunner.class)
public class CoverActivityTest {

    @Test
    public void coverOfTheDraftIsReturned() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(editor.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real encoded PNG rather than empty bytes, so the scene holds a decodable picture.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(new MediaObject(editor, photo.getAbsolutePath()));
        ShortVideoInfoImp draft = new ShortVideoInfoImp(System.currentTimeMillis(), 3f);
        ArrayList<Scene> scenes = new ArrayList<>();
        scenes.add(scene);
        draft.setSceneList(scenes);
        // Only the draft's id reaches the cover screen, so the draft must be stored before the
        // screen opens.
        DraftManager.getInstance().insert(draft);

        CoverActivity.newInstance(editor, draft.getId(), 1f, null, 615);
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        // visible() attaches the activity's window, so its views are laid out as on a device.
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, started).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cover.isFinishing());
        assertEquals(cover.getString(R.string.cover), ((TextView) cover.findViewById(R.id.tvTitle)).getText().toString());
        cover.findViewById(R.id.btnExport).performClick();
        // Export ends outside the click, so the finish is polled with the main looper drained each
        // round.
        for (int i = 0; i < 300 && !cover.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(cover.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
        // Only the extra's presence is checked, not the cover it holds.
        assertTrue(shadowOf(cover).getResultIntent().hasExtra("extra_cover"));
    }
}
