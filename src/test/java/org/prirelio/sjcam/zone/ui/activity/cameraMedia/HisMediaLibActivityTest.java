/*
 * Runs one camera family's media library screen against a stub camera server that the class rule
 * keeps for both tests. Each test puts one photo and one video on the stub's card, connects the
 * app's camera singleton and waits for its callback to report 0, then builds the activity. The
 * first test reads the lists on both pager pages. The second recreates the activity and checks
 * that the restored first page reloads the same count. Every wait goes through waitFor, which
 * sleeps and drains the main looper so that replies from background work can post to the UI.
 */
package org.prirelio.sjcam.zone.ui.activity.cameraMedia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.hicam.HisCamera;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.camera.HiSiliconCameraServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The HiSilicon media library lists the camera card's photo and video on their pages. */
@RunWith(RobolectricTestRunner.class)
public class HisMediaLibActivityTest {
    /**
     * Static because the class rule that wraps it must be static, so both tests add files to this
     * one server instance.
     */
    private static final HiSiliconCameraServer camera = new HiSiliconCameraServer();

    @ClassRule
    public static final TestRule CAMERA = CameraFixture.rule(camera);

    /**
     * Polls at most 300 times with a 50 ms real sleep each, about 15 s in all. Each turn drains
     * the main looper so posted UI updates run. On timeout it returns quietly, so the assertion
     * that follows is what reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsCardFiles() throws Exception {
        camera.addFile("sd/Photo/20240101_100000_001.JPG", new byte[]{1}, "2024/01/01 10:00:00");
        camera.addFile("sd/Normal/20240101_100100_002.MP4", new byte[]{2}, "2024/01/01 10:01:00");
        // Starts at 1 so that only a callback reporting 0 ends the wait. The one-element array
        // lets the lambda write into it.
        int[] code = {1};
        // The callback's first argument is copied into code[0]. The call returns before the
        // connect completes, hence the wait below.
        HisCamera.getHiCamera(RuntimeEnvironment.getApplication()).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);
        assertEquals(0, code[0]);

        HisMediaLibActivity screen = Robolectric.buildActivity(HisMediaLibActivity.class).setup().get();
        androidx.viewpager.widget.ViewPager pages = screen.findViewById(R.id.viewpager);
        androidx.fragment.app.FragmentPagerAdapter adapter = (androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter();
        RecyclerView photos = adapter.getItem(0).getView().findViewById(R.id.recyclerView);
        waitFor(() -> photos.getAdapter().getItemCount() > 0);
        // Shows the video page and drains the looper before that page's list is read. Its count is
        // then asserted without a further wait.
        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView videos = adapter.getItem(1).getView().findViewById(R.id.recyclerView);
        // Both counts are exact, so the stub card must hold exactly one file of each kind, each in
        // its own group.
        assertEquals(2, photos.getAdapter().getItemCount());   // date header + the photo
        assertEquals(2, videos.getAdapter().getItemCount());   // date header + the video
    }

    @Test
    public void listsCardFilesAfterRotation() throws Exception {
        camera.addFile("sd/Photo/20240101_100000_001.JPG", new byte[]{1}, "2024/01/01 10:00:00");
        camera.addFile("sd/Normal/20240101_100100_002.MP4", new byte[]{2}, "2024/01/01 10:01:00");
        int[] code = {1};
        HisCamera.getHiCamera(RuntimeEnvironment.getApplication()).connection((c, r) -> code[0] = c);
        waitFor(() -> code[0] == 0);

        ActivityController<HisMediaLibActivity> controller = Robolectric.buildActivity(HisMediaLibActivity.class).setup();
        // findViewById on the activity returns the first recyclerView in the view tree, which is
        // taken here as the photo page's list.
        RecyclerView before = controller.get().findViewById(R.id.recyclerView);
        waitFor(() -> before.getAdapter().getItemCount() > 0);
        // recreate destroys the activity and builds it again, as a rotation does. The old views go
        // away, so the list must be looked up again through the restored fragment.
        controller.recreate();
        HisMediaLibActivity screen = controller.get();
        // the page shown after the rotation is the restored fragment, and the reloaded list reaches it
        RecyclerView photos = screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView().findViewById(R.id.recyclerView);
        waitFor(() -> photos.getAdapter().getItemCount() > 0);
        // The reference is the count read before recreation rather than a fixed number, so the
        // check holds whatever grouping the screen uses.
        assertEquals(before.getAdapter().getItemCount(), photos.getAdapter().getItemCount());
    }
}
