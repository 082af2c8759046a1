/*
 * Runs `DraftManager` against a bare activity and a fresh `EditDataHandler`, with a listener that
 * supplies an empty scene list, no editor view and a 720×1280 size. Saves finish off the calling
 * thread, so each test waits on a latch that the listener's `onEnd` releases. It then checks the
 * draft through `SdkEntry`'s list, query, rename and delete calls. `openEditor` must run first, as
 * it sets up the SDK, the listener and the latch.
 */
package com.pelvovik.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alvaza.VirtualVideoView;
import com.alvaza.models.Scene;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditDataHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Draft autosave and draft box: the editor's data is saved as a draft, then listed, renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class DraftManagerTest {

    /**
     * Made anew by each `openEditor` and released once by the listener's `onEnd`, when a save has
     * finished.
     */
    private CountDownLatch ended;

    private EditDataHandler openEditor() {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditDataHandler data = new EditDataHandler(activity, null, null);
        ended = new CountDownLatch(1);
        DraftManager.getInstance().setListener(new DraftManager.OnDraftListener() {
            public EditDataHandler getHandler() { return data; }
            public List<Scene> getScene() { return new ArrayList<>(); }
            public VirtualVideoView getEditor() { return null; }
            public void onEnd() { ended.countDown(); }
            public int getWidth() { return 720; }
            public int getHeight() { return 1280; }
        });
        // The manager starts with no current draft, so the save that follows adds a draft, as the
        // before + 1 counts check.
        DraftManager.getInstance().setShortInfo(null);
        return data;
    }

    /**
     * Scans the whole draft list for the given id and returns null when no draft has it.
     */
    private static IShortVideoInfo find(int id) {
        for (IShortVideoInfo info : SdkEntry.getDraftList(null)) {
            if (info.getId() == id) return info;
        }
        return null;
    }

    @Test
    public void savedDraftIsListedRenamedAndDeleted() throws Exception {
        openEditor();
        int before = SdkEntry.getDraftList(null).size();
        DraftManager.getInstance().onSaveDraftAllCompulsory();
        // The save finishes asynchronously, so the test waits up to 10 s for `onEnd` before
        // reading the draft.
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        // The draft's id is read before `onExit`.
        int id = DraftManager.getInstance().getShortVideoInfoImp().getId();
        DraftManager.getInstance().onExit();

        List<IShortVideoInfo> drafts = SdkEntry.getDraftList(RuntimeEnvironment.getApplication());
        assertEquals(before + 1, drafts.size());
        assertEquals(id, drafts.get(0).getId());                  // newest first
        IShortVideoInfo draft = drafts.get(0);
        assertFalse(draft.getName().isEmpty());
        // The draft's base path is a folder on disk, and deleting the draft must remove it as
        // well.
        File folder = new File(draft.getBasePath());
        assertTrue(folder.isDirectory());

        assertTrue(SdkEntry.updateNameDraft("Beach day", draft));
        assertEquals("Beach day", SdkEntry.queryOne(null, id).getName());
        assertTrue(SdkEntry.deleteDraft(null, draft));
        assertNull(find(id));
        assertEquals(before, SdkEntry.getDraftList(null).size());
        assertFalse(folder.exists());
    }

    @Test
    public void stepAutosaveAndLaterSavesKeepOneDraft() throws Exception {
        openEditor();
        int before = SdkEntry.getDraftList(null).size();
        DraftManager.getInstance().onSaveDraft(7);       // a step's autosave makes the draft
        // Both calls save to the same draft, so the list grows by one, not two.
        DraftManager.getInstance().onSaveDraftAll();     // leaving the editor saves the same one again
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        assertEquals(before + 1, SdkEntry.getDraftList(null).size());
        IShortVideoInfo draft = find(DraftManager.getInstance().getShortVideoInfoImp().getId());
        assertNotNull(draft);
        // An empty name is refused.
        assertFalse(SdkEntry.updateNameDraft("", draft));
        DraftManager.getInstance().onExit();
        assertTrue(SdkEntry.deleteDraft(null, draft));
        // A second delete of the same draft reports failure, and a query by its id finds nothing.
        assertFalse(SdkEntry.deleteDraft(null, draft));  // already gone
        assertNull(SdkEntry.queryOne(null, draft.getId()));
    }
}
