/*
 * Checks that extracting a video's audio stops at the engine's licence check and that a path with
 * no file fails earlier. The test writes a 4 KB file and registers retriever metadata for its
 * path, so the helper sees a 1280x720, 5 s clip with sound. It then runs the extraction through
 * extract, which collects the callback results. Each run must report no completion, and its error
 * codes are compared as whole lists, so exactly one error is expected per run.
 */
package com.dalrivio.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Extracting a video's sound goes to the engine's audio export, which the licence check
 * refuses in this app: the caller is told the refusal and no file is written. A file that is
 * no media is refused before the export.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtractAudioHelperTest {

    /**
     * Runs one extraction and returns every error code reported; completion results are collected
     * only so the method can assert that none arrived.
     */
    private static List<Integer> extract(AppInit app, String video, File out) throws Exception {
        List<Integer> errors = new ArrayList<>();
        List<String> done = new ArrayList<>();
        ExtractAudioHelper.extractAudio(app, video, out.getPath(), new ExtractAudioHelper.Callback() {
            public void onCompressComplete(String result) { done.add(result); }
            public void onCompressError(int error) { errors.add(error); }
            public void onProgress(int currentTime, int duration) { }
        });
        // Polls at most 40 times with 25 ms sleeps, about 1 s in all, idling the main looper each
        // round so callbacks posted from background work are delivered; it stops as soon as either
        // list gets an entry.
        for (int i = 0; i < 40 && errors.isEmpty() && done.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the loop times out, the errors list comes back empty and the caller's equality check
        // reports the failure.
        assertTrue(done.isEmpty());
        return errors;
    }

    @Test
    public void extractionEndsAtTheLicenceCheck() throws Exception {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        File video = new File(app.getFilesDir(), "clip.mp4");
        // The bytes are all zero and only make the file exist; the shadow retriever answers from
        // the metadata registered below for this exact path.
        Files.write(video.toPath(), new byte[4096]);
        DataSource ds = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        File out = new File(app.getFilesDir(), "clip.m4a");

        // The first run reaches the licence check and must give the single code -401; the output
        // path must then still have no file.
        assertEquals(List.of(-401), extract(app, video.getPath(), out));
        assertFalse(out.exists());
        // none.mp4 is never created, so this run has neither a file nor registered metadata.
        assertEquals(List.of(-3),  // the source could not be opened
                 extract(app, new File(app.getFilesDir(), "none.mp4").getPath(), out));
    }
}
