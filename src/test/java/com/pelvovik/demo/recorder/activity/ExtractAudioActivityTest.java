/*
 * Checks the extract-audio screen twice. In the first case, a 3-second clip with sound, described
 * to Robolectric's media retriever shadow, is confirmed for extraction; the screen stays open with
 * a cancelled result. In the second case, a null path makes the screen finish as soon as it is
 * created.
 */
package com.pelvovik.demo.recorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.pelvovik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** Extract audio: the engine refuses the audio export, so the tool stays open and hands back no audio. */
@RunWith(RobolectricTestRunner.class)
public class ExtractAudioActivityTest {

    @Test
    public void extractionOfAVideoStopsAtTheEngine() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        // A plain Activity serves as the context that toExtract builds the Intent from.
        Activity toolbox = Robolectric.buildActivity(Activity.class).setup().get();
        File video = new File(toolbox.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // These bytes only give the file content; the duration, size, rotation and sound flag
            // come from the metadata registered below.
            out.write(new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
        }
        // What the device's media retriever reads from this 3-second clip with sound.
        DataSource source = DataSource.toDataSource(video.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ExtractAudioActivity tool = Robolectric.buildActivity(ExtractAudioActivity.class,
                ExtractAudioActivity.toExtract(toolbox, video.getAbsolutePath())).setup().get();
        assertFalse(tool.isFinishing());
        // The confirm button starts the extraction.
        tool.findViewById(R.id.tv_sure).performClick();
        // Waits a fixed 40 rounds of 50 ms, about 2 s, with no early exit, since the expected
        // outcome is that nothing changes.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(tool.isFinishing());
        // RESULT_CANCELED is the activity's default result code, so this holds only if the screen
        // never set a different result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tool).getResultCode());

        // With a null path, the screen finishes during setup, before any extraction is offered.
        assertTrue(Robolectric.buildActivity(ExtractAudioActivity.class,
                ExtractAudioActivity.toExtract(toolbox, null)).setup().get().isFinishing());
    }
}
