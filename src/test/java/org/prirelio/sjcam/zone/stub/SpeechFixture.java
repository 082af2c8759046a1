package org.prirelio.sjcam.zone.stub;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.pelvovik.utils.PathUtils;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Test side of the speech stand-in (SpeechServer): under Robolectric the platform's media retriever knows a sound's
 * length only when told. {@link #idleFor(Duration)} moves the main looper's clock on and runs the tasks then due, each
 * after telling the retriever the length of every MP3 in the editor's temporary folder as its frames give it (what a
 * phone's retriever reads from the speech the stand-in made): a task that reports speech was queued after its file was
 * written, so its length is known when it runs.
 */
public final class SpeechFixture {

    private SpeechFixture() {
    }

    public static void idleFor(Duration time) throws IOException {
        ShadowSystemClock.advanceBy(time);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!looper.isIdle()) {
            tellLengths(PathUtils.getRdTempPath());
            looper.runOneTask();
        }
    }

    private static void tellLengths(String folder) throws IOException {
        File[] sounds = new File(folder).listFiles((dir, name) -> name.endsWith(".mp3"));
        for (File sound : sounds == null ? new File[0] : sounds) {
            int ms = Math.round(EditorResourceFiles.audioSeconds(Files.readAllBytes(sound.toPath())) * 1000);
            DataSource source = DataSource.toDataSource(sound.getPath());
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "0");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "0");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        }
    }
}
