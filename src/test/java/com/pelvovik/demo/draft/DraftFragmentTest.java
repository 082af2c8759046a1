/*
 * Robolectric tests that drive the draft box and the backup queue inside a bare FragmentActivity,
 * after the app's SDK has been started through AppInit. The first test inserts a draft through
 * DraftManager and waits for the box to load it. It then renames and deletes the draft through the
 * row menu's dialogs, checking both the visible rows and the copy SdkEntry returns. The backup
 * tests feed DraftUpload items to UploadFragment and watch what reaches its UploadListener and
 * whether the backup button is enabled. The last test checks that LineProView invalidates itself
 * when given a gradient.
 */
package com.pelvovik.demo.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.ui.LineProView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The draft box lists the drafts of its type; its row menu renames and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class DraftFragmentTest {

    /**
     * Polls up to 300 times with a 50 ms sleep, so about 15 seconds at most, idling the main
     * looper after each sleep so that results posted from background work get delivered; on
     * timeout it returns quietly and the caller's assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Looks only at the list's attached child views, so a row that is not laid out is not found
     * and null comes back, which makes the caller fail with a NullPointerException.
     */
    private static View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tvName)).getText().toString())) return row;
        }
        return null;
    }

    /**
     * A dialog's RecyclerView has no child views until it is measured and laid out, so the option
     * list is sized by hand before its child at the given zero-based index is clicked.
     */
    private static void chooseMenu(View row, int option) {
        row.findViewById(R.id.ivMore).performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rv_option);
        options.measure(0, 0);
        options.layout(0, 0, 400, 800);
        options.getChildAt(option).performClick();
    }

    @Test
    public void draftsAreListedRenamedAndDeleted() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        ShortVideoInfoImp draft = new ShortVideoInfoImp(System.currentTimeMillis(), 3f);
        draft.setName("Beach");
        // The count is taken after the insert, so it includes the new draft, and only type 0
        // drafts are counted because the box below is opened for type 0.
        DraftManager.getInstance().insert(draft);
        long count = SdkEntry.getDraftList(null).stream().filter(d -> d.getExtDraftType() == 0).count();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        DraftFragment box = DraftFragment.newInstanceType(0, -1, 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, box).commitNow();
        // The box loads its drafts asynchronously, so the test waits until its item count reaches
        // the expected count before reading the list.
        waitFor(() -> box.getItemCount() == count);
        assertEquals(count, box.getItemCount());
        RecyclerView list = host.findViewById(R.id.recyclerView);

        // Option 2 of the row menu opens the rename dialog, whose name field is filled and then
        // confirmed.
        chooseMenu(rowOf(list, "Beach"), 2);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etName)).setText("Trip");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        // Idling runs the posted refresh, so the row text reads the new name before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The new name is checked both in storage and in the list row, so a change that reached
        // only one of them fails.
        assertEquals("Trip", SdkEntry.queryOne(host, draft.getId()).getName());
        assertEquals("Trip", ((TextView) rowOf(list, "Trip").findViewById(R.id.tvName)).getText().toString());

        // Option 3 asks for deletion, and the confirmation AlertDialog's positive button confirms
        // it; the removal completes asynchronously, hence the wait for one item fewer.
        chooseMenu(rowOf(list, "Trip"), 3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> box.getItemCount() == count - 1);
        assertEquals(count - 1, box.getItemCount());
        // queryOne returning null shows the draft is gone from storage, not only from the list.
        assertNull(SdkEntry.queryOne(host, draft.getId()));
    }

    /** The backup queue takes a waiting draft that sits between backed-up ones next. */
    @Test
    public void backupTakesTheWaitingDraftBetweenBackedUpOnes() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        // Drafts 1 and 3 carry a ubid and draft 3 is also marked successful, while draft 2 has
        // none, so only draft 2 is expected to be handed over.
        DraftUpload first = upload(1, "u1"), waiting = upload(2, null), last = upload(3, "u3");
        last.setStatue(DraftUpload.STATUE_SUCCESS);
        List<ShortVideoInfoImp> backedUp = new ArrayList<>();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        UploadFragment queue = UploadFragment.newInstance();
        // The listener records every draft the queue hands over, so the assertion checks both
        // which draft was sent and that it was the only one.
        queue.setUploadListener(new UploadListener() {
            public void backupDraft(ShortVideoInfoImp info) { backedUp.add(info); }
            public void onBack() { }
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, queue).commitNow();
        queue.addUploadList(Arrays.asList(first, waiting, last));
        // The assertion follows the click without idling the looper, so the hand-over is expected
        // to happen synchronously within the click.
        host.findViewById(R.id.btn_backup).performClick();
        assertEquals(Arrays.asList(waiting.getInfo()), backedUp);
    }

    /** A draft whose backup failed, tapped to retry once the run has ended, can be backed up again. */
    @Test
    public void failedDraftTappedForRetryEnablesBackup() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        UploadFragment queue = UploadFragment.newInstance();
        queue.setUploadListener(new UploadListener() {
            public void backupDraft(ShortVideoInfoImp info) { }
            public void onBack() { }
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, queue).commitNow();
        // A single draft without a ubid, so it waits for backup.
        queue.addUploadList(Arrays.asList(upload(1, null)));
        View backup = host.findViewById(R.id.btn_backup);
        backup.performClick();
        // Ending the run with a failure result marks the draft as failed; once the looper is idled
        // the button must stay disabled.
        queue.uploadEnd(false, 0, "offline");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(backup.isEnabled());
        ((RecyclerView) host.findViewById(R.id.rv_upload)).getChildAt(0).findViewById(R.id.iv_statue).performClick();
        // Tapping the failed row's status icon has to re-enable the button at once, with no idling
        // in between.
        assertTrue(backup.isEnabled());
    }

    /**
     * Wraps a fresh draft with the given id; a null ubid leaves it waiting, and a non-null one is
     * what the first backup test counts as already backed up.
     */
    private static DraftUpload upload(int id, String ubid) {
        ShortVideoInfoImp draft = new ShortVideoInfoImp(System.currentTimeMillis(), 3f);
        draft.setId(id);
        draft.setUBid(ubid);
        return new DraftUpload(draft);
    }

    /** A gradient put on the backup's progress bar is drawn at once, without waiting for more progress. */
    @Test
    public void progressGradientIsDrawn() {
        // The activity is set up but not made visible; the bar only needs to be attached as
        // content.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LineProView bar = new LineProView(activity);
        activity.setContentView(bar);
        shadowOf(Looper.getMainLooper()).idle();
        // The flag is cleared after the first layout pass, so only an invalidation caused by
        // setOutGradient can make the assertion pass.
        shadowOf(bar).clearWasInvalidated();
        bar.setOutGradient(Color.RED, Color.BLUE);
        // Idling first also counts an invalidation that was posted rather than made directly.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(bar).wasInvalidated());
    }
}
