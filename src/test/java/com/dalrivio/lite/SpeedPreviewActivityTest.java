/*
 * Drives the speed preview screen through its launcher: a host activity calls onSpeed, and the
 * intent it starts is replayed into a new SpeedPreviewActivity. One test sets a clip to double
 * speed and checks the title and the "x2.00" label. It then taps export and waits for the
 * export-failed toast, expecting the screen to stay open and the export folder to stay empty. The
 * other test seeks to 2000 ms, pauses and resumes the activity, and checks that the player is
 * still near 2 s.
 */
package com.dalrivio.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The speed tool shows the clip at its speed and exports it; the engine's licence check refuses the export. */
@RunWith(RobolectricTestRunner.class)
public class SpeedPreviewActivityTest {

    @Test
    public void speededClipIsShownAndItsExportRefused() throws Exception {
        AppInit app = LiteFixture.host();
        MediaObject clip = new MediaObject(app, LiteFixture.video(app, "clip.mp4"));
        // Speed 2 is what the label later shows as "x2.00", with two decimals.
        clip.setSpeed(2f);
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(clip);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // onSpeed only starts an activity from host; the started intent is read back with
        // getNextStartedActivity and built into the activity under test.
        SpeedPreviewActivity.onSpeed(host, scene, 9);
        SpeedPreviewActivity speed = Robolectric.buildActivity(SpeedPreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(speed.getString(R.string.veliteuisdk_preview_speed), ((TextView) speed.findViewById(R.id.tvTitle)).getText().toString());
        // Idling first lets work posted during set-up run before the speed label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("x2.00", ((TextView) speed.findViewById(com.dalrivio.publik.R.id.tv_speed)).getText().toString());

        LiteFixture.tap(speed, R.id.btnRight);
        // awaitToast polls for up to about 5 s, and the assertion uses the shown text as its
        // message, so a failure prints what did appear.
        String shown = LiteFixture.awaitToast(speed.getString(com.dalrivio.publik.R.string.export_failed));
        assertTrue(shown, shown.contains(speed.getString(com.dalrivio.publik.R.string.export_failed)));
        assertFalse(speed.isFinishing());
        // An empty export folder shows that the refused export left no file behind.
        assertEquals(0, LiteFixture.exported().length);
    }

    @Test
    public void previewLeftMidClipResumesWhereItStopped() throws Exception {
        AppInit app = LiteFixture.host();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(new MediaObject(app, LiteFixture.video(app, "walk.mp4")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpeedPreviewActivity.onSpeed(host, scene, 9);
        ActivityController<SpeedPreviewActivity> controller = Robolectric.buildActivity(SpeedPreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        SpeedPreviewActivity speed = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // seekTo takes milliseconds, while getCurrentPosition below is compared in seconds: 2000
        // ms against 2f, with a tolerance of 0.5.
        speed.seekTo(2000);
        shadowOf(Looper.getMainLooper()).idle();

        // Pausing and resuming the controller runs the activity's onPause and onResume, as leaving
        // and returning to the screen does.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        VirtualVideoView player = speed.findViewById(R.id.epvPreview);
        // Pausing first fixes the position that is read.
        player.pause();
        assertEquals(2f, player.getCurrentPosition(), 0.5f);
    }
}
