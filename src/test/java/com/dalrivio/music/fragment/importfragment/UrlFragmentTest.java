package com.dalrivio.music.fragment.importfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.dalrivio.bean.MusicData;
import com.dalrivio.common.api.NetWorkConfiguration;
import com.dalrivio.common.api.SdkEntry;
import com.dalrivio.helper.DateTimeUtils;
import com.dalrivio.helper.PathUtils;
import com.dalrivio.music.R;
import com.dalrivio.music.database.ImportData;
import com.pelvovik.listener.ILoading;
import com.pelvovik.ui.LoadingDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * S2: a pasted share link goes to the link-parse service the app configures; the sound it names is
 * downloaded and stored in the link-import history. The parse and file service is a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlFragmentTest {

    /** The picker's host, as MusicActivity: shows and hides the loading dialog. */
    public static class Host extends FragmentActivity implements ILoading {
        public void showLoading() { }
        public void hideLoading() { }
        public LoadingDialog showLoading(String msg) { return null; }
    }

    @Test
    public void linkIsParsedAndItsSoundImported() throws Exception {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        assertNotNull(SdkEntry.getSdkService().getNetConfig().mParseUrl);     // set at app start
        app.initializeSdk();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        List<String> asked = new ArrayList<>();
        server.createContext("/parse", ex -> {
            asked.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] b = ("{\"code\":200,\"data\":{\"audio_url\":\"" + base + "m/rain.mp3\",\"video_url\":\"\"}}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.createContext("/m/rain.mp3", ex -> {
            byte[] b = new byte[2048];
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        try {
            SdkEntry.init(new NetWorkConfiguration.Builder().setParseUrl(base + "parse").get());
            Host host = Robolectric.buildActivity(Host.class).setup().get();
            UrlFragment links = UrlFragment.newInstance();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, links).commitNow();

            long now = System.currentTimeMillis();
            for (int s = 0; s < 10; s++) {        // the sound the picker saves, named by the time it is saved
                DataSource song = DataSource.toDataSource(PathUtils.getMusicPath2(DateTimeUtils.getDate(now + s * 1000L) + ".mp3"));
                ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
                ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "0");
                ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "0");
                ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_DURATION, "7000");
            }
            ((EditText) links.getView().findViewById(R.id.etUrl)).setText("https://share.example/v/abc");
            links.getView().findViewById(R.id.ivDown).performClick();
            for (int i = 0; i < 200 && ImportData.getInstance().getAll(1).isEmpty(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, asked.size());
            assertTrue(asked.get(0), asked.get(0).contains("media=https%3A%2F%2Fshare.example%2Fv%2Fabc"));
            List<MusicData> imported = ImportData.getInstance().getAll(1);
            assertEquals(1, imported.size());
            assertEquals(2048, new File(imported.get(0).getLocalPath()).length());
            assertEquals(7000, imported.get(0).getDuration());
        } finally {
            server.stop(0);
        }
    }
}
