package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.UIConfiguration;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E5: the clip's filter panel lists the catalogue; a picked LUT goes on the clip and the bar sets its strength. */
@RunWith(RobolectricTestRunner.class)
public class FilterFragmentTest {

    @Test
    public void pickedFilterGoesOnTheClip() throws Exception {
        HttpServer catalog = serve("filter2", "{\"id\":\"r1\",\"name\":\"Warm\",\"file\":\"%s/file\",\"cover2\":\"\",\"updatetime\":1}",
                "LUT".getBytes(StandardCharsets.UTF_8));
        try {
            EditActivity activity = EditActivityTest.open(EditActivity.class, 1);
            UIConfiguration ui = SdkEntry.getSdkService().getUIConfig();   // the editor's resource service, here
            ui.mResTypeUrl = url(catalog) + "/type";
            ui.filterUrl = url(catalog) + "/data";
            activity.findViewById(R.id.rb_edit).performClick();
            activity.findViewById(R.id.btn_filter3).performClick();
            ((View) await(activity, "Warm").getParent()).findViewById(R.id.icon).performClick();   // downloads the LUT, then applies it
            MediaObject clip = activity.getSceneList().get(0).getAllMedia().get(0);
            for (int i = 0; i < 100 && clip.getFilterList().isEmpty(); i++) {
                idle();
            }
            VisualFilterConfig lut = clip.getFilterList().get(0);
            assertEquals(VisualFilterConfig.FILTER_TYPE_COLOR_FILE, lut.getId());
            assertEquals("LUT", new String(Files.readAllBytes(new File(lut.getFilterFilePath()).toPath()), StandardCharsets.UTF_8));
            assertEquals(1f, lut.getDefaultValue(), 0.001f);

            SeekBar bar = activity.findViewById(R.id.sb_bar);
            shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
            bar.setProgress(40);
            shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 40, true);
            assertEquals(0.4f, clip.getFilterList().get(0).getDefaultValue(), 0.001f);
        } finally {
            catalog.stop(0);
        }
    }

    /**
     * The editor's resource service: for the given type, one category (c1) at /type, its items
     * ("%s" is this server's address) at /data, and a file at /file; anything else gets code 1.
     */
    static HttpServer serve(String type, String items, byte[] file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            boolean ours = form.contains("type=" + type);
            byte[] b = path.equals("/file") ? file : (ours && path.equals("/type") ? "{\"code\":0,\"data\":[{\"id\":\"c1\",\"name\":\"Film\"}]}"
                    : ours && path.equals("/data") && form.contains("category=c1") ? "{\"code\":0,\"data\":[" + String.format(items, url(server)) + "]}"
                    : "{\"code\":1}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        return server;
    }

    static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Waits for the catalogue's item with this name to be shown. */
    static View await(Activity activity, String name) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            idle();
            activity.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        }
        return found.get(0);
    }

    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }
}
