/*
 * Exercises VlcPlayer and VlcRtspPlayer under Robolectric against an empty temporary .mp4, passed
 * as a file URI, and an RTSP address with no server. Listener callbacks are appended to a list in
 * the order they arrive, and exact sequences are asserted after idling the main looper so posted
 * callbacks run. The tests cover the Media options set by each form of playByNet, an error for the
 * unserved stream, and a destroyed surface dropping the Media. They also cover a new surface
 * rebuilding the Media from the last URL and caching value, the release of each replaced Media,
 * and VlcRtspPlayer taking its layout by id.
 */
package org.videolan.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.prirelio.sjcam.zone.mediaplayer.VlcRtspPlayer;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.util.VLCVideoLayout;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera stream player plays the media at a URL, reports its state (an error for a stream nobody serves) and
 * replays it on a new surface.
 */
@RunWith(RobolectricTestRunner.class)
public class VlcPlayerTest {

    private static final String STREAM = "rtsp://127.0.0.1:8554/live";   // nobody serves it here

    /** A recording on the phone, which the player opens like a stream. */
    private static String recording() throws Exception {
        // createTempFile makes an empty file with a unique name, and deleteOnExit removes it when
        // the JVM exits.
        File file = File.createTempFile("clip", ".mp4");
        file.deleteOnExit();
        return Uri.fromFile(file).toString();
    }

    @Test
    public void playsTheStreamAndReportsReadyAndPlaying() throws Exception {
        String url = recording();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The player comes from the view, which is attached to the activity's window first.
        MediaView view = new MediaView(activity);
        activity.setContentView(view);
        VlcPlayer player = view.getVlcPlayer();
        List<String> states = new ArrayList<>();
        player.setIStateListener(new VlcPlayer.IStateListener() {
            public void onBufferReady() { states.add("ready"); }
            public void onPlaying() { states.add("playing"); }
            public void onPlayStop() { states.add("stop"); }
            public void onError() { states.add("error"); }
        });
        player.playByNet(url);
        shadowOf(Looper.getMainLooper()).idle();
        // Ready must come before playing, with no error or stop in between.
        assertEquals(List.of("ready", "playing"), states);
        assertEquals(url, player.getMedia().getUri().toString());
        // The form of playByNet without a caching value adds ":no-audio" to the Media options.
        assertTrue(player.getMedia().getOptions().contains(":no-audio"));
        player.stop();
        shadowOf(Looper.getMainLooper()).idle();
        // stop appends a third entry after ready and playing.
        assertEquals("stop", states.get(2));

        states.clear();
        player.playByNet(STREAM);
        // One second of looper time lets the failed connection reach onError. The list was
        // cleared, so it must hold "error" alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("error"), states);
    }

    @Test
    public void newSurfaceReplaysTheLastStreamWithItsCaching() throws Exception {
        String url = recording();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VlcPlayer player = new VlcPlayer(activity);
        List<String> states = new ArrayList<>();
        player.setIStateListener(new VlcPlayer.IStateListener() {
            public void onBufferReady() { }
            public void onPlaying() { states.add("playing"); }
            public void onPlayStop() { }
            public void onError() { states.add("error"); }
        });
        // An empty URL leaves no Media in place.
        player.playByNet("", 1000);
        assertNull(player.getMedia());
        player.playByNet(url, 1000);
        SurfaceTexture texture = new SurfaceTexture(0);
        // Destroying the surface drops the current Media, and getMedia stays null until a surface
        // returns.
        player.onSurfaceTextureDestroyed(texture);
        assertNull(player.getMedia());

        // The new surface replays the last URL with its caching value, so 1000 becomes
        // ":network-caching=1000". This form of the call adds no ":no-audio".
        player.onSurfaceTextureAvailable(texture, 640, 360);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, player.getMedia().getUri().toString());
        assertTrue(player.getMedia().getOptions().contains(":network-caching=1000"));
        assertFalse(player.getMedia().getOptions().contains(":no-audio"));
        // The empty URL and the surface cycle produced no error, so the only event is the one
        // playing from the replay.
        assertEquals(List.of("playing"), states);
    }

    @Test
    public void switchingStreamsReleasesTheMediaItReplaces() throws Exception {
        String url = recording();
        VlcPlayer player = new VlcPlayer(Robolectric.buildActivity(Activity.class).setup().get());
        player.playByNet(url);
        Media first = player.getMedia();
        player.playByNet(url, 1000);
        Media second = player.getMedia();
        player.playByNet(url);
        // Each playByNet call released the Media it replaced, whichever form created it, while the
        // current Media stays unreleased.
        assertTrue(first.isReleased());
        assertTrue(second.isReleased());
        assertFalse(player.getMedia().isReleased());
    }

    @Test
    public void surfaceComesBackBeforeAnyStreamWasSet() {
        VlcPlayer player = new VlcPlayer(Robolectric.buildActivity(Activity.class).setup().get());
        SurfaceTexture texture = new SurfaceTexture(0);
        player.onSurfaceTextureDestroyed(texture);
        player.onSurfaceTextureAvailable(texture, 640, 360);
        // With no URL ever given, there is nothing to replay, so the Media stays null.
        assertNull(player.getMedia());
    }

    /** A stream player made while its screen is already shown takes its view and plays. */
    @Test
    public void rtspPlayerMadeOnShownScreenPlays() throws Exception {
        String url = recording();
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VLCVideoLayout layout = new VLCVideoLayout(screen);
        // The same id, 1, is passed to the VlcRtspPlayer constructor below, so the layout set as
        // content is the one the player is given.
        layout.setId(1);
        screen.setContentView(layout);
        VlcRtspPlayer player = new VlcRtspPlayer(screen, 1, url);
        List<String> states = new ArrayList<>();
        player.setIStateListener(new VlcRtspPlayer.IStateListener() {
            public void onBufferReady() { }
            public void onError() { states.add("error"); }
            public void onPlayStop() { }
            public void onPlaying() { states.add("playing"); }
            public void onPlayUrlError() { states.add("url"); }
        });
        player.playByUrl(url);
        shadowOf(Looper.getMainLooper()).idle();
        // Only playing is heard, with neither onError nor onPlayUrlError.
        assertEquals(List.of("playing"), states);
    }
}
