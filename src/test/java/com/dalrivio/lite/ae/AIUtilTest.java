package com.dalrivio.lite.ae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.BitmapFactory;

import com.alvaza.models.MediaObject;
import com.dalrivio.lite.LiteFixture;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * S8 L12: cloud image AI. The AI cloud (a local server here, named by the "zone.aip.url"
 * property) hands out a token for the keys, then gets the photo cropped to the target ratio and
 * sends back the processed picture, which becomes a new media. Without keys no token comes, and
 * nothing is returned.
 */
@RunWith(RobolectricTestRunner.class)
public class AIUtilTest {

    @Test
    public void photoIsCroppedToTheRatioSentWithTheTokenAndTheAnswerBecomesANewMedia() throws Exception {
        HttpServer cloud = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> asked = new ArrayList<>();
        cloud.createContext("/oauth/2.0/token", ex -> {
            String q = ex.getRequestURI().getQuery();
            boolean known = q.contains("client_id=ak1") && q.contains("client_secret=sk1");
            byte[] b = (known ? "{\"access_token\":\"tok9\",\"expires_in\":2592000}" : "{\"error\":\"invalid_client\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        cloud.createContext("/rest/2.0/image-process/v1/selfie_anime", ex -> {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            asked.add(ex.getRequestURI().getQuery());
            String image = URLDecoder.decode(form.substring(form.indexOf("image=") + 6), "UTF-8");
            byte[] b = ("{\"image\":\"" + image.replace("\n", "") + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        cloud.start();
        System.setProperty("zone.aip.url", "http://127.0.0.1:" + cloud.getAddress().getPort());
        try {
            AppInit app = LiteFixture.host();
            MediaObject photo = new MediaObject(app, LiteFixture.photo(app, "me.png"));   // 64 x 48
            assertNull(AIUtil.onImageProcess(app, photo, 1f, "Comic"));                    // no keys: no token

            AIUtil.setKey("ak1", "sk1");
            MediaObject anime = AIUtil.onImageProcess(app, photo, 1f, "Comic");
            assertEquals(List.of("access_token=tok9"), asked);
            assertNotEquals(photo.getMediaPath(), anime.getMediaPath());
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(anime.getMediaPath(), size);
            assertEquals(48, size.outWidth);                                               // sent cropped to 1:1
            assertEquals(48, size.outHeight);
        } finally {
            System.clearProperty("zone.aip.url");
            cloud.stop(0);
        }
    }
}
