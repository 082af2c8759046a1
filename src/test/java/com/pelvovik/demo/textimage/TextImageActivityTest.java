package com.pelvovik.demo.textimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.whisper.ResultText;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * E32: the article behind a link becomes one scene a sentence: the editor SDK's services (a local server
 * here, named through the editor's UIConfiguration) give the article, the private key, the image search
 * a picture for each sentence's keywords, and the scenes with their subtitles go to the editor.
 * The speech service refuses here, so each scene keeps the default three seconds without a voice.
 */
@RunWith(RobolectricTestRunner.class)
public class TextImageActivityTest {

    @Test
    public void textBecomesPictureScenesInTheEditor() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        List<String> queries = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String asked = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply;
            if (path.equals("/cloud") && asked.contains("\"cmd\":\"pk\"")) {
                reply = "{\"code\":0,\"data\":{\"pk\":\"k1\"}}".getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/search") && ex.getRequestHeaders().getFirst("token") != null) {
                synchronized (queries) { queries.add(ex.getRequestURI().getQuery()); }
                reply = ("{\"code\":200,\"data\":{\"photos\":[{\"url\":\"" + base + "p.png\"}]}}").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/article") && asked.contains("link=" + URLEncoder.encode(base + "news", StandardCharsets.UTF_8))) {
                reply = "{\"code\":0,\"data\":{\"title\":\"Trip\",\"content\":\"Blue sea。Green hills。\"}}".getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/p.png")) {
                reply = png.toByteArray();
            } else if (path.equals("/type")) {
                reply = "{\"code\":0,\"data\":[{\"id\":\"7\",\"name\":\"English\",\"type\":\"en\"}]}".getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/filter")) {
                reply = ("{\"code\":0,\"data\":[{\"name\":\"Aria\",\"extra\":{\"ShortName\":\"en-US-AriaNeural\","
                        + "\"Locale\":\"en-US\"}}]}").getBytes(StandardCharsets.UTF_8);
            } else {
                reply = null;
            }
            ex.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
            if (reply != null) try (OutputStream o = ex.getResponseBody()) { o.write(reply); }
            ex.close();
        });
        server.start();
        System.setProperty("zone.model.url", base + "model/");
        System.setProperty("zone.tts.url", "ws://127.0.0.1:" + server.getAddress().getPort() + "/tts");
        try {
            ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
            UIConfiguration ui = SdkEntry.getSdkService().getUIConfig();
            ui.mPrivateCloudUrl = base + "cloud";
            ui.setSearchUrl(base + "search", base + "article");
            ui.mResTypeUrl = base + "type";
            ui.filterUrl = base + "filter";
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            TextImageActivity.pictureTextToVideo(from, base + "news", 9);
            TextImageActivity screen = Robolectric.buildActivity(TextImageActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();   // convert the link
            EditText title = screen.findViewById(R.id.etTitle);
            for (int i = 0; i < 200 && (screen.getAnchor() == null || title.length() == 0); i++) idle();
            assertEquals("en-US-AriaNeural", screen.getAnchor().getShortName());
            assertEquals("Trip", title.getText().toString());   // the article's title and text
            screen.findViewById(R.id.convert).performClick();
            Intent edit = null;
            for (int i = 0; i < 400 && edit == null; i++) {
                idle();
                edit = shadowOf(screen).getNextStartedActivity();
            }
            assertNotNull(edit);
            assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
            assertEquals(2, queries.size());
            assertEquals("Trip", edit.getStringExtra("_textTitle"));
            ArrayList<Scene> scenes = edit.getParcelableArrayListExtra("intent_extra_scene");
            ArrayList<ResultText> words = edit.getParcelableArrayListExtra("_textList");
            assertEquals(2, scenes.size());
            for (Scene scene : scenes) {
                String picture = ((MediaObject) scene.getAllMedia().get(0)).getMediaPath();
                assertTrue(picture, !picture.endsWith("vemultitrack_text_image_default.png") && new File(picture).length() == png.size());
            }
            assertEquals("Blue sea", words.get(0).content);
            assertEquals(3f, words.get(1).toTextNode().getBegin(), 0.001f);   // each scene follows the one before
            assertTrue(edit.getParcelableArrayListExtra("_text_sound").isEmpty());
            EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
            for (int i = 0; i < 200 && (editor.getEditor() == null || editor.getEditor().getDuration() == 0); i++) idle();
            assertEquals(2, editor.getSceneList().size());
            assertEquals(6f, editor.getEditor().getDuration(), 0.01f);
            assertEquals(2, editor.getParamHandler().getWordNewList().size());   // the sentences as subtitles
        } finally {
            System.clearProperty("zone.tts.url");
            System.clearProperty("zone.model.url");
            server.stop(0);
        }
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
