/*
 * Covers the compress entry point and the HorizontalSeekbar slider its screen uses. compress runs
 * SdkEntry.onCompressVideo and records callbacks as strings until the first one arrives. The
 * export test then expects exactly one event, an error mentioning auth, with no VIDEO_ file left
 * in the export folder. It also expects a single error for a path that was never created. The
 * slider tests draw onto Canvas subclasses that record where the thumb bitmap or label texts land,
 * to check that a stop or labels set before or after layout are honoured.
 */
package com.dalrivio.lite.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import com.dalrivio.lite.ui.HorizontalSeekbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The compress tool: a video is re-encoded through the engine's export, which the licence check
 * refuses here: the tool reports the error and leaves no half-written file; a file that is no
 * video is refused before the export.
 */
@RunWith(RobolectricTestRunner.class)
public class CompressVideoTest {

    /**
     * Returns the events seen within about 1 s: up to 40 rounds of 25 ms, idling the main looper
     * each time; the loop stops at the first event of any kind, so later events are not collected.
     */
    private static List<String> compress(AppInit app, String path) throws InterruptedException {
        List<String> events = new ArrayList<>();
        SdkEntry.onCompressVideo(app, path, new ICompressVideoCallback() {
            public void onCompressStart() { events.add("start"); }
            public void onProgress(int progress, int total) { }
            public void onCompressError(String error) { events.add("error " + error); }
            public void onCompressComplete(String out) { events.add("done " + out); }
        });
        for (int i = 0; i < 40 && events.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events;
    }

    /** A stop given to the compress screen's slider before its first layout is where its thumb shows. */
    @Test
    public void sliderShowsAStopGivenBeforeLayout() {
        // One thumb position per order: index 0 gets the stop before layout, index 1 after.
        float[] thumbs = new float[2];
        for (int i = 0; i < 2; i++) {
            HorizontalSeekbar bar = new HorizontalSeekbar(RuntimeEnvironment.getApplication());
            if (i == 0) bar.setNoise(2);
            bar.layout(0, 0, 1080, 168);
            if (i == 1) bar.setNoise(2);
            int at = i;
            // Each drawBitmap call overwrites the entry, so the value kept is the left edge of the
            // last bitmap drawn.
            bar.draw(new Canvas(Bitmap.createBitmap(1080, 168, Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawBitmap(Bitmap thumb, float left, float top, Paint paint) {
                    thumbs[at] = left;
                }
            });
        }
        // With a width of 1080, a thumb left edge above 540 lies in the right half; both orders
        // must give exactly the same position, hence the zero tolerance.
        assertTrue(thumbs[1] > 540);
        assertEquals(thumbs[1], thumbs[0], 0f);
    }

    /** Labels given to the slider after its layout get their ticks, so it draws them all. */
    @Test
    public void sliderDrawsMoreLabelsGivenAfterLayout() {
        HorizontalSeekbar bar = new HorizontalSeekbar(RuntimeEnvironment.getApplication());
        // EXACTLY specs pin the bar to 1080x168 for both measure passes.
        int width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(168, View.MeasureSpec.EXACTLY);
        bar.measure(width, height);
        bar.layout(0, 0, 1080, 168);
        // The labels are set between two layout passes; the second measure and layout let the bar
        // place its ticks for the five labels before drawing.
        bar.setValueList(Arrays.asList("a", "b", "c", "d", "e"));
        bar.measure(width, height);
        bar.layout(0, 0, 1080, 168);
        List<String> drawn = new ArrayList<>();
        bar.draw(new Canvas(Bitmap.createBitmap(1080, 168, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Only the strings are kept; containsAll ignores order and any extra text drawn.
                drawn.add(text);
            }
        });
        assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList("a", "b", "c", "d", "e")));
    }

    @Test
    public void compressionEndsAtTheLicenceCheck() throws Exception {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        File video = new File(app.getFilesDir(), "big.mp4");
        // The 4096 zero bytes only make the file exist; the metadata below makes the retriever
        // report a 1920x1080, 5 s video, with no audio key registered.
        Files.write(video.toPath(), new byte[4096]);
        DataSource ds = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");

        List<String> events = compress(app, video.getPath());
        assertEquals(1, events.size());
        // The event text is the assertion message, so a failure shows what was reported.
        assertTrue(events.get(0), events.get(0).startsWith("error") && events.get(0).contains("auth"));
        File out = new File(com.dalrivio.publik.utils.PathUtils.getVEDCIM());
        // Only names starting with VIDEO_ are counted; list returns null when the folder does not
        // exist, which also passes.
        String[] left = out.list((d, n) -> n.startsWith("VIDEO_"));
        assertTrue(left == null || left.length == 0);

        // none.mp4 is never written, so this path has no file and no metadata.
        List<String> notVideo = compress(app, new File(app.getFilesDir(), "none.mp4").getPath());
        assertEquals(1, notVideo.size());
        assertTrue(notVideo.get(0), notVideo.get(0).startsWith("error"));
    }
}
