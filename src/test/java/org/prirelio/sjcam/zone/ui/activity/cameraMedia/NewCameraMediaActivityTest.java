/*
 * Tests the camera media screen against a stub camera server shared through a class rule. Each
 * test puts one video and one photo on the stub and fakes the phone's Wi-Fi by packing a gateway
 * into DhcpInfo. It then connects SCamera.getCamera(1), waits for callback code 0, builds
 * NewCameraMediaActivity and waits for the grid to fill. The tests go on to open a preview and
 * delete through the confirm dialog, to count select-all, and to check group indexes after tab
 * filtering. Singletons are renewed before each test and SCamera.reSet runs after each, so every
 * test makes its own connect.
 */
package org.prirelio.sjcam.zone.ui.activity.cameraMedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.NewMediaListAdapter;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.camera.CameraHttpServer;
import org.prirelio.sjcam.zone.stub.camera.NovatekCameraServer;
import org.prirelio.sjcam.zone.ui.activity.NewMediaPreviewActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Novatek media screen lists the camera's videos and photos, opens a file's preview and deletes the chosen
 * ones on the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCameraMediaActivityTest {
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
        // Runs after every test, including one whose assertion failed, so the connection made by
        // one test does not reach the next.
        SCamera.reSet();
    }

    /**
     * Bounded poll: up to 300 turns, each a 50 ms real sleep followed by a main-looper drain. It
     * gives up quietly after about 15 s.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsCameraMediaAndDeletesSelection() throws Exception {
        camera.addFile("/DCIM/MOVIE/2024_0101_100000_001.MP4", CameraHttpServer.tinyMp4("a"));
        camera.addFile("/DCIM/PHOTO/2024_0101_100500_002.JPG", CameraHttpServer.tinyJpeg());
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 192 | 168 << 8 | 1 << 16 | 254 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        JFCamera.getCamera().isConnection();
        int[] code = {1};
        // The callback's first argument lands in code[0]. Because code[0] starts at 1, only a
        // reported 0 ends the wait. No assertion follows, so a failed connect shows up as the grid
        // never filling.
        SCamera.getCamera(1).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);

        NewCameraMediaActivity screen = Robolectric.buildActivity(NewCameraMediaActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // Rows load asynchronously after the activity is set up, so the test waits before
        // counting.
        waitFor(() -> grid.getAdapter().getItemCount() >= 3);
        assertTrue(grid.getAdapter().getItemCount() >= 3);    // date header(s) and both files

        // a file opens the preview on it (this screen puts no key_from extra)
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Robolectric does not lay out the list on its own here. Measuring and laying it out at
        // 1080×1920 creates the view holders; without them findViewHolderForAdapterPosition
        // returns null and the click line throws.
        grid.layout(0, 0, 1080, 1920);
        // Row 0 is a date header, so position 1 is the first file row.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The screen starts the preview for a result. The shadow only records the intent, so the
        // test builds the preview from that intent itself.
        Intent toPreview = shadowOf(screen).getNextStartedActivityForResult().intent;
        NewMediaPreviewActivity preview = Robolectric.buildActivity(NewMediaPreviewActivity.class, toPreview).setup().get();
        // The title is position over total. Opening the first of the two files gives 1/2.
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        preview.finish();

        // Enters select mode, selects every file, then asks to delete. The actual delete waits for
        // confirmation in a dialog.
        screen.findViewById(R.id.action_select).performClick();
        screen.findViewById(R.id.tv_select_all).performClick();
        screen.findViewById(R.id.action_delete).performClick();
        // The confirm dialog is a DialogFragment committed on a later looper turn, so the looper
        // is drained before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // DELETE_FILE is the tag the screen gives its confirm dialog. If the dialog was not shown,
        // the lookup is null and the next line throws.
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DELETE_FILE");
        confirm.requireView().findViewById(R.id.btn_positive).performClick();
        // Both sides must empty. The stub's file list shows that the deletes reached the camera,
        // and a count of 0 shows that the grid dropped its header rows as well as the files.
        waitFor(() -> camera.getFiles().isEmpty() && grid.getAdapter().getItemCount() == 0);
        assertEquals(0, camera.getFiles().size());
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void selectAllAfterPickingOneCountsEachFileOnce() throws Exception {
        camera.addFile("/DCIM/MOVIE/2024_0101_100000_001.MP4", CameraHttpServer.tinyMp4("a"));
        camera.addFile("/DCIM/PHOTO/2024_0101_100500_002.JPG", CameraHttpServer.tinyJpeg());
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 192 | 168 << 8 | 1 << 16 | 254 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        JFCamera.getCamera().isConnection();
        int[] code = {1};
        SCamera.getCamera(1).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);

        NewCameraMediaActivity screen = Robolectric.buildActivity(NewCameraMediaActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() >= 3);

        // one file picked by hand, then "select all": both files are counted once
        screen.findViewById(R.id.action_select).performClick();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Picks the first file row by hand before select-all. With that file already picked,
        // select-all must leave two picked, not three.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        screen.findViewById(R.id.tv_select_all).performClick();
        // The expected title is the choosed format string filled with "2", compared as text, so
        // the check follows whatever locale the string resolves in.
        assertEquals(String.format(screen.getString(R.string.choosed), "2"),
                ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
    }

    /** In the videos and the photos tab, each file's group index is its header's row. */
    @Test
    public void filteredTabsPointFilesAtTheirHeader() throws Exception {
        camera.addFile("/DCIM/MOVIE/2024_0101_100000_001.MP4", CameraHttpServer.tinyMp4("a"));
        camera.addFile("/DCIM/PHOTO/2024_0101_100500_002.JPG", CameraHttpServer.tinyJpeg());
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 192 | 168 << 8 | 1 << 16 | 254 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        JFCamera.getCamera().isConnection();
        int[] code = {1};
        SCamera.getCamera(1).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);

        NewCameraMediaActivity screen = Robolectric.buildActivity(NewCameraMediaActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // The cast gives access to getItem, whose rows expose their type and group index.
        NewMediaListAdapter adapter = (NewMediaListAdapter) grid.getAdapter();
        waitFor(() -> adapter.getItemCount() >= 3);
        for (int type : new int[]{1, 0}) {   // tab 1 shows videos, tab 2 photos
            ((TabLayout) screen.findViewById(R.id.tablayout)).getTabAt(type == 1 ? 1 : 2).select();
            // Waits for exactly two rows, a header and one file, and for row 1 to have this tab's
            // type, since the previous tab's list may still be showing when the wait starts.
            waitFor(() -> adapter.getItemCount() == 2 && adapter.getItem(1).getType() == type);
            // Row 0 is the header in the filtered list, so the file's group index must be 0
            // wherever the file sat in the unfiltered list.
            assertEquals(0, adapter.getItem(1).getGroupIndex());
        }
    }
}
