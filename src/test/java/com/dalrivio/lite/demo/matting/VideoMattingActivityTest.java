package com.dalrivio.lite.demo.matting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalrivio.lite.LiteFixture;
import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.matting.fragment.KeyingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** S8 L11: the keying tool opens its keying panel on the clip; the keyed video goes to the lite export, which the licence check refuses. */
@RunWith(RobolectricTestRunner.class)
public class VideoMattingActivityTest {

    @Test
    public void keyingPanelOpensAndExportIsRefused() throws Exception {
        AppInit app = LiteFixture.host();
        ArrayList<String> clips = new ArrayList<>();
        clips.add(LiteFixture.video(app, "green.mp4"));
        VideoMattingActivity matting = Robolectric.buildActivity(VideoMattingActivity.class,
                new Intent(app, VideoMattingActivity.class).putStringArrayListExtra("extra_media_list", clips)).setup().get();

        LiteFixture.tap(matting, R.id.btnKeying);
        assertTrue(matting.getSupportFragmentManager().findFragmentById(R.id.ll_fragment) instanceof KeyingFragment);
        LiteFixture.tap(matting, R.id.btnRight);

        String failed = matting.getString(com.dalrivio.publik.R.string.export_failed);
        String shown = LiteFixture.awaitToast(failed);
        assertTrue(shown, shown.contains(failed));
        assertFalse(matting.isFinishing());
        assertEquals(0, LiteFixture.exported().length);
    }
}
