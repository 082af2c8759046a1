/*
 * Robolectric test of the last live set-up step. It opens the QR screen from a bare activity and
 * checks that the stream model is stored in shared preferences. It then waits for the screen to
 * draw its code and decodes that bitmap with ZXing, so the check covers the image itself and not
 * just a field.
 */
package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.LiveStreamModel;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The live setup ends in a QR code that carries the stream's text for the camera, and the stream is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveQrCodeTest {

    @Test
    public void qrCodeCarriesTheStreamText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        String text = "SJ4\nHomeWifi\nsecret\nrtmp://127.0.0.1/live/key\n1080P\n4\n7";
        // The false flag is passed through as is; the test checks only the started screen and the
        // stored model.
        QrCodeActivityV2.open(from, new LiveStreamModel(4, "id1", text), false);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(QrCodeActivityV2.class.getName(), started.getComponent().getClassName());
        // Only the presence of the stored model is checked, not its content.
        assertNotNull(SharedPreferenceUtil.getString(app, "live_stream_model", null));

        QrCodeActivityV2 activity = Robolectric.buildActivity(QrCodeActivityV2.class, started).setup().get();
        ImageView qr = activity.findViewById(R.id.qr_code_iv);
        Bitmap bitmap = null;
        // The code shows up as a bitmap only after a while, so poll up to 300 times at 50 ms
        // (about 15 s), draining the main looper each time; until then the view may hold no bitmap
        // drawable.
        for (int i = 0; i < 300 && bitmap == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (qr.getDrawable() instanceof BitmapDrawable) bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        }
        assertNotNull(bitmap);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels fills the array row by row with ARGB values, using the bitmap width as the
        // stride, which is the layout RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The pixels are turned into luminance, thresholded by HybridBinarizer, and decoded as a
        // QR code; decode throws if no code is found, which fails the test.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // Newlines included, the decoded text must equal what was passed to open, character for
        // character.
        assertEquals(text, decoded);
    }
}
