package com.dalrivio.music.fragment.importfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.dalrivio.bean.MusicData;
import com.dalrivio.common.api.SdkEntry;
import com.dalrivio.helper.DateTimeUtils;
import com.dalrivio.helper.PathUtils;
import com.dalrivio.music.R;
import com.dalrivio.music.database.ImportData;
import com.pelvovik.listener.ILoading;
import com.pelvovik.ui.LoadingDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * S2: a pasted share link goes to the link-parse service the app configures (the editor resource service's stand-in);
 * the sound it names is downloaded and stored in the link-import history.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlFragmentTest {

    @BeforeClass
    public static void startService() throws Exception {
        EditorResourceFixture.start();
    }

    @AfterClass
    public static void stopService() {
        EditorResourceFixture.stop();
    }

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
        Map<String, String> asked = EditorResourceFixture.parsed();
        assertEquals(1, asked.size());
        assertTrue(asked.toString(), asked.containsKey("https://share.example/v/abc"));
        List<MusicData> imported = ImportData.getInstance().getAll(1);
        assertEquals(1, imported.size());
        assertEquals(EditorResourceFixture.bytes(asked.get("https://share.example/v/abc")).length, new File(imported.get(0).getLocalPath()).length());
        assertEquals(7000, imported.get(0).getDuration());
    }
}
