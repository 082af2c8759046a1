/*
 * Checks the transcode screen's quality choice and that its export is refused. The activity is
 * opened on a one-clip scene; the high option starts selected, a tap on the low one moves the
 * selection, and the confirm button starts the export. The test waits for the export-failed toast,
 * then checks the screen stays open and no file was exported.
 */
package com.dalrivio.lite.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.lite.LiteFixture;
import com.dalrivio.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Transcoding a clip at the low quality goes to the lite export, which the engine's licence check refuses. */
@RunWith(RobolectricTestRunner.class)
public class VideoTranscodActivityTest {

    @Test
    public void lowQualityTranscodeIsRefusedAndLeavesNoFile() throws Exception {
        AppInit app = LiteFixture.host();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(new MediaObject(app, LiteFixture.video(app, "old.mp4")));
        VideoTranscodActivity transcode = Robolectric.buildActivity(VideoTranscodActivity.class,
                new Intent(app, VideoTranscodActivity.class).putExtra("intent_extra_scene", scene)).setup().get();

        // High quality is the choice before any tap.
        assertTrue(transcode.findViewById(R.id.tvHigh).isSelected());
        LiteFixture.tap(transcode, R.id.tvLow);
        assertTrue(transcode.findViewById(R.id.tvLow).isSelected());
        // The two options are exclusive: choosing low clears high.
        assertFalse(transcode.findViewById(R.id.tvHigh).isSelected());
        // The right-hand title button starts the export at the chosen quality.
        LiteFixture.tap(transcode, R.id.btnRight);

        String failed = transcode.getString(com.dalrivio.publik.R.string.export_failed);
        // awaitToast returns the text it saw, so the assertion can show that text on failure.
        String shown = LiteFixture.awaitToast(failed);
        assertTrue(shown, shown.contains(failed));
        assertFalse(transcode.isFinishing());
        assertEquals(0, LiteFixture.exported().length);
    }
}
