/*
 * Writes a 400x200 PNG into the app's files directory and starts ImageClipActivity with
 * ClipImageContract's intent for that path. It picks the 1:1 option, exports, and polls until the
 * activity finishes. The contract then parses the result code and intent into a file path, and
 * only that file's bounds are decoded.
 */
package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.pelvovik.R;
import com.pelvovik.contracts.ClipImageContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Image clip: a picture sent through ClipImageContract is cut to the chosen 1:1 box and the cut image comes back. */
@RunWith(RobolectricTestRunner.class)
public class ImageClipActivityTest {

    @Test
    public void squareCutOfAWidePictureIsReturned() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        Activity sticker = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(sticker.getFilesDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The largest square box in a 400x200 picture is 200x200, which is the size asserted
            // at the end.
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ClipImageContract contract = new ClipImageContract();
        ImageClipActivity clip = Robolectric.buildActivity(ImageClipActivity.class,
                contract.createIntent(sticker, photo.getAbsolutePath())).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        clip.findViewById(R.id.ll_1_1).performClick();
        clip.findViewById(R.id.btnExport).performClick();
        // The export finishes later than the click, so the test waits up to 300 rounds of 50 ms,
        // about 15 s.
        for (int i = 0; i < 300 && !clip.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(clip.isFinishing());
        String cut = contract.parseResult(shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and loads no
        // pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cut, size);
        assertEquals(200, size.outWidth);
        assertEquals(200, size.outHeight);
    }
}
