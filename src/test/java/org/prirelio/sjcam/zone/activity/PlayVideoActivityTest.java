/*
 * Plays a recorded GPS track in the AMap player under a Chinese locale and checks that the readout
 * shows the fix for the moment played. Each test starts a stub cloud server on a free port and
 * passes its base URL in the "zone.server" system property. Both tests then set a static two-fix
 * track on SMainActivity, start the player from a plain activity and report playback start. The
 * second test first recreates the player, as a rotation would.
 */
package org.prirelio.sjcam.zone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.gpsparser.GPSModel;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.prirelio.sjcam.zone.ui.activity.SMainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** GPS playback (China: the AMap player) shows, as the video plays, the fix recorded at that moment of the track. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {
    private final CloudServer server = new CloudServer();

    /**
     * Captured when the test instance is made, before setUp changes it, so tearDown can restore
     * the JVM-wide default.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        Locale.setDefault(Locale.CHINA);
        server.start(0);
        System.setProperty("zone.server", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        server.stop();
        System.clearProperty("zone.server");
    }

    /**
     * Every fix falls on the same day and minute and differs only in its second, so fixes at 9 and
     * 10 are one second apart; the speed argument is in knots.
     */
    private static GPSModel fix(int second, double lat, double lon, float knots) {
        GPSModel m = new GPSModel();
        m.Year = 2024;
        m.Month = 5;
        m.Day = 6;
        m.Hour = 8;
        m.Minute = 3;
        m.Second = second;
        m.Status = 'A';
        m.Latitude = lat;
        m.Longitude = lon;
        m.Speed = knots;
        return m;
    }

    @Test
    public void playbackShowsFixOfTheMoment() {
        // After one second of playback from position 0 the readout should move from the fix at
        // second 9 to the fix at second 10: 22.6, 114.0 and 08:03:10. The labels use a full-width
        // colon.
        SMainActivity.gpsModel = new GPSModel[]{fix(9, 22.5, 113.9, 10f), fix(10, 22.6, 114.0, 20f)};
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlayVideoActivity.startActivity(from, "/sdcard/DCIM/ride.mp4");
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        player.onStart(null);   // the video view reports that playback started, at position 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("LAT：22.6", ((TextView) player.findViewById(R.id.lat_tv)).getText().toString());
        assertEquals("LON：114.0", ((TextView) player.findViewById(R.id.lon_tv)).getText().toString());
        assertTrue(((TextView) player.findViewById(R.id.date_tv)).getText().toString().contains("08:03:10"));
    }

    /** Turning the phone makes the screen anew; it still has the track and shows its fixes. */
    @Test
    public void rotatedScreenKeepsTrack() {
        SMainActivity.gpsModel = new GPSModel[]{fix(9, 22.5, 113.9, 10f), fix(10, 22.6, 114.0, 20f)};
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlayVideoActivity.startActivity(from, "/sdcard/DCIM/ride.mp4");
        // recreate() destroys the screen and builds a new one from the same intent, and get()
        // returns the new instance, so playback starts on the recreated screen.
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().recreate().get();

        player.onStart(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("LAT：22.6", ((TextView) player.findViewById(R.id.lat_tv)).getText().toString());
    }
}
