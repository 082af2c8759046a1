/*
 * Checks that the re-encode screen copies a source clip's video settings into the SDK's compress
 * configuration and then hands back no file. A video format of known size, bitrate and frame rate
 * is registered for a fixture clip with Robolectric's media extractor shadow. The clip goes into a
 * scene passed to the activity. After the update button is tapped, the test reads the
 * configuration from the SDK service, lets the main looper run, and checks the screen is still
 * open and the export folder empty.
 */
package com.dalrivio.lite.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.CompressConfiguration;
import com.dalrivio.lite.LiteFixture;
import com.dalrivio.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/** Re-encoding takes the source's size, bitrate and frame rate into the compress settings; the engine's licence check refuses the export. */
@RunWith(RobolectricTestRunner.class)
public class VideoMD5ActivityTest {

    @Test
    public void reEncodeUsesTheSourceSettingsAndIsRefused() throws Exception {
        AppInit app = LiteFixture.host();
        String path = LiteFixture.video(app, "source.mp4");
        // 1280 by 720 H.264 are the size the compress settings must echo back at 122 and 123.
        MediaFormat track = MediaFormat.createVideoFormat("video/avc", 1280, 720);
        track.setInteger(MediaFormat.KEY_BIT_RATE, 4_000_000);
        track.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // Registering the track under the clip's own path is what lets the activity's extractor
        // read these values; the 16 bytes are only sample data.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), track, new byte[16]);
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(new MediaObject(app, path));
        // The extra key must match the one the activity reads its scene from.
        VideoMD5Activity md5 = Robolectric.buildActivity(VideoMD5Activity.class,
                new Intent(app, VideoMD5Activity.class).putExtra("intent_extra_scene", scene)).setup().get();

        LiteFixture.tap(md5, R.id.btn_update);
        // The configuration is read straight after the tap, so the settings must be set on the
        // main thread before any encoding starts.
        CompressConfiguration config = BaseSdkEntry.getSdkService().getCompressConfig();
        assertEquals(1280, config.getVideoWidth());
        assertEquals(720, config.getVideoHeight());
        // The 4,000,000 bit/s source is expected back as 4.01, within 0.001.
        assertEquals(4.01f, config.getBitRate(), 0.001f);
        assertEquals(30, config.getFrameRate());
        // Twenty rounds of 25 ms, about half a second, idling the main looper each time so the
        // refused export's callbacks can run before the checks.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(md5.isFinishing());                                 // no re-encoded file handed back
        assertEquals(0, LiteFixture.exported().length);
    }
}
