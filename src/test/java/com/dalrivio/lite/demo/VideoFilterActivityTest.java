package com.dalrivio.lite.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.lite.LiteFixture;
import com.dalrivio.lite.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Once the player is prepared the filter tool shows its panel with the editor resource service's filters (its
 * stand-in, at the lite SDK's address that AppInit sets); a chosen LUT reaches the picture and the original takes it
 * off again; a chosen LUT's export is refused by the licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFilterActivityTest {

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @Test
    public void chosenFilterIsShownAndItsExportRefused() throws Exception {
        AppInit app = LiteFixture.host();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(new MediaObject(app, LiteFixture.video(app, "clip.mp4")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoFilterActivity.newInstance(host, scene, 7, true);
        VideoFilterActivity filter = Robolectric.buildActivity(VideoFilterActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        LiteFixture.awaitToast("-");   // lets the player get prepared and the catalog load
        assertEquals(filter.getString(R.string.veliteuisdk_filter), ((TextView) filter.findViewById(R.id.tvTitle)).getText().toString());

        ArrayList<View> warm = new ArrayList<>();
        filter.getWindow().getDecorView().findViewsWithText(warm, "Warm", View.FIND_VIEWS_WITH_TEXT);
        warm.get(0).performClick();
        LiteFixture.awaitToast("-");   // the LUT downloads and is applied
        assertEquals(Color.WHITE, ((TextView) warm.get(0)).getCurrentTextColor());
        MediaObject clip = filter.getSceneList().get(0).getAllMedia().get(0);
        assertEquals(VisualFilterConfig.FILTER_TYPE_COLOR_FILE, clip.getBindedImageObject().getFilters().get(1).id);
        ArrayList<View> original = new ArrayList<>();
        filter.getWindow().getDecorView().findViewsWithText(original, filter.getString(com.dalrivio.publik.R.string.original), View.FIND_VIEWS_WITH_TEXT);
        original.get(0).performClick();   // the no-filter item gives the picture back the clip's own filters (none)
        assertTrue(clip.getBindedImageObject().getFilters().isEmpty());

        LiteFixture.tap(filter, R.id.btnRight);
        String failed = filter.getString(com.dalrivio.publik.R.string.export_failed);
        String shown = LiteFixture.awaitToast(failed);
        assertTrue(shown, shown.contains(failed));
        assertFalse(filter.isFinishing());
        assertEquals(0, LiteFixture.exported().length);
    }
}
