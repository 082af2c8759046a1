/*
 * Checks that SdkEntry.playVideo starts VideoPreviewActivity for a path, and what that screen
 * shows for a video and for an audio file. open() calls playVideo from a plain Activity, asserts
 * the started component and builds the preview activity from the captured Intent. The video case
 * expects the video title, a visible share bar and a hidden audio thumbnail. The audio case
 * expects the audio title and thumbnail, then checks that an empty path starts nothing and that an
 * Intent without a path closes the screen.
 */
package com.dalrivio.publik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvovik.api.SdkEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.prirelio.sjcam.zone.app.AppInit;

import java.io.File;
import java.io.FileOutputStream;

/** An exported video opens in the preview screen with its player and share bar. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {

    /**
     * Building from the captured Intent runs the preview screen with exactly the extras playVideo
     * put in.
     */
    private VideoPreviewActivity open(Activity from, String path) {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();   // as the app's main screen does
        SdkEntry.playVideo(from, path);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(VideoPreviewActivity.class, started).setup().get();
    }

    @Test
    public void exportedVideoIsShownForPlayAndShare() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        File video = new File(from.getFilesDir(), "export.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Writes only the header of an MP4 ftyp box; no media data follows.
            out.write(new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
        }
        VideoPreviewActivity screen = open(from, video.getAbsolutePath());
        // The screen stays open for a real file path.
        assertTrue(!screen.isFinishing());
        assertEquals(screen.getString(R.string.priview_titles_xiao),
                ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.shareLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ivAudioThumb).getVisibility());
    }

    @Test
    public void audioGetsItsOwnTitleAndNoPathClosesTheScreen() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        File audio = new File(from.getFilesDir(), "voice.mp3");
        // A zero-length file is enough here, since the assertions cover only the title and
        // thumbnail.
        new FileOutputStream(audio).close();
        VideoPreviewActivity screen = open(from, audio.getAbsolutePath());
        assertEquals(screen.getString(R.string.priview_titles_audio),
                ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivAudioThumb).getVisibility());

        SdkEntry.playVideo(from, "");                  // nothing to play: no screen
        // A null next activity shows that the empty path started nothing.
        assertEquals(null, shadowOf(from).getNextStartedActivity());
        // An Intent carrying no path, built directly for the screen.
        VideoPreviewActivity empty = Robolectric.buildActivity(VideoPreviewActivity.class,
                new Intent(from, VideoPreviewActivity.class)).setup().get();
        // With nothing to show, the screen finishes itself during setup.
        assertTrue(empty.isFinishing());
    }
}
