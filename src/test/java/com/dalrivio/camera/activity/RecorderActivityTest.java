package com.dalrivio.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalrivio.camera.R;
import com.dalrivio.camera.api.SdkEntry;
import com.dalrivio.camera.fragment.CameraMenuFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/**
 * S4: the photo camera entry (which, unlike record(), does not ask the licence check first)
 * opens the recorder with its menu over the camera preview; the recorder's own licence check
 * keeps the camera from being reported ready, so the shutter takes no picture and hands nothing back. Its Filter
 * panel lists the filters of every category of the editor resource service (its stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderActivityTest {

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @Test
    public void photoCameraOpensButTakesNoPictureBehindTheLicence() throws Exception {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        SdkEntry.initialize(app, null, app.getCustomPath());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEntry.onPhotoCamera(editor, 602);
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(2, started.getIntExtra(RecorderActivity.PARAM_ONLY_MODE, 0));
        RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        CameraMenuFragment menu = (CameraMenuFragment) recorder.getSupportFragmentManager().getFragments().get(0);
        ViewGroup preview = (ViewGroup) ((ViewGroup) ((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(1, preview.getChildCount());                          // the camera preview is set up
        menu.getView().findViewById(R.id.btnRecorder).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(recorder.isFinishing());
        assertNull(shadowOf(recorder).getResultIntent());

        recorder.findViewById(R.id.ll_filter).performClick();
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 200 && found.isEmpty(); i++) {   // the second category's filter
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            recorder.getWindow().getDecorView().findViewsWithText(found, "Gray", View.FIND_VIEWS_WITH_TEXT);
        }
        assertFalse(found.isEmpty());
    }
}
