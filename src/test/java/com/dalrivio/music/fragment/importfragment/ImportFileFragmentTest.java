/*
 * Checks that a sound file picked through the import tab's system document picker ends up as one
 * entry in import history category 3, with its name and duration, and that the fragment's list
 * then shows it. The test writes a small file and registers metadata for its path with
 * ShadowMediaMetadataRetriever. It hosts the fragment in a bare FragmentActivity and answers the
 * ACTION_OPEN_DOCUMENT request with the file's Uri. It then polls, because the import finishes
 * outside the click. The await helper is also used by ImportVideoFragmentTest.
 */
package com.dalrivio.music.fragment.importfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.bean.MusicData;
import com.dalrivio.music.R;
import com.dalrivio.music.database.ImportData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * A sound file picked in the import tab is stored in the import history and listed there.
 * (The tab is hosted in a plain activity: MusicActivity does not inflate here, its TabLayout
 * needs androidx.core's lStar attribute, which the build's aapt lacks.)
 */
@RunWith(RobolectricTestRunner.class)
public class ImportFileFragmentTest {

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), and drains the main looper each round so
     * work posted back to it runs. A condition that is already true returns at once. The final
     * assert makes a timeout fail the test instead of returning quietly.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void pickedFileIsStoredAndListed() throws Exception {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        // Initializes the app's SDK before any screen is built, as the other tests here do.
        app.initializeSdk();
        File song = new File(app.getFilesDir(), "Summer.Song.mp3");
        // The three bytes are never decoded; the duration comes from the metadata registered below
        // for this path.
        Files.write(song.toPath(), new byte[]{1, 2, 3});
        DataSource ds = DataSource.toDataSource(song.getPath());   // what the media probe reads
        // Rotation, width and height are registered as "0" next to the duration, so each of these
        // keys yields a value for this path.
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "0");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "0");
        // The 5000 here is the duration asserted after the import.
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImportFileFragment files = ImportFileFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView() on the next line is already
        // non-null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, files).commitNow();

        files.getView().findViewById(R.id.btnImport).performClick();   // permission already granted
        files.getView().findViewById(R.id.btnImport).performClick();   // opens the system picker
        // The picker request is recorded on the host activity, so it is read from the activity's
        // shadow.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(picker);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));

        await(() -> ImportData.getInstance().getAll(3).size() == 1);
        MusicData stored = ImportData.getInstance().getAll(3).get(0);
        // Only the last extension is cut: "Summer.Song.mp3" becomes "Summer.Song", so inner dots
        // survive.
        assertEquals("Summer.Song", stored.getName());
        assertEquals(5000, stored.getDuration());
        // Category 2 stays empty, so the sound went only to the file-import history.
        assertTrue(ImportData.getInstance().getAll(2).isEmpty());
        RecyclerView list = files.getView().findViewById(R.id.rvData);
        // The list is refreshed asynchronously, so it is awaited rather than asserted directly.
        await(() -> list.getAdapter().getItemCount() >= 1);
    }
}
