/*
 * Writes a 400x200 PNG, wraps it in a MediaObject and starts InterceptAndCropActivity with a
 * CropMediaContract.Param built from that media and a copy whose show rect is the whole unit
 * square. After the left-right mirror and the confirm button are pressed, the activity must
 * already be finishing. The contract's parsed result must then carry a horizontal flip, the full
 * show rect, a zero trim start and a zero angle.
 */
package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;

import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.pelvovik.R;
import com.pelvovik.contracts.CropMediaContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Trim-and-crop: a picture sent through CropMediaContract and mirrored comes back to the caller with the mirror and its place. */
@RunWith(RobolectricTestRunner.class)
public class InterceptAndCropActivityTest {

    @Test
    public void mirroredPictureIsReturnedWithItsFlip() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(live.getFilesDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaObject media = new MediaObject(live, photo.getAbsolutePath());
        // The copy serves as the reference: its show rect of (0,0,1,1) is set here, and the
        // result's show rect is expected to equal it.
        MediaObject original = media.copy();
        original.setShowRectF(new RectF(0, 0, 1, 1));
        CropMediaContract contract = new CropMediaContract();
        InterceptAndCropActivity crop = Robolectric.buildActivity(InterceptAndCropActivity.class,
                contract.createIntent(live, new CropMediaContract.Param(media, -1, original, 1f, 100, 100))).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(R.id.ivMirrorLeftright).performClick();
        crop.findViewById(R.id.ivSure).performClick();
        // No polling is used here, unlike the export tests, because confirming must finish the
        // activity within the click itself.
        assertTrue(crop.isFinishing());
        CropMediaContract.Result result = contract.parseResult(shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(FlipType.FLIP_TYPE_HORIZONTAL, result.mFlipType);
        assertEquals(new RectF(0, 0, 1, 1), result.show);
        assertEquals(0f, result.trimStart, 0f);
        assertEquals(0, result.angle);
    }
}
