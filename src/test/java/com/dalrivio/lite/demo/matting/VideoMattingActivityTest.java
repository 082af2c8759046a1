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
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/**
 * S8 L11: the keying tool opens its keying panel on the clip, with the editor resource service's outlines (its
 * stand-in), and its background panel with the service's backgrounds; the keyed video goes to the lite export, which
 * the licence check refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMattingActivityTest {

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    /** Waits until the list holds count entries (the catalogue's answer came); the number it holds. */
    private static int await(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        return list.getAdapter().getItemCount();
    }

    @Test
    public void keyingPanelOpensAndExportIsRefused() throws Exception {
        AppInit app = LiteFixture.host();
        ArrayList<String> clips = new ArrayList<>();
        clips.add(LiteFixture.video(app, "green.mp4"));
        VideoMattingActivity matting = Robolectric.buildActivity(VideoMattingActivity.class,
                new Intent(app, VideoMattingActivity.class).putStringArrayListExtra("extra_media_list", clips)).setup().get();

        LiteFixture.tap(matting, R.id.btnKeying);
        assertTrue(matting.getSupportFragmentManager().findFragmentById(R.id.ll_fragment) instanceof KeyingFragment);
        assertEquals(3, await(matting.findViewById(R.id.rv_keying), 3));   // none, keying, the stand-in's outline
        LiteFixture.tap(matting, R.id.btnBackground);
        assertEquals(4, await(matting.findViewById(R.id.recyclerView), 4));   // none, the album, the stand-in's two
        LiteFixture.tap(matting, R.id.btnRight);

        String failed = matting.getString(com.dalrivio.publik.R.string.export_failed);
        String shown = LiteFixture.awaitToast(failed);
        assertTrue(shown, shown.contains(failed));
        assertFalse(matting.isFinishing());
        assertEquals(0, LiteFixture.exported().length);
    }
}
