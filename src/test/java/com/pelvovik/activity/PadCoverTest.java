/*
 * Drives the tablet editor's cover flow from start to finish. Clicking the cover tool must start
 * the cover screen for a result. The test builds that screen from the captured intent, seeks its
 * root fragment and exports. It then hands the screen's result back to the editor and reads the
 * cover info from the draft that DraftManager holds. Each step that waits polls the main looper
 * with short sleeps, since the work completes later.
 */
package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelvovik.R;
import com.pelvovik.fragment.cover.CoverRootFragment;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.MediaCoverInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** On the tablet editor: the cover tool opens the cover screen; the frame picked there becomes the draft's cover. */
@RunWith(RobolectricTestRunner.class)
public class PadCoverTest {

    @Test
    public void pickedFrameBecomesTheCover() throws Exception {
        PadEditActivity pad = EditActivityTest.open(PadEditActivity.class, 2);
        pad.findViewById(R.id.rb_cover).performClick();
        ShadowActivity.IntentForResult started = null;
        // Polls at most 200 times at 50 ms, about 10 s in all. Each pass idles the main looper so
        // posted work runs, and the loop stops as soon as a for-result start is recorded.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(pad).getNextStartedActivityForResult();
        }
        assertNotNull(started);
        assertEquals(615, started.requestCode);
        // The cover screen is built from the very intent the editor sent, so it sees the same
        // extras the editor put in.
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, started.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        CoverRootFragment root = (CoverRootFragment) cover.getSupportFragmentManager().findFragmentById(R.id.fragment);
        root.seekTo(4500);                                     // the frame 4.5 s in, in the second clip
        cover.findViewById(R.id.btnExport).performClick();
        // Export completes later, and isFinishing turns true once the screen has closed. The wait
        // is capped at 300 × 50 ms, about 15 s.
        for (int i = 0; i < 300 && !cover.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
        // Plays the system's part: the cover screen's own result intent is handed to the editor,
        // matched to the request by the intent the editor started it with.
        shadowOf(pad).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(cover).getResultIntent());
        MediaCoverInfo info = null;
        for (int i = 0; i < 100 && (info == null || !info.isChange()); i++) {   // the draft is saved off the main thread
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            info = DraftManager.getInstance().getShortVideoInfoImp().getCoverInfo();
        }
        assertTrue(info.isChange() && info.isCoverVideo());
        // The cover time is kept in seconds, so the 4500 ms seek must come back as 4.5, give or
        // take 0.01.
        assertEquals(4.5f, info.getCoverTime(), 0.01f);
        assertNotNull(info.getCover());
    }
}
