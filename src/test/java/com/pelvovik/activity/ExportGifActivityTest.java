/*
 * Builds a one-scene draft from a 16x16 PNG written into the app's files directory, inserts it
 * with DraftManager and opens ExportGifActivity through ExportGifContract's intent carrying the
 * draft's id. One test presses export and polls toasts until the export-failed text appears, then
 * checks the unknown-id and cancelled-result paths. The other test drags the trim bar's start
 * handle and compares the preview's position with the selected start. Both tests wait by sleeping
 * and idling the main looper in bounded loops, because the state they check does not appear after
 * a single idle.
 */
package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.pelvovik.R;
import com.pelvovik.contracts.ExportGifContract;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.ui.extrangseekbar.TrimRangeSeekbarPlus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The GIF screen opens the editor's draft and its export ends at the engine's licence refusal. */
@RunWith(RobolectricTestRunner.class)
public class ExportGifActivityTest {

    /**
     * Collects the text of every TextView under a view, depth first, each followed by a space. A
     * TextView returns its own text without looking further, and a view that is neither a TextView
     * nor a group yields an empty string. For example, a group holding TextViews "a" and "b" gives
     * "a b ".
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
    public void gifExportOfADraftIsRefused() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        // This plain Activity only supplies a Context for files, for the MediaObject and for the
        // contract's intent; it is not the editor screen.
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(editor.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(new MediaObject(editor, photo.getAbsolutePath()));
        ShortVideoInfoImp draft = new ShortVideoInfoImp(System.currentTimeMillis(), 3f);
        ArrayList<Scene> scenes = new ArrayList<>();
        scenes.add(scene);
        draft.setSceneList(scenes);
        // The draft must be in DraftManager before the GIF screen starts, because the intent
        // carries only its id.
        DraftManager.getInstance().insert(draft);

        Intent intent = new ExportGifContract().createIntent(editor, new ExportGifContract.IParam(draft.getId(), true));
        ExportGifActivity gif = Robolectric.buildActivity(ExportGifActivity.class, intent).setup().get();
        assertFalse(gif.isFinishing());
        gif.findViewById(R.id.btnExport).performClick();
        String shown = "";
        // Polls up to 300 rounds of 50 ms, about 15 s, reading the newest toast's view text each
        // round. A toast without a view is skipped.
        for (int i = 0; i < 300 && !shown.contains(gif.getString(R.string.export_failed)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null && toast.getView() != null) shown = texts(toast.getView());
        }
        // The collected text is the assertion message, so a failure shows what the toast actually
        // said.
        assertTrue(shown, shown.contains(gif.getString(R.string.export_failed)));
        assertFalse(gif.isFinishing());                                     // no GIF is handed back

        // Here -1 is passed as the draft id, and the screen must finish during setup.
        Intent missing = new ExportGifContract().createIntent(editor, new ExportGifContract.IParam(-1, true));
        assertTrue(Robolectric.buildActivity(ExportGifActivity.class, missing).setup().get().isFinishing());
        // A cancelled result with no intent parses to null.
        assertNull(new ExportGifContract().parseResult(Activity.RESULT_CANCELED, null));
    }

    /** Letting go of the start handle shows the picture at the start the bar selected. */
    @Test
    public void releasedStartHandleSeeksToTheTrimStart() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(editor.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(new MediaObject(editor, photo.getAbsolutePath()));
        ShortVideoInfoImp draft = new ShortVideoInfoImp(System.currentTimeMillis(), 3f);
        ArrayList<Scene> scenes = new ArrayList<>();
        scenes.add(scene);
        draft.setSceneList(scenes);
        DraftManager.getInstance().insert(draft);
        Intent intent = new ExportGifContract().createIntent(editor, new ExportGifContract.IParam(draft.getId(), true));
        ExportGifActivity gif = Robolectric.buildActivity(ExportGifActivity.class, intent).setup().get();
        TrimRangeSeekbarPlus bar = gif.findViewById(R.id.m_extRangeSeekBar);
        // Waits up to 100 rounds of 50 ms for the bar to be visible with a positive selected
        // maximum. Dragging before that would act on an empty range.
        for (int i = 0; i < 100 && (bar.getVisibility() != View.VISIBLE || bar.getSelectedMaxValue() <= 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The drag starts at x 8, at the left end, and moves to a tenth of the bar's width at
        // mid-height. For a 1000-pixel bar the handle is released at x 100.
        float y = bar.getHeight() / 2f, x = bar.getWidth() / 10f;
        long now = SystemClock.uptimeMillis();
        // All three events share the same down time, and their event times step 50 ms apart,
        // giving the order down, move, up.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 8, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        int start = bar.getSelectedMinValue();
        // Requiring a start above 100 proves the handle moved, so a zero start cannot pass the
        // seek check trivially.
        assertTrue(String.valueOf(start), start > 100);
        VirtualVideoView preview = gif.findViewById(R.id.epvPreview);
        // The preview position is multiplied by 1000 to compare in the bar's units, with 30
        // allowed for rounding. For example, a start of 300 passes with a position between 0.27
        // and 0.33.
        assertEquals(start, preview.getCurrentPosition() * 1000, 30);   // not a handle's width of time earlier
    }
}
