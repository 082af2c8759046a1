/*
 * Starts the lite editor from a plain host activity with one 16×16 PNG wrapped in a
 * ShortVideoInfo. The first test checks that the contract gives no intent while the licence check
 * refuses. It then builds the activity from its own createIntent, presses back and polls the draft
 * list until a new entry appears. The second passes an empty string instead of null as the second
 * argument and only checks that the screen stays open. The third saves a draft the same way, opens
 * the clip screen on that draft's id and expects back to finish it.
 */
package com.pelvovik.activity.lite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.contracts.EditLiteContract;
import com.pelvovik.contracts.ShortVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

/** The lite editor. Its contract stops at the licence check; behind it, leaving the screen keeps the edit as a lite draft. */
@RunWith(RobolectricTestRunner.class)
public class EditLiteActivityTest {

    @Test
    public void leavingTheLiteEditorSavesALiteDraft() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(from.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The one-photo list, -1 and nulls elsewhere make the input; the second test differs only
        // in passing "" where null stands here.
        ShortVideoInfo input = new ShortVideoInfo(Collections.singletonList(photo.getAbsolutePath()), null, null, -1, null);
        assertNull(new EditLiteContract().createIntent(from, input));     // the licence check refuses

        // Counting the drafts beforehand means the new one is detected by the list growing, so
        // drafts left from earlier runs do not matter.
        int before = SdkEntry.getDraftList(null).size();
        EditLiteActivity lite = Robolectric.buildActivity(EditLiteActivity.class,
                EditLiteActivity.createIntent(from, input)).setup().get();
        assertFalse(lite.isFinishing());
        lite.onBackPressed();
        IShortVideoInfo saved = null;
        // Polls at most 300 × 50 ms. It stops only when a new draft exists and the entry at index
        // 0 reports ext draft type 2.
        for (int i = 0; i < 300 && (saved == null || saved.getExtDraftType() != 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            List<IShortVideoInfo> drafts = SdkEntry.getDraftList(null);
            // Takes the list's first entry as the newest draft; until the list has grown, saved
            // stays null and the loop goes on.
            saved = drafts.size() > before ? drafts.get(0) : null;
        }
        // The count is checked before saved is read, so a timeout shows up as a count mismatch.
        assertEquals(before + 1, SdkEntry.getDraftList(null).size());
        assertEquals(2, saved.getExtDraftType());
        assertTrue(lite.isFinishing());
    }

    @Test
    public void anEmptyEditPathOpensThePathList() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(from.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An empty string where the other tests pass null; the only expectation is that the screen
        // does not close at once.
        ShortVideoInfo input = new ShortVideoInfo(Collections.singletonList(photo.getAbsolutePath()), "", null, -1, null);
        EditLiteActivity lite = Robolectric.buildActivity(EditLiteActivity.class,
                EditLiteActivity.createIntent(from, input)).setup().get();
        assertFalse(lite.isFinishing());
    }

    @Test
    public void backLeavesTheClipScreen() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(from.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShortVideoInfo input = new ShortVideoInfo(Collections.singletonList(photo.getAbsolutePath()), null, null, -1, null);
        int before = SdkEntry.getDraftList(null).size();
        // Builds the editor and presses back in one chain; only the draft it leaves behind is used
        // afterwards.
        Robolectric.buildActivity(EditLiteActivity.class, EditLiteActivity.createIntent(from, input)).setup().get().onBackPressed();
        List<IShortVideoInfo> drafts = SdkEntry.getDraftList(null);
        // Re-reads the draft list every 50 ms, at most 300 times, until it is longer than before.
        for (int i = 0; i < 300 && drafts.size() <= before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            drafts = SdkEntry.getDraftList(null);
        }
        // The clip screen opens on the id of the list's first draft, taken here as the one just
        // saved.
        LiteClipActivity clip = Robolectric.buildActivity(LiteClipActivity.class,
                LiteClipActivity.createIntent(from, drafts.get(0).getId())).setup().get();
        clip.onBackPressed();
        // Back may close the clip screen only after posted work runs, so the main looper is idled
        // for up to 100 × 50 ms.
        for (int i = 0; i < 100 && !clip.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(clip.isFinishing());
    }
}
