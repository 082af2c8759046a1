package com.dalrivio.lite.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dalrivio.lite.LiteFixture;
import com.dalrivio.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** S8 L5: a GIF of a clip at the "high" size goes to the lite export, which the engine's licence check refuses. */
@RunWith(RobolectricTestRunner.class)
public class GIFActivityTest {

    @Test
    public void highGifExportIsRefusedAndLeavesNoFile() throws Exception {
        AppInit app = LiteFixture.host();
        ArrayList<String> clips = new ArrayList<>();
        clips.add(LiteFixture.video(app, "jump.mp4"));
        GIFActivity gif = Robolectric.buildActivity(GIFActivity.class,
                new Intent(app, GIFActivity.class).putStringArrayListExtra("extra_media_list", clips)).setup().get();

        LiteFixture.tap(gif, R.id.llCustom);
        assertEquals(View.VISIBLE, gif.findViewById(R.id.sb_size).getVisibility());
        LiteFixture.tap(gif, R.id.llHhigh);
        assertEquals(View.GONE, gif.findViewById(R.id.sb_size).getVisibility());
        LiteFixture.tap(gif, R.id.btnRight);

        String failed = gif.getString(com.dalrivio.publik.R.string.export_failed);
        String shown = LiteFixture.awaitToast(failed);
        assertTrue(shown, shown.contains(failed));
        assertFalse(gif.isFinishing());
        assertEquals(0, LiteFixture.exported().length);
    }
}
