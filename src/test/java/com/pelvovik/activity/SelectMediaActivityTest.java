package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.Scene;
import com.pelvovik.api.SdkEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Picking media for the editor. The app's entry stops at the licence check; behind it the album
 *  hands the picked photo to the editor and passes the editor's result back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class SelectMediaActivityTest {

    /** The device's media library holding the photos at paths. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; tests set the paths beforehand,
         * and each query returns one row per path, in order.
         */
        public static String[] paths;
        /**
         * Returning true marks the provider as loaded, so Robolectric can register it.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            for (String path : paths) {
                // Each row holds three values: the path, the image media type and null. It
                // therefore fits only a projection of exactly three columns, because MatrixCursor
                // rejects a row of any other length.
                c.addRow(new Object[]{path, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, null});
            }
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pickedPhotoGoesToTheEditorAndItsResultComesBack() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEntry.selectMediaNew(main, 1020);
        assertNull(shadowOf(main).getNextStartedActivity());          // the licence check refuses

        // An 8×8 PNG in the app's files directory gives the album a real, decodable file at the
        // path the provider reports.
        File photo = new File(main.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Media.paths = new String[]{photo.getAbsolutePath()};
        // Registering under MediaStore.AUTHORITY routes MediaStore queries to Media, which answers
        // with Media.paths as set on the line above.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Grants both the per-media read permissions and the older storage permission, so
        // whichever one is checked at the emulated API level is already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Calling the activity's own starter skips the licence check that stopped
        // SdkEntry.selectMediaNew above, and records a for-result start on main.
        SelectMediaActivity.selectMediaNew(main, 1020);
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        SelectMediaActivity album = Robolectric.buildActivity(SelectMediaActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The views are found by position: the content root's first child holds the bar, then the
        // grid, and done is the bar's last child. Reordering that layout breaks these casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout bar = (LinearLayout) root.getChildAt(0);
        TextView done = (TextView) bar.getChildAt(bar.getChildCount() - 1);
        RecyclerView grid = (RecyclerView) root.getChildAt(1);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(done.isEnabled());
        // Measuring and laying out at 1080×1920 makes the RecyclerView create its item views;
        // before that it has no child to click.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();
        assertTrue(done.isEnabled());
        done.performClick();

        // Done must have started the editor for a result, carrying the picked photo as exactly one
        // scene.
        ShadowActivity.IntentForResult editor = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), editor.intent.getComponent().getClassName());
        ArrayList<Scene> scenes = editor.intent.getParcelableArrayListExtra("intent_extra_scene");
        assertEquals(1, scenes.size());
        // Stands in for the editor returning OK with an output path; the album is expected to
        // finish and pass that same extra on.
        shadowOf(album).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("edit_result", "/out/edit.mp4"));
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // The edit_result extra must arrive unchanged in the album's own result.
        assertEquals("/out/edit.mp4", shadowOf(album).getResultIntent().getStringExtra("edit_result"));
    }
}
