/*
 * Runs the album tab and related local-media screens against MediaStoreHost, a content provider
 * registered under the media authority. It answers queries from a static row map. It answers a
 * delete request by recording the URIs as pending and returning a PendingIntent, and the test then
 * consents or declines through the activity result registry. setUp grants media permissions, adds
 * a primary emulated volume and resets the store to one video and one photo. Most tests then open
 * the album tab, lay out its list so rows can be clicked, and select, filter, delete, edit, share
 * or play. Later tests cover the file-scanning media library and the picker.
 */
package org.prirelio.sjcam.zone.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.pelvovik.activity.EditActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.activity.OutSeaPlayVideoActivity;
import org.prirelio.sjcam.zone.adapter.NewMediaListAdapter;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.gpsparser.GPSModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.ui.activity.LocalMediaPickerActivity;
import org.prirelio.sjcam.zone.ui.activity.LocalMediaPreviewActivityV2;
import org.prirelio.sjcam.zone.ui.activity.MediaLibActivity;
import org.prirelio.sjcam.zone.ui.activity.SMainActivity;
import org.prirelio.sjcam.zone.ui.activity.SShareVideoActivity;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.MediaAllFile;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The album tab lists the camera's files kept in the app's DCIM folder from the phone's media store; tabs filter, a selection is deleted. */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaFragmentTest {

    /** The phone's media store (host): rows of the two collections; a delete request removes its rows once consented. */
    public static class MediaStoreHost extends ContentProvider {
        /**
         * Keyed by content URI in insertion order, so queries return rows in the order they were
         * added. The map is static so the provider instance Robolectric creates and the test read
         * the same map.
         */
        static final Map<Uri, Object[]> ROWS = new LinkedHashMap<>();
        /**
         * The URIs named by the last delete request. consent removes exactly these from ROWS. The
         * list is cleared only when a new request arrives, so the test can read it after the
         * request.
         */
        static final List<Uri> PENDING = new ArrayList<>();
        /**
         * Same order as the Object[] rows; index 4 is _data, which the GPS test rewrites with a
         * real file path.
         */
        static final String[] COLUMNS = {"_id", "_display_name", "_size", "date_added", "_data", "relative_path"};

        static void add(String kind, int id, String name) {
            ROWS.put(Uri.parse("content://media/external_primary/" + kind + "/media/" + id), new Object[]{id, name,
                    2048L, 1714982589L, "/storage/emulated/0/DCIM/SJCAM/fun/" + name, "DCIM/SJCAM/fun"});
        }

        /**
         * Acts as the user allowing the system's delete prompt: the pending URIs leave ROWS, and
         * later queries no longer return them.
         */
        static void consent() {
            PENDING.forEach(ROWS::remove);
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(COLUMNS);
            ROWS.forEach((u, row) -> {
                // Matches a row whose URI equals the query URI or lies under it. A collection URI
                // returns all its rows and an item URI returns one, and the added slash keeps
                // media/7 from matching media/70. Projection, selection, arguments and order are
                // ignored, so every row comes back with all six columns.
                if (u.equals(uri) || u.toString().startsWith(uri + "/")) {
                    c.addRow(row);
                }
            });
            return c;
        }
        /**
         * Handles the delete-request call. It reads the URIs from the clip_data ClipData, replaces
         * PENDING with them, and returns under result a PendingIntent that the app launches as an
         * IntentSender.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            ClipData clip = extras.getParcelable("clip_data");
            PENDING.clear();
            for (int i = 0; i < clip.getItemCount(); i++) {
                PENDING.add(clip.getItemAt(i).getUri());
            }
            Bundle out = new Bundle();
            // The intent's action is just the method name. Nothing is launched for real; the
            // shadow records the sender request for the test to answer.
            out.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
            return out;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        /**
         * Answers 1 or 0 by whether the URI was a row. The consent flow goes through call instead.
         */
        @Override public int delete(Uri uri, String s, String[] a) { return ROWS.remove(uri) == null ? 0 : 1; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Grants the per-type media read permissions, so the album's queries for images and video
        // are allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO);
        // Adds a mounted primary emulated volume at /storage/emulated/0, the root used by the
        // _data paths of the rows added below.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("emulated",
                new File("/storage/emulated/0"), "Phone", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).build());
        // ROWS is static and tests remove or rewrite rows, so each test starts from these two rows
        // again.
        MediaStoreHost.ROWS.clear();
        MediaStoreHost.add("video", 7, "2024_0506_080309_001.MP4");
        MediaStoreHost.add("images", 8, "2024_0506_090000_002.JPG");
        Robolectric.setupContentProvider(MediaStoreHost.class, "media");
    }

    /**
     * Bounded poll: up to 300 turns of 50 ms real sleep, each followed by a main-looper drain,
     * about 15 s in all. It returns quietly on timeout and leaves the failure to the next
     * assertion.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Selects the home page's second tab and drains the looper so its fragment is attached. If it
     * is not attached, the tag lookup returns null and the caller's first requireView throws.
     */
    static LocalMediaFragment openAlbum(SMainActivity main) {
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        return (LocalMediaFragment) main.getSupportFragmentManager().findFragmentByTag("Tab2Fragment");
    }

    @Test
    public void listsFiltersSelectsAndDeletes() throws Exception {
        SMainActivity main = Robolectric.buildActivity(SMainActivity.class).setup().get();
        LocalMediaFragment album = openAlbum(main);
        RecyclerView list = album.requireView().findViewById(R.id.recyclerView);
        TabLayout tabs = album.requireView().findViewById(R.id.tablayout);
        // The album loads its rows asynchronously, so the count is awaited before the assertion.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());   // the day's header, the video, the photo
        tabs.getTabAt(1).select();   // videos
        // Both rows share the same date_added value, so the videos filter leaves one header and
        // one file.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        tabs.getTabAt(0).select();   // all
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());

        album.requireView().findViewById(R.id.action_select).performClick();
        // isShown is read only after a second of looper time, so the bars have reached their end
        // state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the bottom rows' slide
        assertTrue(main.findViewById(R.id.action_delete).isShown());   // select mode: Delete/Edit in place of the tabs
        assertFalse(main.findViewById(R.id.layout_content_menu).isShown());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Lays the list out at 1080×1920 so view holders exist; without this,
        // findViewHolderForAdapterPosition returns null.
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();   // the video (newest first: header, photo, video)
        main.findViewById(R.id.action_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog lives in the fragment's child manager, not the activity's.
        DialogFragment ask = (DialogFragment) album.getChildFragmentManager().findFragmentByTag("DELETE_FILE");
        ask.requireView().findViewById(R.id.btn_positive).performClick();
        // Confirming does not delete directly: the app launches the IntentSender returned by
        // MediaStoreHost.call, and the shadow records that launch with the request code used to
        // answer it.
        ShadowActivity.IntentSenderRequest consent = shadowOf(main).getLastIntentSenderRequest();
        // Only the picked video's URI was sent, as a one-item clip.
        assertEquals("[content://media/external_primary/video/media/7]", MediaStoreHost.PENDING.toString());
        MediaStoreHost.consent();   // the user allows the system to delete the file
        // Dispatching through the activity's result registry delivers RESULT_OK to the launcher
        // the app registered for that request code.
        main.getActivityResultRegistry().dispatchResult(consent.requestCode, Activity.RESULT_OK, null);
        // The album reloads from the store, which no longer holds row 7.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());   // the header and the photo
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(main.findViewById(R.id.layout_content_menu).isShown());   // select mode left: the tabs are back
        assertFalse(main.findViewById(R.id.action_delete).isShown());
    }

    /** Select all after one file was picked by hand counts each file once. */
    @Test
    public void selectAllAfterOnePickCountsEachFileOnce() throws Exception {
        SMainActivity main = Robolectric.buildActivity(SMainActivity.class).setup().get();
        LocalMediaFragment album = openAlbum(main);
        RecyclerView list = album.requireView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 3);
        album.requireView().findViewById(R.id.action_select).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // With the video already picked, select-all must count two, not three.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();   // the video
        album.requireView().findViewById(R.id.tv_select_all).performClick();
        // The expected title is literal English, so this check follows the default locale's
        // string.
        assertEquals("2 selected", ((android.widget.TextView) album.requireView().findViewById(R.id.tv_title)).getText().toString());
    }

    /** Declining the system's delete prompt keeps the video's cover thumbnail. */
    @Test
    public void declinedDeleteKeepsTheCover() throws Exception {
        // Creates an empty cover file named after the video, in the temp folder under the app's
        // files dir.
        File cover = new File(app.getFilesDir(), "SJCAM/temp/2024_0506_080309_001.jpg");
        cover.getParentFile().mkdirs();
        new FileOutputStream(cover).close();
        SMainActivity main = Robolectric.buildActivity(SMainActivity.class).setup().get();
        LocalMediaFragment album = openAlbum(main);
        RecyclerView list = album.requireView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 3);
        album.requireView().findViewById(R.id.action_select).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();   // the video
        main.findViewById(R.id.action_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) album.getChildFragmentManager().findFragmentByTag("DELETE_FILE")).requireView()
                .findViewById(R.id.btn_positive).performClick();
        ShadowActivity.IntentSenderRequest consent = shadowOf(main).getLastIntentSenderRequest();
        // RESULT_CANCELED is the user declining. consent is never called, so ROWS keeps the video
        // and its cover must stay as well.
        main.getActivityResultRegistry().dispatchResult(consent.requestCode, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cover.exists());
    }

    /** A subfolder among the saved video covers does not stop the album from listing. */
    @Test
    public void coverFolderWithSubfolderStillLists() throws Exception {
        // Leaves an empty subdirectory in the cover folder; the album must still list all three
        // rows.
        new File(AppInit.getContext().getFilesDir(), "SJCAM/temp/old").mkdirs();
        SMainActivity main = Robolectric.buildActivity(SMainActivity.class).setup().get();
        RecyclerView list = openAlbum(main).requireView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** In the videos tab, picking the day's only video marks its day header as picked. */
    @Test
    public void pickInVideosTabSelectsItsDay() throws Exception {
        SMainActivity main = Robolectric.buildActivity(SMainActivity.class).setup().get();
        LocalMediaFragment album = openAlbum(main);
        RecyclerView list = album.requireView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 3);
        ((TabLayout) album.requireView().findViewById(R.id.tablayout)).getTabAt(1).select();   // videos
        await(() -> list.getAdapter().getItemCount() == 2);
        album.requireView().findViewById(R.id.action_select).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();   // the video, under its header
        // In the videos-only list, row 0 is the header of the video's day.
        assertTrue(((NewMediaListAdapter) list.getAdapter()).getItem(0).isSelect());
    }

    /** The album's edit button imports the selected video into the editor; the editor's result opens the share screen. */
    @Test
    public void editOpensEditorAndItsResultPlays() throws Exception {
        // Creates an empty file under the video row's name in the external storage's DCIM folder,
        // for the edit flow to find.
        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/SJCAM/fun/2024_0506_080309_001.MP4");
        clip.getParentFile().mkdirs();
        clip.createNewFile();
        // Robolectric's MediaMetadataRetriever shadow answers only for registered DataSources.
        // These four keys give rotation 0, 1920×1080 and 5000 ms.
        DataSource ds = DataSource.toDataSource(clip.getPath());   // what the phone's media framework reads from the file
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        SMainActivity main = Robolectric.buildActivity(SMainActivity.class).setup().get();
        LocalMediaFragment album = openAlbum(main);
        RecyclerView list = album.requireView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 3);
        album.requireView().findViewById(R.id.action_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();   // the video (newest first: header, photo, video)
        main.findViewById(R.id.action_edit).performClick();
        // peek leaves the intent queued, so the get below can still take it.
        await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult editor = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), editor.intent.getComponent().getClassName());
        // The editor's reply carries the edited path under edit_result. The album must pass it
        // unchanged to the share screen as ACTION_PATH.
        main.getActivityResultRegistry().dispatchResult(editor.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("edit_result", "/sdcard/Movies/edited.mp4"));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(SShareVideoActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("/sdcard/Movies/edited.mp4", share.getStringExtra(SShareVideoActivity.ACTION_PATH));
    }

    /** Tapping a file opens its preview, whose share button hands the file to the system's share sheet. */
    @Test
    public void previewSharesTheFile() throws Exception {
        SMainActivity main = Robolectric.buildActivity(SMainActivity.class).setup().get();
        LocalMediaFragment album = openAlbum(main);
        RecyclerView list = album.requireView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();   // the video
        // Outside select mode, a tap starts the preview for a result.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LocalMediaPreviewActivityV2.class.getName(), open.getComponent().getClassName());

        LocalMediaPreviewActivityV2 preview = Robolectric.buildActivity(LocalMediaPreviewActivityV2.class, open).setup().get();
        preview.findViewById(R.id.action_share).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        // The started intent is a chooser, and the ACTION_SEND intent is wrapped inside it under
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        // The shared stream is the video row's store URI, not a file path.
        assertEquals(Uri.parse("content://media/external_primary/video/media/7"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The album plays a video that carries a GPS track (the A50 mark) on the map player, which gets its fixes. */
    @Test
    public void gpsVideoOpensMapPlayerWithItsTrack() throws Exception {
        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/SJCAM/fun/2024_0506_080309_001.MP4");
        clip.getParentFile().mkdirs();
        // Three CRLF-terminated NMEA RMC sentences followed by the mark: two have status A and one
        // has status V.
        try (FileOutputStream out = new FileOutputStream(clip)) {   // the track as the camera writes it, then the mark
            out.write(("$GPRMC,080309.00,A,2230.0000,N,11354.0000,E,10.0,45.0,060524,,,A*58\r\n"
                    + "$GNRMC,080310.00,A,2236.0000,N,11400.0000,E,20.0,46.0,060524,,,A*4E\r\n"
                    + "$GPRMC,080311.00,V,2236.0000,N,11400.0000,E,0.0,0.0,060524,,,N*49\r\nSJA50").getBytes("US-ASCII"));
        }
        // Points the video row's _data, at index 4, at the written clip, so the album reads this
        // file.
        MediaStoreHost.ROWS.get(Uri.parse("content://media/external_primary/video/media/7"))[4] = clip.getPath();
        SMainActivity main = Robolectric.buildActivity(SMainActivity.class).setup().get();
        LocalMediaFragment album = openAlbum(main);
        RecyclerView list = album.requireView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();   // the video
        shadowOf(main).getNextStartedActivity();
        ActivityController<LocalMediaPreviewActivityV2> opened = Robolectric.buildActivity(LocalMediaPreviewActivityV2.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup();
        LocalMediaPreviewActivityV2 preview = opened.get();
        // ViewPager2's first child is its inner RecyclerView, which holds the pages' view holders.
        RecyclerView pages = (RecyclerView) ((ViewPager2) preview.findViewById(R.id.viewPager2)).getChildAt(0);
        pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.action_play).performClick();
        await(() -> shadowOf(preview).peekNextStartedActivity() != null);

        Intent player = shadowOf(preview).getNextStartedActivity();
        assertEquals(OutSeaPlayVideoActivity.class.getName(), player.getComponent().getClassName());
        // The parsed track is handed over through a static field on SMainActivity.
        GPSModel[] track = SMainActivity.gpsModel;
        assertEquals(2, track.length);   // the fixes; the void one is left out
        // From the second sentence: 2236.0000 N is 22° 36′, i.e. 22 + 36/60 = 22.6, and 11400.0000
        // E is 114° 0′, i.e. 114.0.
        assertEquals(22.6, track[1].Latitude, 1e-9);
        assertEquals(114.0, track[1].Longitude, 1e-9);
        // Matches the seconds digits of the sentence's time field, 080310.
        assertEquals(10, track[1].Second);
        Robolectric.buildActivity(OutSeaPlayVideoActivity.class, player).setup();
        // 20.0 knots × 1.852 = 37.04 km/h. It is read only after the player has been built.
        assertEquals(37.04f, track[1].Speed, 0.001f);   // the player reads the track: 20 knots shown as km/h
        opened.destroy();   // back in the album, which opens the next preview only once this one is gone
    }

    /** The local media library regroups after a preview's delete only when the main thread takes the new groups. */
    @Test
    public void mediaLibRegroupsOnTheMainThread() throws Exception {
        // Creates real files in public DCIM. The two different days give four rows, while the
        // store rows all share one day, so this screen's list comes from these files.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SJCAM/fun");
        dir.mkdirs();
        new File(dir, "2024_0506_080309_001.JPG").createNewFile();
        new File(dir, "2024_0507_090000_002.JPG").createNewFile();
        MediaLibActivity screen = Robolectric.buildActivity(MediaLibActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        await(() -> grid.getAdapter().getItemCount() == 4);   // two days, each a header and its photo
        EventModel deleted = new EventModel("updateview", 0);   // the preview deleted the newest photo
        deleted.setObj(0);
        EventBusUtils.post(deleted);
        // A real sleep with no looper drain, so nothing posted to the main thread has run yet and
        // the count must still be 4.
        Thread.sleep(500);   // the regrouping runs meanwhile
        assertEquals(4, grid.getAdapter().getItemCount());   // the grid's groups change only with its notice
        // Draining the looper now delivers the regrouped list: one header and one photo remain.
        await(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    /** Once the preview deletes the local media library's last photo, the grid shows none. */
    @Test
    public void mediaLibEmptiesAfterItsLastPhotoIsDeleted() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SJCAM/fun");
        dir.mkdirs();
        new File(dir, "2024_0506_080309_001.JPG").createNewFile();
        MediaLibActivity screen = Robolectric.buildActivity(MediaLibActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        await(() -> grid.getAdapter().getItemCount() == 2);   // the day's header and the photo
        EventModel deleted = new EventModel("updateview", 0);
        deleted.setObj(0);
        EventBusUtils.post(deleted);
        // Deleting the only photo removes its header too, leaving no rows.
        await(() -> grid.getAdapter().getItemCount() == 0);
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    /** After the library's only photo is deleted in select mode, the menu item still leaves select mode. */
    @Test
    public void mediaLibLeavesSelectModeAfterDeletingAll() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SJCAM/fun");
        dir.mkdirs();
        new File(dir, "2024_0506_080309_001.JPG").createNewFile();
        MediaLibActivity screen = Robolectric.buildActivity(MediaLibActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        await(() -> grid.getAdapter().getItemCount() == 2);
        // Drives the toolbar menu directly; performIdentifierAction runs the item's handler as a
        // tap would.
        Menu menu = screen.getToolbar().getMenu();
        menu.performIdentifierAction(R.id.menu_choosed, 0);   // select mode
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();   // the photo
        // Delete asks through an AlertDialog, and ShadowDialog.getLatestDialog returns the one
        // shown most recently.
        screen.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second action on the same item must leave select mode, which shows as the title
        // returning to choose.
        menu.performIdentifierAction(R.id.menu_choosed, 0);   // cancel
        assertEquals(screen.getString(R.string.choose), menu.findItem(R.id.menu_choosed).getTitle().toString());
    }

    /** The local media library's select item shows once its scan, still running when the menu was built, has found a photo. */
    @Test
    public void mediaLibShowsSelectOnceTheScanFindsAPhoto() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SJCAM/fun");
        dir.mkdirs();
        new File(dir, "2024_0506_080309_001.JPG").createNewFile();
        // TestScheduler holds io work until triggerActions, so the menu is built while the scan
        // has not yet run.
        TestScheduler io = new TestScheduler();
        // Every Schedulers.io() lookup now returns this scheduler, process-wide, until reset.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            MediaLibActivity screen = Robolectric.buildActivity(MediaLibActivity.class).setup().get();   // the menu is built, the scan waits
            io.triggerActions();   // the scan
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(screen.getToolbar().getMenu().findItem(R.id.menu_choosed).isVisible());
        } finally {
            // Reset in finally so the io override cannot reach later tests, even when the
            // assertion fails.
            RxJavaPlugins.reset();
        }
    }

    /** The local media picker's build button hands back the media the user picked. */
    @Test
    public void pickerBuildReturnsThePickedMedia() throws Exception {
        // A 16-byte clip in the app's files dir; its row below gives the same size and this path
        // as _data.
        File clip = new File(app.getFilesDir(), "clip.MP4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[16]);
        }
        MediaStoreHost.ROWS.put(Uri.parse("content://media/external/video/media/9"),
                new Object[]{9, "clip.MP4", 16L, 1714982589L, clip.getPath(), "DCIM"});
        LocalMediaPickerActivity picker = Robolectric.buildActivity(LocalMediaPickerActivity.class).setup().get();
        picker.findViewById(R.id.iv_menu).performClick();   // multi-select
        // Marks the first entry of MediaAllFile's static list as checked, as a tap in the all page
        // would. This relies on the clip being first in that list.
        MediaAllFile.getAllMediaList().get(0).check = true;   // the clip picked in the "all" page
        picker.findViewById(R.id.tv_build).performClick();
        // Build finishes the picker with RESULT_OK and puts the picked items in the result under
        // FLAG.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<MediaInfo> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra(LocalMediaPickerActivity.FLAG);
        // The picked item's path is a Uri whose path part must equal the clip's file path.
        assertEquals(clip.getPath(), picked.get(0).path.getPath());
    }
}
