package com.pelvovik.fragment.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.theme.ThemeData;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E22: the theme menu lists the theme catalogue; a picked theme is downloaded and set on the edit with its proportion. */
@RunWith(RobolectricTestRunner.class)
public class ThemeFragmentTest {

    @Test
    public void pickedThemeIsSetOnTheEdit() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{\"ver\":1,\"size\":{\"width\":720,\"height\":1280},\"duration\":3}".getBytes(StandardCharsets.UTF_8));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", ex -> {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            boolean theme = form.contains("type=templateapi_theme");
            byte[] b = path.equals("/file") ? zip.toByteArray() : (theme && path.equals("/type") ? "{\"code\":0,\"data\":[{\"id\":\"c1\",\"name\":\"Travel\"}]}"
                    : theme && path.equals("/data") && form.contains("category=c1") ? "{\"code\":0,\"data\":[{\"id\":\"t1\",\"name\":\"Summer\",\"file\":\"" + url + "/file\",\"cover\":\"\",\"updatetime\":1}]}"
                    : "{\"code\":1}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        try {
            EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
            UIConfiguration ui = SdkEntry.getSdkService().getUIConfig();   // the editor's resource service, here
            ui.mResTypeUrl = url + "/type";
            ui.mEffectUrl = url + "/data";
            activity.findViewById(R.id.rb_theme).performClick();
            ArrayList<View> found = new ArrayList<>();
            for (int i = 0; i < 100 && found.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                activity.getWindow().getDecorView().findViewsWithText(found, "Summer", View.FIND_VIEWS_WITH_TEXT);
            }
            ((View) found.get(0).getParent()).performClick();   // downloads the theme, then applies it
            for (int i = 0; i < 100 && activity.getParamHandler().getThemeInfo() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            ThemeData theme = activity.getParamHandler().getThemeInfo();
            assertNotNull(theme);
            assertEquals("t1", theme.getCategoryApi().getId());
            assertEquals(720 / 1280f, activity.getParamHandler().getAsp(), 0.001f);   // the theme's proportion
        } finally {
            server.stop(0);
        }
    }
}
