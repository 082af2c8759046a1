package com.dalrivio.lite.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.lite.LiteFixture;
import com.dalrivio.lite.R;
import com.dalrivio.lite.api.SdkEntry;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** S8 L8: once the player is prepared the filter tool shows its panel; a chosen LUT's export is refused by the licence check. */
@RunWith(RobolectricTestRunner.class)
public class VideoFilterActivityTest {

    @Test
    public void chosenFilterIsShownAndItsExportRefused() throws Exception {
        HttpServer catalog = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String url = "http://127.0.0.1:" + catalog.getAddress().getPort();
        catalog.createContext("/", ex -> {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] b = (ex.getRequestURI().getPath().equals("/warm.png") ? "LUT" : form.contains("category=s1")
                    ? "{\"code\":0,\"data\":[{\"name\":\"Warm\",\"file\":\"" + url + "/warm.png\",\"cover2\":\"\"}]}"
                    : "{\"code\":0,\"data\":[{\"id\":\"s1\",\"name\":\"Film\"}]}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        catalog.start();
        try {
            AppInit app = LiteFixture.host();
            SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration.Builder().setFilterUrl(url + "/filters").get());
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(new MediaObject(app, LiteFixture.video(app, "clip.mp4")));
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            VideoFilterActivity.newInstance(host, scene, 7, true);
            VideoFilterActivity filter = Robolectric.buildActivity(VideoFilterActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            LiteFixture.awaitToast("-");   // lets the player get prepared and the catalog load
            assertEquals(filter.getString(R.string.veliteuisdk_filter), ((TextView) filter.findViewById(R.id.tvTitle)).getText().toString());

            ArrayList<View> warm = new ArrayList<>();
            filter.getWindow().getDecorView().findViewsWithText(warm, "Warm", View.FIND_VIEWS_WITH_TEXT);
            warm.get(0).performClick();
            LiteFixture.awaitToast("-");   // the LUT downloads and is applied
            assertEquals(Color.WHITE, ((TextView) warm.get(0)).getCurrentTextColor());

            LiteFixture.tap(filter, R.id.btnRight);
            String failed = filter.getString(com.dalrivio.publik.R.string.export_failed);
            String shown = LiteFixture.awaitToast(failed);
            assertTrue(shown, shown.contains(failed));
            assertFalse(filter.isFinishing());
            assertEquals(0, LiteFixture.exported().length);
        } finally {
            catalog.stop(0);
        }
    }
}
