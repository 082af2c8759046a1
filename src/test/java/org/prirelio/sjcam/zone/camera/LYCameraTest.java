package org.prirelio.sjcam.zone.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.camera.NovatekCameraServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A Novatek camera pushes its status to LYCamera over the event socket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LYCameraTest {
    /** LYCamera reads the camera's address when it loads: point it where the camera tests expect it. */
    @ClassRule
    public static final TestRule CAMERA = CameraFixture.rule(new NovatekCameraServer());

    /** The camera's "photo taken" push (status 31) does not leave the app believing it records. */
    @Test
    public void photoTakenIsNotRecording() {
        LYCamera camera = new LYCamera();
        List<Integer> events = new ArrayList<>();
        camera.addEventListener(events::add);
        camera.onReadData("<Cmd>3020</Cmd><Status>31</Status>");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31, (int) events.get(0));
        assertFalse(camera.isRecording());
    }
}
