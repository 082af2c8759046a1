/*
 * Robolectric tests of doodling. One draws a stroke on the doodle pad of a two-clip editor and
 * confirms it as graffiti. One round-trips a Doodle through a Parcel, and one takes a stroke back
 * and restores it in DoodleInfo. The last two set up the SDK through the application instead of
 * opening the editor.
 */
package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alvaza.doodle.Doodle;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.doodle.DoodleInfo;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A stroke drawn with the doodle pen is saved as a picture over the video from the playhead. */
@RunWith(RobolectricTestRunner.class)
public class DoodleFragmentTest {

    @Test
    public void strokeBecomesGraffitiOfTheEdit() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_doodle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_graffiti).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View pad = activity.findViewById(R.id.doodleView);
        // All three events share this down time, so the pad sees one gesture from (10,10) to
        // (60,40) over 40 ms.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 60, 40, 0));
        // The last DoodleFragment in the fragment manager's list is the one whose confirm button
        // is pressed.
        DoodleFragment doodle = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DoodleFragment) doodle = (DoodleFragment) f;
        }
        doodle.getView().findViewById(R.id.btnSure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<GraffitiInfo> graffiti = activity.getParamHandler().getGraffitiList();
        assertEquals(1, graffiti.size());
        // The confirmed stroke is written to a picture file, so a non-empty file shows it was
        // saved.
        assertTrue(new File(graffiti.get(0).getPath()).length() > 0);
        // The editor opens with the playhead at 0, so the graffiti starts there.
        assertEquals(0, graffiti.get(0).getStart());
    }

    /** A doodle brought back from a parcel (a draft, another screen) is drawn where and when it was. */
    @Test
    public void parcelledDoodleKeepsItsPlaceOnTheVideo() {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        Doodle doodle = new Doodle();
        // The timeline is given in seconds and read back in milliseconds: 1 and 3 become 1000 and
        // 3000.
        doodle.setTimeline(1f, 3f);
        doodle.setAngle(30f);
        doodle.setShowRectF(new RectF(0.1f, 0.2f, 0.6f, 0.7f));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(doodle, 0);
        // The read only starts where the write began once the position is reset to 0.
        parcel.setDataPosition(0);
        Doodle back = parcel.readParcelable(Doodle.class.getClassLoader());
        parcel.recycle();
        assertEquals(1000, back.getDoodleObject().getTimelineStart());
        assertEquals(3000, back.getDoodleObject().getTimelineEnd());
        assertEquals(30, back.getDoodleObject().getShowAngle());
    }

    /** A stroke taken back and brought back again is kept among the doodle's saved steps. */
    @Test
    public void redoneStrokeIsKeptForSaving() {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        DoodleInfo info = new DoodleInfo();
        info.startPoint(10, 10, 1, 0);
        info.painting(60, 40, 1, 20);
        info.endPoint();
        // Taking back the one finished stroke leaves no saved steps; reduction then brings it back
        // both as a doodle item and as a step.
        info.revoke();
        assertEquals(0, info.getStepList().size());
        info.reduction();
        assertEquals(1, info.getDoodle().getDoodleItemList().size());
        assertEquals(1, info.getStepList().size());
    }
}
