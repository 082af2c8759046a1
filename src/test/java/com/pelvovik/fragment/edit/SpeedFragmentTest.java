/*
 * Two tests: one opens a video draft, taps the middle of the conventional speed ruler and checks
 * the clip's speed and shortened length; the other writes a VideoObject with a speed curve and
 * volume to a Parcel, reads it back and compares source duration and volume.
 */
package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.SpeedCurvePoint;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.ui.RulerSeekbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** In the clip menu, Speed › conventional: a tap on the middle of the ruler (3.5x) shortens the 5 s video clip. */
@RunWith(RobolectricTestRunner.class)
public class SpeedFragmentTest {

    @Test
    public void rulerSpeedsUpTheClip() throws Exception {
        EditActivity activity = EditActivityTest.openVideo();
        activity.findViewById(R.id.rb_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_speed).performClick();
        activity.findViewById(R.id.btn_speed_conventional).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RulerSeekbar ruler = activity.findViewById(R.id.rs_speed);
        // Half the ruler's width; the class comment ties the middle of the ruler to 3.5x.
        float x = ruler.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same x, 50 ms apart, make a tap rather than a drag.
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        MediaObject media = activity.getSceneList().get(0).getAllMedia().get(0);
        assertEquals(3.5f, media.getSpeed(), 0.001f);
        // The 5 s clip played at 3.5x lasts 5 / 3.5 ≈ 1.43 s, checked to within 0.01.
        assertEquals(5f / 3.5f, media.getDuration(), 0.01f);
    }

    /** A video clip with a speed curve and its own volume, parcelled and read back, keeps its curved length and volume. */
    @Test
    public void curvedVideoIsParcelledAndReadBack() {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        VideoObject video = new VideoObject(5000, 1280, 720);
        // The curve runs from speed 1 at point 0 to speed 3 at point 1, so the source duration
        // depends on the curve surviving the parcel.
        video.setSpeedCurve(Arrays.asList(new SpeedCurvePoint(0f, 1f), new SpeedCurvePoint(1f, 3f)));
        video.setVolume(40);
        Parcel parcel = Parcel.obtain();
        video.writeToParcel(parcel, 0);
        // The position is rewound to 0 after writing, or reading would start at the end of the
        // data.
        parcel.setDataPosition(0);
        VideoObject back = VideoObject.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Compared with the value the original computes rather than a fixed number, so only the
        // round trip is under test.
        assertEquals(video.getSourceDuration(false), back.getSourceDuration(false));
        assertEquals(40, back.getVolume());
    }
}
