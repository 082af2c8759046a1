/*
 * Drives the editor's picture-in-picture menu and the picture text screen in Robolectric. The
 * first test clicks through the PIP tab, catches the album request the editor starts, answers it
 * with a written PNG and checks the new PIP entry. The second builds a `CollageInfo` with one
 * black text over a 200×100 picture and opens `PipSubtitleActivity` with it. The main looper is
 * idled after each click or result so that posted work runs before the next step.
 */
package com.pelvovik.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.activity.PipSubtitleActivity;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.WordInfoExt;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A picture picked from the album for picture-in-picture lands on the edit's PIP track at the playhead. */
@RunWith(RobolectricTestRunner.class)
public class EditMenuHandlerPipTest {

    @Test
    public void pickedPictureBecomesPip() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_pip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_new_pip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new PIP button starts the album for a result; the captured intent is later used to
        // deliver the answer back to the same request.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectMediaActivity.class.getName(), pick.intent.getComponent().getClassName());

        File png = new File(activity.getCacheDir(), "pip.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png.getPath());
        // The album returns its picks as a string list under "album_result". One 40×40 PNG is sent
        // back here.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("album_result", picked));
        shadowOf(Looper.getMainLooper()).idle();
        List<CollageInfo> pips = activity.getParamHandler().getCollageList();
        assertEquals(1, pips.size());
        assertEquals(png.getPath(), pips.get(0).getMediaObject().getMediaPath());
        // The playhead is still at the start of the edit, so the picture is placed at timeline 0.
        assertEquals(0f, pips.get(0).getMediaObject().getTimelineFrom(), 0.01f);
    }

    /** The picture's text screen opens when its first text is black on a picture larger than the white background drawable. */
    @Test
    public void blackTextOnLargePictureOpens() throws Exception {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        // The SDK is set up first, as the text screen is built on it.
        app.initializeSdk();
        File png = new File(app.getCacheDir(), "text.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CollageInfo info = new CollageInfo(null, null);
        info.setAddTextOriginalImageUrl(png.getPath());
        WordInfoExt word = new WordInfoExt();
        word.initDefault("text");
        // The text is black and the picture is 200×100, matching the case named in the comment
        // above.
        word.getCaptionItem().setTextColor(Color.BLACK);
        ArrayList<WordInfoExt> words = new ArrayList<>();
        words.add(word);
        info.setAddTextList(words);
        Intent intent = new Intent(app, PipSubtitleActivity.class).putExtra("intent_extra_collections", info);
        PipSubtitleActivity screen = Robolectric.buildActivity(PipSubtitleActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // If the screen is not finishing after setup, it accepted the picture and text and stayed
        // open.
        assertFalse(screen.isFinishing());
    }
}
