package com.dalrivio.camera.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.bean.MusicData;
import com.dalrivio.camera.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * S5: the cloud-music panel lists a category's songs from the resource service (a local server
 * stands in for it) and hides its "no data" mask; a refused page shows the mask; cancel closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSoundFragmentTest {
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    private static final String SONGS = "{\"code\":0,\"data\":{\"current_page\":1,\"last_page\":1,\"data\":["
            + "{\"file\":\"http://127.0.0.1:1/a.mp3\",\"name\":\"Wave\",\"duration\":30},"
            + "{\"file\":\"http://127.0.0.1:1/b.mp3\",\"name\":\"Sand\",\"duration\":12}]}}";

    /** The resource service: category 7 has two songs, any other is refused. */
    private String serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data", ex -> {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String body = form.contains("category=7") ? SONGS : "{\"code\":1,\"msg\":\"no such category\"}";
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(b); }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/data";
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static CloudSoundFragment open(String url, List<String> events) {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CloudSoundFragment panel = new CloudSoundFragment();
        panel.setSound("7", url, "cloud_music");
        panel.setTypeName("Beach");
        panel.setListener(new CloudSoundFragment.OnSelectionListener() {
            public void onSelection(MusicData musicInfo) { events.add("pick " + musicInfo.getName()); }
            public void onComplete() { events.add("complete"); }
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        return panel;
    }

    @Test
    public void listsTheCategorySongs() throws Exception {
        String url = serve();
        List<String> events = new ArrayList<>();
        CloudSoundFragment panel = open(url, events);
        RecyclerView list = panel.getView().findViewById(R.id.rv_music);
        await(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals("Beach", ((TextView) panel.getView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, panel.getView().findViewById(R.id.mask).getVisibility());

        panel.getView().findViewById(R.id.tvCancel).performClick();
        assertEquals(List.of("complete"), events);
    }

    @Test
    public void refusedCategoryShowsTheMask() throws Exception {
        String url = serve();
        CloudSoundFragment panel = open(url, new ArrayList<>());
        await(() -> panel.getView().findViewById(R.id.mask).getVisibility() == View.GONE);
        panel.setSound("8", url, "cloud_music");
        await(() -> panel.getView().findViewById(R.id.mask).getVisibility() == View.VISIBLE);
    }
}
