/*
 * Fills the SDK's work folder with fake recordings whose playability is set through Robolectric's
 * media player shadow. It then opens the home activity, switches to the library tab and checks the
 * list it builds. The list fills asynchronously, so a polling helper sleeps and drains the main
 * looper until the adapter reaches the expected count. One test checks the order and the
 * empty-state view with a broken file and a subfolder present. The other checks that a file with
 * no extension is still listed.
 */
package com.sr.uisdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sr.uisdk.R;
import com.sr.uisdk.ScreenRecordActivity;
import com.sr.uisdk.api.SdkEntry;
import com.sr.uisdk.utils.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The recordings library lists the playable recordings of the work folder, newest first. */
@RunWith(RobolectricTestRunner.class)
public class VideoLibraryFragmentTest {

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s in all), draining the main looper each round
     * so posted results reach the adapter. It fails if the condition still does not hold at the
     * end.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Writes 2048 zero bytes and sets the modified time that the ordering is checked against. It
     * then registers the path with the media player shadow: a positive duration makes it playable,
     * and zero or less makes preparing it throw an IOException.
     */
    private static File recording(File dir, String name, long modified, int durationMs) throws IOException {
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[2048]);
        f.setLastModified(modified);
        DataSource ds = DataSource.toDataSource(f.getAbsolutePath());
        if (durationMs > 0) ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        else ShadowMediaPlayer.addException(ds, new IOException("not a video"));
        return f;
    }

    @Test
    public void libraryListsPlayableRecordingsNewestFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEntry.initialize(app, app.getFilesDir().getPath(), "key", "secret");
        File dir = new File(PathUtils.getWorkDir());
        recording(dir, "Video_old.mp4", 1_000_000L, 5000);
        recording(dir, "Video_new.mp4", 9_000_000L, 7000);
        // Its modified time falls between the other two, so listing it would break the expected
        // order as well as the count.
        recording(dir, "broken.mp4", 5_000_000L, 0);
        // A subfolder, which must not be counted as a recording.
        new File(dir, "clips").mkdirs();

        SdkEntry.gotoHome(app);
        Intent home = shadowOf(app).getNextStartedActivity();
        ScreenRecordActivity activity = Robolectric.buildActivity(ScreenRecordActivity.class, home).setup().get();
        activity.findViewById(R.id.ll_video_library).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The library tab's icon must be selected after the click.
        assertTrue(activity.findViewById(R.id.iv_video_library).isSelected());

        RecyclerView list = activity.findViewById(R.id.rv_data);
        // Two items are expected: the broken file and the subfolder are left out.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Measuring and laying out at a fixed 1080x1920 makes the RecyclerView create the child
        // views the names are read from.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(2, names.size());
        // 9_000_000 is later than 1_000_000, so Video_new must come first.
        assertTrue(names.get(0), names.get(0).contains("Video_new"));
        assertTrue(names.get(1), names.get(1).contains("Video_old"));
        // With items present, the no-data label stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoData).getVisibility());
    }

    @Test
    public void recordingWithoutExtensionIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEntry.initialize(app, app.getFilesDir().getPath(), "key", "secret");
        // The work folder's path holds a dot (the package name), the file's name holds none.
        File dir = new File(PathUtils.getWorkDir());
        assertTrue(dir.getPath(), dir.getPath().contains("."));
        recording(dir, "Video_plain.mp4", 1_000_000L, 5000);
        // This file has no extension, so its only dots are in the folder path; it must still be
        // one of the two items listed.
        recording(dir, "Video_bare", 9_000_000L, 7000);

        SdkEntry.gotoHome(app);
        Intent home = shadowOf(app).getNextStartedActivity();
        ScreenRecordActivity activity = Robolectric.buildActivity(ScreenRecordActivity.class, home).setup().get();
        activity.findViewById(R.id.ll_video_library).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.rv_data);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }
}
