package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alvaza.VirtualVideo;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.lite.LiteFixture;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.contracts.EditContract;
import com.pelvovik.manager.UIConfiguration;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** E19: a freeze from a fresh catalogue is downloaded, registered and put on the video clip at the playhead. */
@RunWith(RobolectricTestRunner.class)
public class FreezeFragmentTest {

    @Test
    public void pickedFreezeGoesOnTheClip() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{\"ver\":1,\"duration\":2,\"fragShader\":\"main.frag\"}".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("main.frag"));
            out.write("void main(){}".getBytes(StandardCharsets.UTF_8));
        }
        HttpServer catalog = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        catalog.createContext("/", ex -> {   // the effect catalogue: its freeze category f1, one item, and the item's zip
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            byte[] b = path.equals("/file") ? zip.toByteArray() : (path.equals("/type") ? "{\"code\":0,\"data\":[{\"id\":\"f1\",\"name\":\"Freeze-Frame\"}]}"
                    : form.contains("category=f1") ? "{\"code\":0,\"data\":[{\"id\":\"z1\",\"name\":\"Still\",\"file\":\"" + FilterFragmentTest.url(catalog)
                    + "/file\",\"cover\":\"\",\"updatetime\":1}]}" : "{\"code\":1}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        catalog.start();
        try {
            AppInit app = (AppInit) RuntimeEnvironment.getApplication();
            app.initializeSdk();
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(new MediaObject(app, LiteFixture.video(app, "clip.mp4")));
            ArrayList<Scene> scenes = new ArrayList<>();
            scenes.add(scene);
            Intent intent = new EditContract().createIntent(app, new EditContract.IParam(false, false, scenes)).setClass(app, EditActivity.class);
            EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            UIConfiguration ui = SdkEntry.getSdkService().getUIConfig();   // the editor's resource service, here
            ui.mResTypeUrl = FilterFragmentTest.url(catalog) + "/type";
            ui.mEffectUrl = FilterFragmentTest.url(catalog) + "/data";
            activity.findViewById(R.id.rb_edit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.btn_freeze).performClick();
            MediaObject media = activity.getSceneList().get(0).getAllMedia().get(0);
            ((View) FilterFragmentTest.await(activity, "Still").getParent()).performClick();   // downloads the zip, then adds the freeze
            for (int i = 0; i < 100 && (media.getEffectInfos() == null || media.getEffectInfos().isEmpty()); i++) {
                FilterFragmentTest.idle();
            }
            assertEquals(1, media.getEffectInfos().size());
            EffectInfo freeze = media.getEffectInfos().get(0);
            assertTrue(freeze.getFilterId() > 0);
            assertEquals(0f, freeze.getStartTime(), 0.01f);   // the playhead
            assertEquals(2f, freeze.getEndTime(), 0.01f);     // the effect's own length
        } finally {
            catalog.stop(0);
        }
    }
}
