/*
 * Builds two scenes from one 64×36 PNG at speed 2, gives only the first a transition, and creates
 * the editor intent through EditContract. Writing the intent to a Parcel and reading it back runs
 * the scenes through their Parcelable code. After that, path, duration, transition and the
 * example_export flag are checked. Finally parseResult must return the same result intent on OK
 * and null on cancel.
 */
package com.pelvovik.contracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.pelvovik.activity.EditActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The album hands its clips to the editor through EditContract and gets the edit's result back. */
@RunWith(RobolectricTestRunner.class)
public class EditContractTest {

    @Test
    public void clipsReachTheEditorAndResultComesBack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File png = new File(app.getCacheDir(), "clip.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Scene> scenes = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each scene gets its own MediaObject on the same file, all at speed 2.
            MediaObject media = new MediaObject(app, png.getPath());
            media.setSpeed(2f);
            scenes.add(VirtualVideo.createScene().addMedia(media));
        }
        // Only the first scene gets a transition, so the second one's must come back null after
        // parcelling.
        scenes.get(0).setTransition(new Transition(TransitionType.TRANSITION_TO_UP, null).setDuration(0.5f));
        EditContract contract = new EditContract();
        // The second IParam argument, true, is what comes back below as the example_export extra.
        Intent intent = contract.createIntent(app, new EditContract.IParam(false, true, scenes));
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());

        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The data position is rewound to 0 so reading starts at what writeToParcel wrote.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // The extras bundle needs a class loader that knows Scene before its Parcelable list can
        // be read.
        received.setExtrasClassLoader(Scene.class.getClassLoader());
        ArrayList<Scene> got = received.getParcelableArrayListExtra("intent_extra_scene");
        assertEquals(2, got.size());
        MediaObject first = got.get(0).getAllMedia().get(0);
        assertEquals(png.getPath(), first.getMediaPath());
        assertEquals(1.5f, first.getDuration(), 1e-4f);
        assertEquals(TransitionType.TRANSITION_TO_UP, got.get(0).getTransition().getType());
        assertNull(got.get(1).getTransition());
        assertTrue(received.getBooleanExtra("example_export", false));

        Intent result = new Intent().putExtra("edit_result", "/sdcard/out.mp4");
        // assertSame requires the very same object, not a copy, on RESULT_OK.
        assertSame(result, contract.parseResult(Activity.RESULT_OK, result));
        // On any code other than OK, here cancel, the result is null even though an intent was
        // passed.
        assertNull(contract.parseResult(Activity.RESULT_CANCELED, result));
    }
}
