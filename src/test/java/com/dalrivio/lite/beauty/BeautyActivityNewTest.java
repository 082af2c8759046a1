/*
 * Launches photo beauty the way a caller does, through newInstance on a host activity, then
 * replays the started intent into BeautyActivityNew and checks that its fragment is attached.
 * Tapping the right button opens the export dialog. The test lays out the dialog's size list,
 * touches it to pick a size, presses export and polls the looper until the activity finishes. The
 * URI returned in edit_result is opened through the content resolver, and only its bounds are
 * decoded to check the saved size.
 */
package com.dalrivio.lite.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.dalrivio.lite.LiteFixture;
import com.dalrivio.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.ArrayList;

/** Photo beauty opens the photo from its launcher and saves it to the gallery at the size picked in the export dialog. */
@RunWith(RobolectricTestRunner.class)
public class BeautyActivityNewTest {

    @Test
    public void photoIsSavedToTheGalleryAtThePickedSize() throws Exception {
        AppInit app = LiteFixture.host();
        ArrayList<String> photos = new ArrayList<>();
        // The fixture photo is a 64x48 PNG, a 4:3 shape.
        photos.add(LiteFixture.photo(app, "face.png"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BeautyActivityNew.newInstance(host, photos, 7);
        BeautyActivityNew beauty = Robolectric.buildActivity(BeautyActivityNew.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertNotNull(beauty.getSupportFragmentManager().findFragmentById(R.id.fragment));

        LiteFixture.tap(beauty, R.id.btnRight);
        Dialog sizes = ShadowDialog.getLatestDialog();
        View list = sizes.findViewById(R.id.lsb_size);
        // The list gets a 400x80 layout by hand so that the touch coordinates below fall inside
        // it.
        list.layout(0, 0, 400, 80);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 40, 0));   // "480"
        sizes.findViewById(R.id.btn_export).performClick();
        // Up to 300 rounds of 50 ms, about 15 s, idling the looper until the activity finishes.
        for (int i = 0; i < 300 && !beauty.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(beauty).getResultCode());
        Uri saved = Uri.parse(shadowOf(beauty).getResultIntent().getStringExtra("edit_result"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the width and height, without allocating a bitmap.
        size.inJustDecodeBounds = true;
        try (InputStream in = app.getContentResolver().openInputStream(saved)) {
            BitmapFactory.decodeStream(in, null, size);
        }
        // With a short side of 480, the long side is 480 × 64/48 = 640.
        assertEquals(640, size.outWidth);                       // short side 480, the photo's 4:3 kept
        assertEquals(480, size.outHeight);
    }
}
