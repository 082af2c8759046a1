/*
 * Checks that ReverseHandler.reverseVideo shows a menu dialog and reports its outcome through the
 * callback. The callback receives null both after the menu's first entry is chosen and after the
 * menu is cancelled. The clip is a 4096-byte file described to MediaMetadataRetriever as 1280x720
 * and 5000 ms. The handler runs against a plain Activity, and the results list collects each
 * callback value in order. find walks the dialog's views to click an entry by its label.
 */
package com.dalrivio.publik.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvaza.VirtualVideo;
import com.alvaza.models.Scene;
import com.dalrivio.publik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Reversing a clip asks how to treat its sound, then exports a reversed copy; the export is
 * behind the engine's licence check, which refuses here, so the editor gets no new scene. A
 * dismissed menu also answers "no scene".
 */
@RunWith(RobolectricTestRunner.class)
public class ReverseHandlerTest {

    /**
     * Depth-first, parent before children. Returns the first TextView whose text equals the label
     * exactly, or null if there is none. contentEquals compares characters, so styled text also
     * matches. Views that are neither a TextView nor a ViewGroup are skipped.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void reverseEndsAtTheLicenceCheck() throws Exception {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        File clip = new File(app.getFilesDir(), "clip.mp4");
        // The bytes are never parsed; the size and duration come from the metadata registered
        // below for this path.
        Files.write(clip.toPath(), new byte[4096]);
        DataSource ds = DataSource.toDataSource(clip.getPath());
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(clip.getPath());
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> results = new ArrayList<>();

        // results::add records every value the handler passes back, in order.
        new ReverseHandler(editor).reverseVideo(scene, results::add);
        Dialog menu = ShadowDialog.getLatestDialog();
        // The label is read from the string array rather than written out, so the lookup matches
        // whatever text that array holds.
        String first = app.getResources().getStringArray(R.array.vepub_reverse_menu)[0];
        find(menu.getWindow().getDecorView(), first).performClick();
        // Runs the work posted back to the main thread, where the callback arrives.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertNull(results.get(0));
        // Choosing an entry also closes the menu.
        assertTrue(!menu.isShowing());

        // A second run ends with a cancel instead of a choice.
        new ReverseHandler(editor).reverseVideo(scene, results::add);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two results after two runs shows the callback fires once per run, both times
        // with null.
        assertEquals(2, results.size());
        assertNull(results.get(1));
    }
}
