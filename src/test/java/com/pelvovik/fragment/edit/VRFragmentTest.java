/*
 * Two tests on the panorama panel of a two-clip draft. Switching VR on gives the first clip a
 * panorama config and leaves the second without one. The other registers a shadow gyroscope, turns
 * on VR and gyroscope, swaps to the volume panel and back to the panorama panel, and expects a
 * sensor listener to be registered again.
 */
package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;

/** In the clip menu, VR switched on shows the clip under the playhead as a panorama. */
@RunWith(RobolectricTestRunner.class)
public class VRFragmentTest {

    @Test
    public void vrSwitchMakesTheClipAPanorama() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_panorama).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.switchVR).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSceneList().get(0).getAllMedia().get(0).getPanoramaConfig());
        // Only the clip under the playhead, the first, is changed.
        assertNull(activity.getSceneList().get(1).getAllMedia().get(0).getPanoramaConfig());
    }

    @Test
    public void gyroscopeFollowsAgainWhenThePanelReopens() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The shadow SensorManager reports only sensors added to it, so a gyroscope is added
        // before the panel looks for one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        activity.findViewById(R.id.rb_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_panorama).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.switchVR).performClick();
        activity.findViewById(R.id.switchGyroscope).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the volume panel replaces the panorama panel, so the next click reopens the
        // panorama panel from scratch.
        activity.findViewById(R.id.btn_volume_volume).performClick();   // the volume panel takes its place
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_panorama).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A listener must be present after reopening, showing the gyroscope switch state brought
        // sensor listening back.
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
    }
}
