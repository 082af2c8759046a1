package org.prirelio.sjcam.zone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.gpsparser.GPSModel;
import org.prirelio.sjcam.zone.ui.activity.SMainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * GPS playback outside China: the Google Maps player starts on a recorded track; with no Play services here (as on a phone
 * without them) the map area shows Play services' own notice and the map never becomes ready.
 */
@RunWith(RobolectricTestRunner.class)
public class OutSeaPlayVideoActivityTest {

    @Test
    public void startsWithTrackAndShowsPlayServicesNotice() {
        GPSModel fix = new GPSModel();
        fix.Year = 2024;
        fix.Month = 5;
        fix.Day = 6;
        fix.Status = 'A';
        fix.Latitude = 48.1;
        fix.Longitude = 11.5;
        fix.Speed = 10f;
        SMainActivity.gpsModel = new GPSModel[]{fix};
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OutSeaPlayVideoActivity.startActivity(from, "/sdcard/DCIM/ride.mp4");
        OutSeaPlayVideoActivity player = Robolectric.buildActivity(OutSeaPlayVideoActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        assertEquals(player.getString(R.string.satellite_positioning),
                ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(18.52f, fix.Speed, 0.001f);   // knots to km/h for the speed readout
        View map = player.findViewById(R.id.map);
        TextView notice = (TextView) ((ViewGroup) ((ViewGroup) map).getChildAt(0)).getChildAt(0);
        assertTrue(notice.getText().toString().contains("Google Play services"));
    }

    /** The video plays on while the map is not ready: the readout follows the track. */
    @Test
    public void playsTrackBeforeMapIsReady() {
        GPSModel first = new GPSModel();
        first.Year = 2024;
        first.Month = 5;
        first.Day = 6;
        first.Hour = 8;
        first.Minute = 3;
        first.Second = 9;
        first.Status = 'A';
        first.Latitude = 48.1;
        first.Longitude = 11.5;
        GPSModel next = new GPSModel();
        next.Year = 2024;
        next.Month = 5;
        next.Day = 6;
        next.Hour = 8;
        next.Minute = 3;
        next.Second = 10;
        next.Status = 'A';
        next.Latitude = 48.2;
        next.Longitude = 11.6;
        SMainActivity.gpsModel = new GPSModel[]{first, next};
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OutSeaPlayVideoActivity.startActivity(from, "/sdcard/DCIM/ride.mp4");
        OutSeaPlayVideoActivity player = Robolectric.buildActivity(OutSeaPlayVideoActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        player.onStart(null);   // the video view reports that playback started, at position 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("LAT：48.2", ((TextView) player.findViewById(R.id.lat_tv)).getText().toString());
    }

    /** Turning the phone makes the screen anew; it still has the track, its speeds turned to km/h once. */
    @Test
    public void rotatedScreenKeepsTrack() {
        GPSModel fix = new GPSModel();
        fix.Year = 2024;
        fix.Status = 'A';
        fix.Speed = 10f;
        SMainActivity.gpsModel = new GPSModel[]{fix};
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OutSeaPlayVideoActivity.startActivity(from, "/sdcard/DCIM/ride.mp4");
        Robolectric.buildActivity(OutSeaPlayVideoActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().recreate();
        assertEquals(18.52f, fix.Speed, 0.001f);
    }

    /** Full screen gives the video the whole screen: the map is hidden, and shown again after. */
    @Test
    public void fullScreenHidesMap() {
        GPSModel fix = new GPSModel();
        fix.Year = 2024;
        fix.Status = 'A';
        SMainActivity.gpsModel = new GPSModel[]{fix};
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OutSeaPlayVideoActivity.startActivity(from, "/sdcard/DCIM/ride.mp4");
        OutSeaPlayVideoActivity player = Robolectric.buildActivity(OutSeaPlayVideoActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        player.onScaleChange(true);
        assertEquals(View.GONE, player.findViewById(R.id.map).getVisibility());
        player.onScaleChange(false);
        assertEquals(View.VISIBLE, player.findViewById(R.id.map).getVisibility());
    }
}
