/*
 * Checks that transcribing a clip ends with the failure toast and no text. A small file is written
 * and registered with Robolectric's media retriever shadow as a 3-second clip with sound. The
 * transcription screen is then opened through its newInstance helper and its dialog is confirmed.
 * The test waits on the main looper until the failure toast appears, then checks the text view and
 * the shown length.
 */
package com.pelvovik.demo.recorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.TextView;

import com.pelvovik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** Speech to text: a clip's transcription stops where the engine refuses the audio export, showing the failure and no text. */
@RunWith(RobolectricTestRunner.class)
public class ConvertToTextActivityTest {

    @Test
    public void transcriptionStopsAtTheEngine() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        // A plain Activity acts as the caller so the shadow can capture the Intent that
        // newInstance starts for a result.
        Activity recorder = Robolectric.buildActivity(Activity.class).setup().get();
        File voice = new File(recorder.getFilesDir(), "talk.mp4");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            // The bytes only make the file exist with content; the clip's properties used here
            // come from the registered metadata below.
            out.write(new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
        }
        // What the device's media retriever reads from this 3-second clip with sound.
        DataSource source = DataSource.toDataSource(voice.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ConvertToTextActivity.newInstance(recorder, 7, voice.getAbsolutePath());
        // newInstance starts the screen for a result, so the Intent is taken from the caller's
        // shadow and the screen is built from it.
        Intent started = shadowOf(recorder).getNextStartedActivityForResult().intent;
        ConvertToTextActivity convert = Robolectric.buildActivity(ConvertToTextActivity.class, started).setup().get();
        assertFalse(convert.isFinishing());
        // The latest dialog's confirm button is what starts the transcription.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        String failed = convert.getString(R.string.auto_recognition_failed);
        // Polls at most 300 rounds of 50 ms, about 15 s, and stops early once the failure toast
        // shows. The sleep gives background threads time, and the idle runs what they posted to
        // the main thread.
        for (int i = 0; i < 300 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserted again because the loop can also end by running out of rounds.
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) convert.findViewById(R.id.tv_text)).getText().toString());
        assertEquals("00:03", ((TextView) convert.findViewById(R.id.tv_total_time)).getText().toString());   // the clip's length
    }
}
