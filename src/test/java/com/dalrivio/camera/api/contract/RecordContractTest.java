package com.dalrivio.camera.api.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalrivio.camera.api.SdkEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The editor's "shoot" entry opens the camera recorder only past the engine's licence check,
 * which refuses in this app: nothing is started, with or without the recorder SDK set up. What the
 * recorder would hand back is read as the contract says: a photo before a video, "to album" as 10.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordContractTest {

    @Test
    public void shootEntryStopsAtTheLicenceCheck() {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();

        com.pelvovik.api.SdkEntry.record(editor, 601);
        assertNull(shadowOf(editor).getNextStartedActivity());

        SdkEntry.initialize(app, null, app.getCustomPath());
        assertNull(new RecordContract().createIntent(editor, false));
        SdkEntry.record(editor, 601);
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void recorderResultIsReadPhotoFirst() {
        RecordContract contract = new RecordContract();
        Intent both = new Intent().putExtra(SdkEntry.INTENT_KEY_PICTURE_PATH, "/p/a.jpg")
                .putExtra(SdkEntry.INTENT_KEY_VIDEO_PATH, "/p/a.mp4");
        assertEquals("/p/a.jpg", contract.parseResult(Activity.RESULT_OK, both));
        assertEquals("/p/a.mp4", contract.parseResult(Activity.RESULT_OK,
                new Intent().putExtra(SdkEntry.INTENT_KEY_VIDEO_PATH, "/p/a.mp4")));
        assertEquals("10", contract.parseResult(SdkEntry.RESULT_CAMERA_TO_ALBUM, null));
        assertNull(contract.parseResult(Activity.RESULT_CANCELED, both));
    }
}
