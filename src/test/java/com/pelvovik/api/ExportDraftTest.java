/*
 * Stores a fresh draft and exports it with a listener that records each callback as a string. The
 * export must return an .mp4 path, yet write no file and report only an end event carrying the
 * refusal. The second test checks that export rejects a null draft, and a draft whose id was set
 * by hand but never inserted, with InvalidArgumentException.
 */
package com.pelvovik.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.ShortVideoInfoImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Exporting a draft to MP4 reaches the engine, whose licence check refuses; no file is written. */
@RunWith(RobolectricTestRunner.class)
public class ExportDraftTest {

    @Test
    public void exportOfADraftEndsInTheLicenceRefusal() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShortVideoInfoImp draft = new ShortVideoInfoImp(System.currentTimeMillis(), 3f);
        draft.setName("clip");
        // A positive return from insert shows the draft is stored. The second test shows export
        // needs this.
        assertTrue(DraftManager.getInstance().insert(draft) > 0);

        List<String> events = new ArrayList<>();
        // The recorder adds "start", "progress" or "result info"; the expected list holds only the
        // end entry, so neither start nor progress is reported.
        String path = SdkEntry.onExportDraft(activity, draft, new ExportListener() {
            public void onExportStart() { events.add("start"); }
            public boolean onExporting(int progress, int max) { events.add("progress"); return true; }
            public void onExportEnd(int result, int extra, String info) { events.add(result + " " + info); }
        }, true);
        // A target path is returned even though the export ends in refusal and, as checked below,
        // nothing is written there.
        assertTrue(path.endsWith(".mp4"));
        // The end event's result code and info text are joined by one space, as the listener's
        // onExportEnd builds them.
        assertEquals("[-401 AlvaZa auth failed]", events.toString());
        assertFalse(new File(path).exists());
    }

    @Test
    public void exportNeedsAStoredDraft() {
        try {
            SdkEntry.onExportDraft(null, null, null, false);
            fail();
        } catch (InvalidArgumentException expected) {
        }
        ShortVideoInfoImp unsaved = new ShortVideoInfoImp(1L, 1f);
        // The id is set without inserting the draft, so no stored draft carries it; the
        // rejection's message must name 4242.
        unsaved.setId(4242);
        try {
            SdkEntry.onExportDraft(null, unsaved, null, false);
            fail();
        } catch (InvalidArgumentException expected) {
            assertTrue(expected.getMessage().contains("4242"));
        }
    }
}
