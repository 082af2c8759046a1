/*
 * Drives UrlFragment on the import tab of MusicActivity. One test checks that a pasted link, sent
 * with the download icon, reaches EditorResourceFixture as exactly one parse request. It must also
 * yield one entry in history category 1, whose local file has the byte length the fixture serves
 * for that link and a duration of 7000. A second test checks that touching the field to edit it
 * sends nothing. openLinks is the shared set-up, and await and find come from MusicFragmentTest.
 */
package com.dalrivio.music.fragment.importfragment;

import static com.pelvovik.fragment.edit.MusicFragmentTest.await;
import static com.pelvovik.fragment.edit.MusicFragmentTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dalrivio.bean.MusicData;
import com.dalrivio.common.api.SdkEntry;
import com.dalrivio.helper.DateTimeUtils;
import com.dalrivio.helper.PathUtils;
import com.dalrivio.music.MusicActivity;
import com.dalrivio.music.R;
import com.dalrivio.music.api.MusicContract;
import com.dalrivio.music.database.ImportData;
import com.google.android.material.tabs.TabLayout;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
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
 * A pasted share link goes to the link-parse service the app configures (the editor resource service's stand-in);
 * the sound it names is downloaded and stored in the link-import history.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlFragmentTest {

    /**
     * Wraps the whole class once, around both tests.
     */
    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    /** The link page, as the app reaches it: the editor's music picker (MusicContract's Intent) on its import tab. */
    private static UrlFragment openLinks() throws Exception {
        // Initializes the SDK before the picker is built, as every other test does.
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        MusicActivity picker = Robolectric.buildActivity(MusicActivity.class, new MusicContract().createIntent(app, null)).setup().get();
        ((TabLayout) picker.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Waits for two things: that the fragment is attached and that its view exists. A fragment
        // can be found before onCreateView has run.
        await(() -> find(picker.getSupportFragmentManager().getFragments(), UrlFragment.class) != null
                && find(picker.getSupportFragmentManager().getFragments(), UrlFragment.class).getView() != null);
        return find(picker.getSupportFragmentManager().getFragments(), UrlFragment.class);
    }

    @Test
    public void linkIsParsedAndItsSoundImported() throws Exception {
        // Checked first, so a missing parse address fails here and not as a timeout further down.
        assertNotNull(SdkEntry.getSdkService().getNetConfig().mParseUrl);     // set at app start
        UrlFragment links = openLinks();

        long now = System.currentTimeMillis();
        // The saved sound's name depends on the moment of saving, so metadata is registered for
        // ten names, one per second from now to now + 9 s. For example, a save 4 s after this line
        // falls on the name built from now + 4000 ms.
        for (int s = 0; s < 10; s++) {        // the sound the picker saves, named by the time it is saved
            // PathUtils.getMusicPath2 turns the dated file name into the full path the picker
            // saves to, and the metadata is keyed by that path.
            DataSource song = DataSource.toDataSource(PathUtils.getMusicPath2(DateTimeUtils.getDate(now + s * 1000L) + ".mp3"));
            ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
            ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "0");
            ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "0");
            // 7000 is the duration asserted on the imported entry.
            ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_DURATION, "7000");
        }
        ((EditText) links.getView().findViewById(R.id.etUrl)).setText("https://share.example/v/abc");
        links.getView().findViewById(R.id.ivDown).performClick();
        // Polls up to 200 times, 25 ms apart, for category 1 to gain an entry. There is no assert
        // in the loop, so a timeout shows up in the checks below.
        for (int i = 0; i < 200 && ImportData.getInstance().getAll(1).isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Maps each link the fixture was asked to parse to the key of the content it served, which
        // bytes() turns back into the served data.
        Map<String, String> asked = EditorResourceFixture.parsed();
        assertEquals(1, asked.size());
        // Passing the map's text as the message shows every link that was asked if the expected
        // one is missing.
        assertTrue(asked.toString(), asked.containsKey("https://share.example/v/abc"));
        List<MusicData> imported = ImportData.getInstance().getAll(1);
        assertEquals(1, imported.size());
        // Compares lengths only: the downloaded file must be as long as what the fixture serves
        // for that link.
        assertEquals(EditorResourceFixture.bytes(asked.get("https://share.example/v/abc")).length, new File(imported.get(0).getLocalPath()).length());
        assertEquals(7000, imported.get(0).getDuration());
    }

    @Test
    public void tappingTheLinkFieldToEditItSendsNothing() throws Exception {
        UrlFragment links = openLinks();
        EditText field = links.getView().findViewById(R.id.etUrl);
        field.setText("https://share.example/v/still-typing");
        // Down and up land 50 ms apart at the same point, a plain tap inside the field.
        long t = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Drains the looper for about 1 s (40 × 25 ms), so any request the tap set off would have
        // been recorded.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only this link is looked up, so entries left by other links do not affect the result.
        assertFalse(EditorResourceFixture.parsed().containsKey("https://share.example/v/still-typing"));
    }
}
