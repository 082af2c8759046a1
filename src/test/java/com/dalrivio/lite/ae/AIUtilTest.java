package com.dalrivio.lite.ae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.BitmapFactory;

import com.alvaza.models.MediaObject;
import com.dalrivio.lite.LiteFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.stub.ImageAiServer;
import org.robolectric.RobolectricTestRunner;


/**
 * Cloud image AI. The AI cloud (its stand-in, named by the "zone.aip.url" property) hands out
 * a token for the keys, then gets the photo cropped to the target ratio and sends back the styled
 * picture, which becomes a new media. Without keys no token comes, and nothing is returned.
 */
@RunWith(RobolectricTestRunner.class)
public class AIUtilTest {

    @Test
    public void photoIsCroppedToTheRatioSentWithTheTokenAndTheAnswerBecomesANewMedia() throws Exception {
        ImageAiServer cloud = new ImageAiServer();
        cloud.start(0);
        cloud.pointAppHere();
        try {
            AppInit app = LiteFixture.host();
            MediaObject photo = new MediaObject(app, LiteFixture.photo(app, "me.png"));   // 64 x 48
            assertNull(AIUtil.onImageProcess(app, photo, 1f, "Comic"));                    // no keys: no token

            AIUtil.setKey("ak1", "sk1");
            MediaObject anime = AIUtil.onImageProcess(app, photo, 1f, "Comic");
            assertNotEquals(photo.getMediaPath(), anime.getMediaPath());
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(anime.getMediaPath(), size);
            assertEquals(48, size.outWidth);                                               // sent cropped to 1:1
            assertEquals(48, size.outHeight);
            assertNotEquals(BitmapFactory.decodeFile(photo.getMediaPath()).getPixel(24, 24),
                    BitmapFactory.decodeFile(anime.getMediaPath()).getPixel(24, 24));     // styled
        } finally {
            System.clearProperty("zone.aip.url");
            cloud.stop();
        }
    }
}
