/*
 * Drives the GIF screen, which gets its paths from the extra_media_list string list. One test
 * switches the size from custom, which shows the size slider, to high, which hides it. It then
 * exports and expects the export-failed toast, an open screen and an empty export folder. The
 * other test loads two photos, selects the second in the strip and deletes it, then moves the
 * duration slider and checks that the screen does not finish.
 */
package com.dalrivio.lite.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.lite.LiteFixture;
import com.dalrivio.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A GIF of a clip at the "high" size goes to the lite export, which the engine's licence check refuses. */
@RunWith(RobolectricTestRunner.class)
public class GIFActivityTest {

    @Test
    public void highGifExportIsRefusedAndLeavesNoFile() throws Exception {
        AppInit app = LiteFixture.host();
        ArrayList<String> clips = new ArrayList<>();
        clips.add(LiteFixture.video(app, "jump.mp4"));
        GIFActivity gif = Robolectric.buildActivity(GIFActivity.class,
                new Intent(app, GIFActivity.class).putStringArrayListExtra("extra_media_list", clips)).setup().get();

        // Custom is tapped first so the slider is visible, which makes its hiding by high
        // observable.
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

    @Test
    public void deletingTheSelectedLastPhotoLeavesTheDurationSliderUsable() throws Exception {
        AppInit app = LiteFixture.host();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(LiteFixture.photo(app, "a.png"));
        photos.add(LiteFixture.photo(app, "b.png"));
        GIFActivity gif = Robolectric.buildActivity(GIFActivity.class,
                new Intent(app, GIFActivity.class).putStringArrayListExtra("extra_media_list", photos)).setup().get();
        // Idling lets the strip bind its view holders, which the lookups below need.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = gif.findViewById(R.id.rv_data);
        // Clicking the cover selects the item at position 1, the last of the two photos.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(com.dalrivio.publik.R.id.cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The holder is looked up again after idling, since the strip may have rebound it.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(com.dalrivio.publik.R.id.part_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One item left shows that the selected last photo was removed.
        assertEquals(1, strip.getAdapter().getItemCount());

        SeekBar time = gif.findViewById(R.id.sb_time);
        // Half the maximum lies inside any range; onStopTrackingTouch is called by hand because
        // setProgress alone does not invoke it.
        time.setProgress(time.getMax() / 2);
        shadowOf(time).getOnSeekBarChangeListener().onStopTrackingTouch(time);
        shadowOf(Looper.getMainLooper()).idle();
        // Not finishing shows that the slider handled the change with one photo left.
        assertFalse(gif.isFinishing());
    }
}
