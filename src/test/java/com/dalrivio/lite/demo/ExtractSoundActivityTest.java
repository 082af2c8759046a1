/*
 * Opens the sound extraction screen with one clip passed as a parcelable extra, picks AAC over MP4
 * and taps export. The test then waits for the export-failed toast and checks that the screen
 * stays open and the export folder holds no file.
 */
package com.dalrivio.lite.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alvaza.models.MediaObject;
import com.dalrivio.lite.LiteFixture;
import com.dalrivio.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Extracting the sound of a clip as AAC goes to the engine's audio export, which the licence check refuses. */
@RunWith(RobolectricTestRunner.class)
public class ExtractSoundActivityTest {

    @Test
    public void aacExtractionIsRefusedAndLeavesNoFile() throws Exception {
        AppInit app = LiteFixture.host();
        MediaObject clip = new MediaObject(app, LiteFixture.video(app, "talk.mp4"));
        ExtractSoundActivity extract = Robolectric.buildActivity(ExtractSoundActivity.class,
                new Intent(app, ExtractSoundActivity.class).putExtra("extra_media_list", clip)).setup().get();

        LiteFixture.tap(extract, R.id.rbSoundAAC);
        // Selecting AAC must leave MP4 unselected, so the two options act as a single choice.
        assertTrue(extract.findViewById(R.id.rbSoundAAC).isSelected());
        assertFalse(extract.findViewById(R.id.rbSoundMP4).isSelected());
        LiteFixture.tap(extract, R.id.btnRight);

        String failed = extract.getString(com.dalrivio.publik.R.string.export_failed);
        // awaitToast keeps polling for up to about 5 s until the toast text contains this message.
        String shown = LiteFixture.awaitToast(failed);
        assertTrue(shown, shown.contains(failed));
        assertFalse(extract.isFinishing());
        assertEquals(0, LiteFixture.exported().length);
    }
}
