/*
 * Drives the real MusicActivity, opened with the Intent MusicContract builds, to the import tab's
 * video option. It checks that the import button starts the same component with the same extras as
 * SelectMediaActivity.extractMusic builds. It then returns one video path under "album_result" and
 * waits for the parse-failed toast. Afterwards import history category 2 must still be empty. The
 * class rule wraps the whole class, and the polling helper is borrowed from
 * ImportFileFragmentTest.
 */
package com.dalrivio.music.fragment.importfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;

import com.dalrivio.lite.LiteFixture;
import com.dalrivio.music.MusicActivity;
import com.dalrivio.music.R;
import com.dalrivio.music.api.MusicContract;
import com.dalrivio.music.database.ImportData;
import com.pelvovik.activity.SelectMediaActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The music picker's Import > Video tab opens the editor's album for one video (the callback AppInit registers)
 * and takes the picked video's sound, which the licence check refuses as every extraction is.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportVideoFragmentTest {

    /**
     * A class rule applies once around all tests of the class, not around each test.
     */
    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @Test
    public void pickedVideoGoesToTheSoundExtraction() throws Exception {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        MusicActivity picker = Robolectric.buildActivity(MusicActivity.class,
                new MusicContract().createIntent(app, null)).setup().get();
        ((TabLayout) picker.findViewById(R.id.tabLayout)).getTabAt(2).view.performClick();   // Import
        // The tab's content is inflated after the click, so the radio button is awaited before it
        // is clicked.
        ImportFileFragmentTest.await(() -> picker.findViewById(R.id.rbImportVideo) != null);
        picker.findViewById(R.id.rbImportVideo).performClick();
        // The import button of the video option appears only after the switch, so it is awaited
        // too.
        ImportFileFragmentTest.await(() -> picker.findViewById(R.id.btnImport) != null);
        picker.findViewById(R.id.btnImport).performClick();

        ShadowActivity.IntentForResult album = shadowOf(picker).getNextStartedActivityForResult();
        Intent expected = SelectMediaActivity.extractMusic(app);
        assertEquals(expected.getComponent(), album.intent.getComponent());
        // Bundle does not override equals, so the extras are compared through their string form.
        assertEquals(expected.getExtras().toString(), album.intent.getExtras().toString());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(LiteFixture.video(app, "clip.mp4"));
        // The picked paths go back under "album_result", the key the fragment reads the album's
        // result from.
        shadowOf(picker).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("album_result", picked));

        String failed = picker.getString(R.string.vemusic_parse_url_failed);
        // The toast text is compared with the resource string, so the check holds in any language
        // the resources provide.
        ImportFileFragmentTest.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // A refused extraction stores nothing in the video-import history.
        assertTrue(ImportData.getInstance().getAll(2).isEmpty());
    }
}
