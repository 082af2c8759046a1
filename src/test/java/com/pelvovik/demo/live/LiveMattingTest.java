/*
 * Robolectric tests for segmentation in the live room and in the recorder's draw hook. The first
 * test starts a local ModelServer, points the app at it and opens LiveRoomActivity from the intent
 * that newInstance fires. It then picks the better mode and checks the toast, the exact files
 * requested and their order, the stored model bytes, the unpacked library, and that picking faster
 * afterwards moves the selection. The second test turns segmentation on in CameraMediaListener and
 * expects a positive result from a later draw call.
 */
package com.pelvovik.demo.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaza.models.ExtraDrawFrame;
import com.dalrivio.helper.PathUtils;
import com.dalrivio.publik.recorder.CameraMediaListener;
import com.pelvovik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.AppStart;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.stub.ModelServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Choosing the "better" matting mode in the live room fetches the matting library and the
 * model from the model server (its stand-in, named by "zone.model.url"), stores them where
 * the matting code looks, loads the library (the native stand-in) and tells the mode is applied; the mode is kept
 * (in the camera SDK's settings, opened when the app starts its SDKs), so "faster" then switches back.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMattingTest {

    /**
     * Joins the text of a view tree depth-first, adding a space after each TextView; views that
     * are neither TextView nor ViewGroup add nothing, so a toast's custom view is searched as well
     * as its plain text.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void betterModeDownloadsLibraryAndModelThenApplies() throws Exception {
        // The ABI folder follows the runtime's pointer size, and both the requested archive name
        // and the library's install path are built from it.
        String abi = android.os.Process.is64Bit() ? "arm64-v8a" : "armeabi-v7a";
        ModelServer server = new ModelServer();
        // Port 0 lets the system choose a free port.
        server.start(0);
        server.pointAppHere();
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            // newInstance only starts the room from the given activity, so the started intent is
            // captured and replayed into Robolectric's controller, giving the room the same
            // extras.
            LiveRoomActivity.newInstance(from, 700);
            Intent started = shadowOf(from).getNextStartedActivity();
            AppInit app = (AppInit) RuntimeEnvironment.getApplication();
            // The SDK is started and the permissions granted before the room is built, because its
            // creation runs inside setup().
            app.initializeSdk();
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
            LiveRoomActivity live = Robolectric.buildActivity(LiveRoomActivity.class, started).setup().get();
            // The looper is idled after onSegment so that the views it shows exist before llBetter
            // is clicked.
            live.onSegment();
            shadowOf(Looper.getMainLooper()).idle();
            live.findViewById(R.id.llBetter).performClick();
            String applied = live.getString(R.string.vemultitrack_mode_change_success), shown = "";
            // Polls up to 300 times with 50 ms sleeps, rebuilding the shown text from the newest
            // toast each time; the text is passed to the assertion so that a failure reports what
            // was actually displayed.
            for (int i = 0; i < 300 && !shown.contains(applied); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                Toast toast = ShadowToast.getLatestToast();
                if (toast != null) shown = ShadowToast.getTextOfLatestToast() + " " + (toast.getView() == null ? "" : texts(toast.getView()));
            }
            assertTrue(shown, shown.contains(applied));
            // Exact list equality means the archive is fetched first, then the bin and then the
            // param file, with no other requests.
            assertEquals(List.of("VEMatting_1.0/" + abi + ".zip", "VEMatting_1.0/model_1/model.bin", "VEMatting_1.0/model_1/model.param"), server.asked());
            File model = new File(PathUtils.getRdAssetPath(), "matting/model_1");
            // The stored model files must match the served bytes exactly, not merely exist.
            assertArrayEquals(server.file("VEMatting_1.0/model_1/model.bin"), Files.readAllBytes(new File(model, "model.bin").toPath()));
            assertArrayEquals(server.file("VEMatting_1.0/model_1/model.param"), Files.readAllBytes(new File(model, "model.param").toPath()));
            // The library is expected in the app's private VEMattingPlugin directory, under a
            // version folder and then the ABI folder.
            assertTrue(new File(live.getDir("VEMattingPlugin", Context.MODE_PRIVATE), "1.0/" + abi + "/libVETNN_wrapper.so").exists());

            assertTrue(live.findViewById(R.id.iv_better).isSelected());   // the mode is kept, so "faster" is a change
            live.findViewById(R.id.llFaster).performClick();
            // Idling lets the switch back to faster take effect before the two selection states
            // are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(live.findViewById(R.id.iv_faster).isSelected());
            assertFalse(live.findViewById(R.id.iv_better).isSelected());
        } finally {
            // Clearing the property and stopping the server sit in finally, so later tests never
            // reach this server even when an assertion fails.
            System.clearProperty("zone.model.url");
            server.stop();
        }
    }

    /** With segmentation on, the recorder's draw hook draws the frame under the segmenter's mask. */
    @Test
    public void recorderSegmentationDrawsTheMaskedFrame() throws Exception {
        // Only the providers are created here; the SDK is not started and no activity is opened.
        AppStart.createProviders();
        CameraMediaListener listener = new CameraMediaListener(null);
        listener.onSegment(true);
        ExtraDrawFrame frame = new ExtraDrawFrame();
        frame.width = 1280;
        frame.height = 720;
        // The first draw after turning segmentation on has no result checked; idling runs the work
        // it posted, after which the next draw must return a positive value.
        listener.onDrawFrame(frame, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(listener.onDrawFrame(frame, 1, null) > 0);
    }
}
