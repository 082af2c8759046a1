package com.pelvovik.demo.recorder.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.pelvovik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.AppStart;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * OCR: the picked picture goes to ML Kit's text recognizer, made ready by its init provider as the app's start
 * creates it. The recognizer's model is a Google Play services module, which this machine lacks: the screen tells
 * the recognition failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageToTextActivityTest {

    @Test
    public void pictureGoesToTheRecognizer() throws Exception {
        AppStart.createProviders();
        Activity recorder = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(recorder.getFilesDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageToTextActivity.addMedia(recorder, picture.getAbsolutePath(), 3);
        Intent started = shadowOf(recorder).getNextStartedActivityForResult().intent;
        ImageToTextActivity ocr = Robolectric.buildActivity(ImageToTextActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ocr.findViewById(R.id.llShibie).performClick();
        String failed = ocr.getString(R.string.vemultitrack_recorder_image2text_result_failed);
        for (int i = 0; i < 100 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }
}
