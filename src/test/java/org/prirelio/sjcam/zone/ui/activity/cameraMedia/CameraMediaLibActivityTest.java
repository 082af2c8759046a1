/*
 * Runs the media library screens against an in-process Novatek server. Two tests put MP4 and JPG
 * files on the server, connect through SCamera and store a CameraInfoModel in JFCamera before
 * building CameraMediaLibActivity. They then count rows in its two CameraMediaLibFragment pages.
 * One checks the photo and video pages and a video's menu; the other checks that a page detached
 * and attached again lists a file added in between. The third test needs no camera: it writes a
 * photo to phone storage and checks that the C100 preview's edit button starts EditActivity.
 */
package org.prirelio.sjcam.zone.ui.activity.cameraMedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.activity.EditActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.model.CameraInfoModel;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.camera.CameraHttpServer;
import org.prirelio.sjcam.zone.stub.camera.NovatekCameraServer;
import org.prirelio.sjcam.zone.ui.camera.CameraMediaLibFragment;
import org.prirelio.sjcam.zone.ui.camera.CameraMediaLibPreViewActivityC100;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The classic media library lists the Novatek camera's photos and videos on their own pages. */
@RunWith(RobolectricTestRunner.class)
public class CameraMediaLibActivityTest {
    /**
     * The class rule is built once from this server, so its files and version settings are shared
     * by all tests; each listing test adds its own files rather than relying on an earlier test.
     */
    private static final NovatekCameraServer camera = new NovatekCameraServer();

    @ClassRule
    public static final TestRule CAMERA = CameraFixture.rule(camera);

    /** The app's singletons keep the first test's Application; start each test from a fresh one. */
    @Before
    public void freshSingletons() throws Exception {
        CameraFixture.freshSingletons();
    }

    @After
    public void tearDown() {
        SCamera.reSet();
    }

    /**
     * Up to 300 rounds of a 50 ms sleep followed by a main-looper idle, about 15 seconds; on
     * timeout it returns without failing, so callers assert afterwards.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Counts every row the page's rv_list adapter holds, and 0 while no adapter is set yet.
     * requireView throws IllegalStateException if the page has no view at that moment.
     */
    private static int shown(Fragment page) {
        RecyclerView list = page.requireView().findViewById(R.id.rv_list);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void listsPhotosAndVideosOnTheirPages() throws Exception {
        // All three names carry the same date, 2024_0101, which the row comparison further down
        // relies on.
        camera.addFile("/DCIM/MOVIE/2024_0101_100000_001.MP4", CameraHttpServer.tinyMp4("a"));
        camera.addFile("/DCIM/MOVIE/2024_0101_100100_002.MP4", CameraHttpServer.tinyMp4("b"));
        camera.addFile("/DCIM/PHOTO/2024_0101_100500_003.JPG", CameraHttpServer.tinyJpeg());
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 192 | 168 << 8 | 1 << 16 | 254 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        assertTrue(JFCamera.getCamera().isLyCamera());
        camera.setVersion("660", "SJ10", "V1.2.0", "20240101");
        // Starts non-zero so only a callback reporting 0 ends the wait; the array lets the lambda
        // write it.
        int[] code = {1};
        SCamera.getCamera(1).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);
        CameraInfoModel info = new CameraInfoModel();
        info.setCameraModel("660-SJ10");
        info.setFirVersion("V1.2.0");
        JFCamera.getCamera().setCameraInfoModel(info);

        CameraMediaLibActivity screen = Robolectric.buildActivity(CameraMediaLibActivity.class).setup().get();
        List<Fragment> pages = new ArrayList<>();
        // the pages come once the camera has answered the media library's request
        waitFor(() -> {
            // Each poll rebuilds the list from scratch, so fragments seen in earlier rounds are
            // not counted twice.
            pages.clear();
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof CameraMediaLibFragment) pages.add(f);
            // The wait ends once exactly two CameraMediaLibFragment pages exist.
            return pages.size() == 2;
        });
        assertEquals(2, pages.size());
        // The first page found is treated as the photo page and the second as the video page, in
        // the order getFragments returns them.
        waitFor(() -> shown(pages.get(0)) > 0);
        int photos = shown(pages.get(0));
        // Tapping tv_video moves to the video page, whose list is then polled until it fills.
        screen.findViewById(R.id.tv_video).performClick();
        waitFor(() -> shown(pages.get(1)) > 0);
        assertTrue(photos > 0);
        // With one photo and two videos on one date, the video page must hold exactly one row
        // more; if each page shows one header row, that is 2 rows against 3.
        assertEquals(photos + 1, shown(pages.get(1)));   // one more file, same date header

        // a video not yet downloaded offers what the menu's handler does: play it, or download it
        RecyclerView videos = pages.get(1).requireView().findViewById(R.id.rv_list);
        View video = null;
        // Keeps the last visible row whose tag is an Integer, the rows this test takes as files.
        // If none matches, video stays null and the click below throws NullPointerException.
        for (int i = 0; i < videos.getChildCount(); i++) if (videos.getChildAt(i).getTag() instanceof Integer) video = videos.getChildAt(i);
        video.performClick();
        // The click shows an AlertDialog with a list, and the adapter's items give the entry
        // labels through toString.
        ListAdapter menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals(2, menu.getCount());
        assertEquals("Play", menu.getItem(0).toString());
        assertEquals("Download", menu.getItem(1).toString());
    }

    @Test
    public void pageReloadsAfterItsViewIsRecreated() throws Exception {
        camera.addFile("/DCIM/MOVIE/2024_0101_100000_001.MP4", CameraHttpServer.tinyMp4("a"));
        camera.addFile("/DCIM/MOVIE/2024_0101_100100_002.MP4", CameraHttpServer.tinyMp4("b"));
        camera.addFile("/DCIM/PHOTO/2024_0101_100500_003.JPG", CameraHttpServer.tinyJpeg());
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 192 | 168 << 8 | 1 << 16 | 254 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        JFCamera.getCamera().isConnection();
        camera.setVersion("660", "SJ10", "V1.2.0", "20240101");
        int[] code = {1};
        SCamera.getCamera(1).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);
        CameraInfoModel info = new CameraInfoModel();
        info.setCameraModel("660-SJ10");
        info.setFirVersion("V1.2.0");
        JFCamera.getCamera().setCameraInfoModel(info);

        CameraMediaLibActivity screen = Robolectric.buildActivity(CameraMediaLibActivity.class).setup().get();
        // A one-element array lets the lambda keep the page it first finds.
        Fragment[] photoPage = {null};
        waitFor(() -> {
            // Only the first CameraMediaLibFragment found is kept, so later polls keep watching
            // that same page object.
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof CameraMediaLibFragment && photoPage[0] == null) photoPage[0] = f;
            return photoPage[0] != null && shown(photoPage[0]) > 0;
        });
        Fragment page = photoPage[0];
        // The count is taken while the page still has its view, since shown needs one.
        int before = shown(page);

        // the page's view goes away and comes back while the fragment is kept; the camera's new photo must show
        screen.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        // Both files reach the server while the page has no view, so only a reload after the view
        // comes back can list them.
        camera.addFile("/DCIM/PHOTO/2024_0101_100600_004.JPG", CameraHttpServer.tinyJpeg());
        camera.addFile("/DCIM/MOVIE/2024_0101_100700_005.MP4", CameraHttpServer.tinyMp4("c"));   // pages keep one more video than photos
        // attach with commitNow rebuilds the page's view synchronously, before the wait starts.
        screen.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        waitFor(() -> shown(page) > before);
        // Exactly one more row for the one new photo, dated like the rest so no new header is
        // needed; for example 2 rows become 3.
        assertEquals(before + 1, shown(page));
    }

    /** The C100 preview's edit button hands the shown photo, already on the phone, to the editor. */
    @Test
    public void c100PreviewEditOpensTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The media read permissions are granted up front, so the app finds them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO);
        FileBean photo = new FileBean();
        photo.setName("2024_0101_100500_003.JPG");
        // Writes a small JPEG under FileUtils.getDICMPath("SJCAM/fun") with the bean's name, so
        // the shown photo exists in that phone folder.
        Files.write(new File(FileUtils.getDICMPath("SJCAM/fun"), photo.getName()).toPath(), CameraHttpServer.tinyJpeg());
        ArrayList<FileBean> photos = new ArrayList<>(List.of(photo));
        // SCamera and the launch call below both get the same one-photo list.
        SCamera.setPhotoList(photos);
        // A plain Activity serves only as the launcher whose started intents the shadow records.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CameraMediaLibPreViewActivityC100.open(from, photos, 0, false, 0);
        // This drops the entry from the plain started-activity queue. The preview is built from
        // the for-result queue's intent below, carrying the extras open() put in it.
        shadowOf(from).getNextStartedActivity();
        CameraMediaLibPreViewActivityC100 preview = Robolectric.buildActivity(CameraMediaLibPreViewActivityC100.class,
                shadowOf(from).getNextStartedActivityForResult().intent).setup().get();

        preview.findViewById(R.id.iv_edit).performClick();
        // peek leaves the intent queued, so the assertion can still take it with
        // getNextStartedActivityForResult.
        waitFor(() -> shadowOf(preview).peekNextStartedActivityForResult() != null);
        assertEquals(EditActivity.class.getName(),
                shadowOf(preview).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
