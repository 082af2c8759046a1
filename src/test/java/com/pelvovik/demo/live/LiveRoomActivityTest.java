/*
 * Robolectric tests of LiveRoomActivity, each opening the room the same way. A plain activity
 * calls newInstance, the intent it fires is captured, the SDK is started through AppInit and
 * permissions are granted, and then the room is built from that intent. A class rule from
 * EditorResourceFixture serves the background resources for every test, and CameraFixture.await
 * waits for panels that load asynchronously. The tests cover export with nothing recorded, the
 * filter panel after a failed category load, a background panel surviving recreation, and a
 * cropped album picture reaching the view model.
 */
package com.pelvovik.demo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.live.fragment.MediaFragment;
import com.pelvovik.fragment.recorder.RecorderToningFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The live room opens on the engine; its export with nothing recorded shows the error and opens no preview; its
 * background panel lists the editor resource service's backgrounds (its stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {

    /**
     * As a ClassRule the fixture is set up once before all tests in the class and torn down after
     * them.
     */
    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    /**
     * Same depth-first text gathering as in the matting test, so a toast's custom view and a
     * panel's nested texts can be searched.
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
    public void exportWithoutRecordingShowsTheError() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomActivity.newInstance(from, 700);
        Intent started = shadowOf(from).getNextStartedActivity();
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LiveRoomActivity live = Robolectric.buildActivity(LiveRoomActivity.class, started).setup().get();
        // The room must still be open after setup with these permissions granted, before export is
        // tried.
        assertFalse(live.isFinishing());
        live.onExport();
        String error = live.getString(R.string.loading_error), shown = "";
        // Polls up to 300 times with 50 ms sleeps, reading the newest toast's plain text and its
        // view's text until the error appears.
        for (int i = 0; i < 300 && !shown.contains(error); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null) shown = ShadowToast.getTextOfLatestToast() + " " + (toast.getView() == null ? "" : texts(toast.getView()));
        }
        assertTrue(shown, shown.contains(error));
        // No activity was started, so no preview was opened after the failed export.
        assertNull(shadowOf(live).getNextStartedActivity());

        live.findViewById(R.id.menu_background).performClick();
        CameraFixture.await(() -> live.findViewById(R.id.rv_data) != null);
        RecyclerView all = live.findViewById(R.id.rv_data);
        // It waits for at least 3 items and then asserts exactly 3, so an extra item still fails
        // the test.
        CameraFixture.await(() -> all.getAdapter().getItemCount() >= 3);
        assertEquals(3, all.getAdapter().getItemCount());   // the album's entry, then the stand-in's two backgrounds
    }

    /** With the filter categories failing to load, going from the filter panel to adjust and back keeps the room open. */
    @Test
    public void filterShownAgainAfterFailedLoad() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomActivity.newInstance(from, 700);
        Intent started = shadowOf(from).getNextStartedActivity();
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        // Loopback port 1, where no service is expected to listen, makes the category request fail
        // quickly with a connection error.
        SdkEntry.getSdkService().getUIConfig().mResTypeUrl = "http://127.0.0.1:1/api/v1/category/list";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LiveRoomActivity live = Robolectric.buildActivity(LiveRoomActivity.class, started).setup().get();
        live.onFilter();
        String failed = live.getString(R.string.load_http_failed);
        // The wait ends once the failure message shows up anywhere in the menu container's text.
        CameraFixture.await(() -> texts(live.findViewById(R.id.twoMenuFragment)).contains(failed));
        live.findViewById(R.id.tv_adjust).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toning fragment is reached by scanning the manager's fragments, and its filter tab
        // is clicked to go back to the filter panel.
        for (Fragment f : live.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecorderToningFragment) f.requireView().findViewById(R.id.tv_filter).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The test passes as long as the room did not finish after going from filter to adjust and
        // back.
        assertFalse(live.isFinishing());
    }

    /** The room recreated (turned) with its background panel open: the panel restored with it turns to its next page. */
    @Test
    public void restoredBackgroundPanelTurnsItsPages() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomActivity.newInstance(from, 700);
        Intent started = shadowOf(from).getNextStartedActivity();
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The controller is kept so that the same room can be recreated, and get() then returns
        // the new instance.
        ActivityController<LiveRoomActivity> room = Robolectric.buildActivity(LiveRoomActivity.class, started).setup();
        room.get().findViewById(R.id.menu_background).performClick();
        CameraFixture.await(() -> room.get().findViewById(R.id.rv_data) != null);
        // Recreation happens only after the panel's list exists, so the panel is restored with the
        // room.
        room.recreate();
        LiveRoomActivity live = room.get();
        live.findViewById(R.id.menu_background).performClick();   // the panels' row shown again
        // The pager is looked up inside the container's first child, which holds the restored
        // panel.
        ViewPager2 pages = ((ViewGroup) live.findViewById(R.id.twoMenuFragment)).getChildAt(0).findViewById(R.id.viewpager);
        CameraFixture.await(() -> pages.findViewById(R.id.rv_data) != null);
        // Turning to page 1 and idling must leave the pager there; a pager that lost its adapter
        // on restore would not stay on that page.
        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getCurrentItem());
    }

    /** A picture from the album, cropped and confirmed, goes in as the background with the crop it was given. */
    @Test
    public void croppedAlbumPictureKeepsItsCrop() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomActivity.newInstance(from, 700);
        Intent started = shadowOf(from).getNextStartedActivity();
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LiveRoomActivity live = Robolectric.buildActivity(LiveRoomActivity.class, started).setup().get();
        live.findViewById(R.id.menu_background).performClick();
        CameraFixture.await(() -> live.findViewById(R.id.rv_data) != null);
        // A 400 by 300 PNG in the cache directory plays the picture picked from the album.
        File picture = new File(live.getCacheDir(), "room.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        // The album result is sent straight to the MediaFragment under the album_result key, as if
        // the album activity had returned it.
        for (Fragment f : live.getSupportFragmentManager().getFragments()) {
            if (f instanceof MediaFragment) f.onActivityResult(MediaFragment.CODE_FOR_ADD_MEDIA, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("album_result", picked));
        }
        // The fragment is expected to start a crop activity for a result; its intent is taken so
        // that the crop result can be sent back to it.
        ShadowActivity.IntentForResult crop = shadowOf(live).getNextStartedActivityForResult();
        RectF cropped = new RectF(100, 0, 300, 300);
        // "show" is the whole unit rectangle and "crop" is x 100 to 300 by y 0 to 300, a 200 by
        // 300 area of the 400 by 300 picture.
        shadowOf(live).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("show", new RectF(0, 0, 1, 1)).putExtra("crop", cropped));
        shadowOf(Looper.getMainLooper()).idle();
        // The provider is keyed to the activity, so it returns the view model the room itself
        // uses.
        LiveRoomViewModel model = new ViewModelProvider(live).get(LiveRoomViewModel.class);
        // The first scene must carry exactly the crop rectangle that was sent back.
        assertEquals(cropped, model.getLiveRoomData().getSceneList().get(0).getClipRectF());
    }
}
