package com.dalrivio.lite.demo.matting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.lite.LiteFixture;
import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.matting.fragment.KeyingFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The keying tool opens its keying panel on the clip, with the editor resource service's outlines (its
 * stand-in), and its background panel lays out the service's backgrounds in a row; the keyed video goes to the lite
 * export, which the licence check refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMattingActivityTest {

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @Test
    public void keyingPanelOpensAndExportIsRefused() throws Exception {
        AppInit app = LiteFixture.host();
        ArrayList<String> clips = new ArrayList<>();
        clips.add(LiteFixture.video(app, "green.mp4"));
        VideoMattingActivity matting = Robolectric.buildActivity(VideoMattingActivity.class,
                new Intent(app, VideoMattingActivity.class).putStringArrayListExtra("extra_media_list", clips)).setup().get();

        LiteFixture.tap(matting, R.id.btnKeying);
        assertTrue(matting.getSupportFragmentManager().findFragmentById(R.id.ll_fragment) instanceof KeyingFragment);
        RecyclerView outlines = matting.findViewById(R.id.rv_keying);
        CameraFixture.await(() -> outlines.getAdapter().getItemCount() >= 3);
        assertEquals(3, outlines.getAdapter().getItemCount());   // none, keying, the stand-in's outline
        LiteFixture.tap(matting, R.id.btnBackground);
        RecyclerView backgrounds = matting.findViewById(R.id.recyclerView);
        CameraFixture.await(() -> backgrounds.getChildCount() >= 4);   // the rows laid out
        assertEquals(4, backgrounds.getAdapter().getItemCount());   // none, the album, the stand-in's two
        LiteFixture.tap(matting, R.id.btnRight);

        String failed = matting.getString(com.dalrivio.publik.R.string.export_failed);
        String shown = LiteFixture.awaitToast(failed);
        assertTrue(shown, shown.contains(failed));
        assertFalse(matting.isFinishing());
        assertEquals(0, LiteFixture.exported().length);
    }

    /** Opened without clips, the keying tool closes instead of setting up. */
    @Test
    public void withoutClipsTheToolCloses() {
        AppInit app = LiteFixture.host();
        VideoMattingActivity matting = Robolectric.buildActivity(VideoMattingActivity.class,
                new Intent(app, VideoMattingActivity.class)).create().get();
        assertTrue(matting.isFinishing());
    }

    /** Opened with a clip it can't read, the keying tool closes instead of setting up on no scene. */
    @Test
    public void unreadableClipClosesTheTool() {
        AppInit app = LiteFixture.host();
        ArrayList<String> clips = new ArrayList<>();
        clips.add(new File(app.getFilesDir(), "missing.mp4").getPath());
        VideoMattingActivity matting = Robolectric.buildActivity(VideoMattingActivity.class,
                new Intent(app, VideoMattingActivity.class).putStringArrayListExtra("extra_media_list", clips)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(matting.isFinishing());
    }
}
