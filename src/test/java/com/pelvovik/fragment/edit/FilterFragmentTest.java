package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The clip's filter panel lists the editor resource service's filters (its stand-in, where AppInit points the
 * editor); a picked LUT goes on the clip and the bar sets its strength.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterFragmentTest {

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @Test
    public void pickedFilterGoesOnTheClip() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 1);
        activity.findViewById(R.id.rb_edit).performClick();
        activity.findViewById(R.id.btn_filter3).performClick();
        ((View) await(activity, "Warm").getParent()).findViewById(R.id.icon).performClick();   // downloads the LUT, then applies it
        MediaObject clip = activity.getSceneList().get(0).getAllMedia().get(0);
        for (int i = 0; i < 100 && clip.getFilterList().isEmpty(); i++) {
            idle();
        }
        VisualFilterConfig lut = clip.getFilterList().get(0);
        assertEquals(VisualFilterConfig.FILTER_TYPE_COLOR_FILE, lut.getId());
        assertArrayEquals(EditorResourceFixture.bytes("filter/warm.png"), Files.readAllBytes(new File(lut.getFilterFilePath()).toPath()));
        assertEquals(1f, lut.getDefaultValue(), 0.001f);

        SeekBar bar = activity.findViewById(R.id.sb_bar);
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(40);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 40, true);
        assertEquals(0.4f, clip.getFilterList().get(0).getDefaultValue(), 0.001f);

        ((View) await(activity, "Mono").getParent().getParent()).performClick();   // Mono → Gray and OK: the clip's picture carries the LUT at once
        ((View) await(activity, "Gray").getParent()).findViewById(R.id.icon).performClick();
        for (int i = 0; i < 100 && !clip.getFilterList().get(0).getFilterFilePath().contains("gray"); i++) {
            idle();
        }
        activity.findViewById(R.id.btnSure).performClick();
        ImageObject shown = clip.getBindedImageObject();
        assertEquals(VisualFilterConfig.FILTER_TYPE_COLOR_FILE, shown.getFilters().get(0).id);
        activity.onRefresh(true);   // and again when the player builds the clip anew
        for (int i = 0; i < 100 && (clip.getBindedImageObject() == null || clip.getBindedImageObject() == shown); i++) {
            idle();
        }
        assertEquals(VisualFilterConfig.FILTER_TYPE_COLOR_FILE, clip.getBindedImageObject().getFilters().get(0).id);
    }

    /** A copied picture keeps its filters when one more is added to the copy. */
    @Test
    public void filterAddedToACopyKeepsTheCopiedOnes() {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        ImageObject picture = new ImageObject();
        picture.addFilter(1, new VisualM.VisualBuildResult(1, 0, null), false);
        picture.commitFilters();
        ImageObject copy = (ImageObject) picture.clone();
        copy.addFilter(2, new VisualM.VisualBuildResult(2, 0, null), false);
        copy.commitFilters();
        assertEquals(2, copy.getFilters().size());
        assertEquals(1, copy.getFilters().get(0).id);
    }

    /** A picture's range on its source reads back as set: start 2, end 5. */
    @Test
    public void rangeReadsBackItsStartAndEnd() {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        int[] range = new int[2];
        new ImageObject() {{
            setNativeRange(2, 5);
            range[0] = getRangeStart();
            range[1] = getRangeEnd();
        }};
        assertArrayEquals(new int[]{2, 5}, range);
    }

    /** A picture parcelled and read back keeps its colour. */
    @Test
    public void pictureIsParcelledAndReadBack() {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        ImageObject picture = new ImageObject().setColor(Color.RED);
        Parcel parcel = Parcel.obtain();
        picture.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ImageObject back = ImageObject.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(Color.RED, back.getColor());
    }

    /** A video turned by -90 keeps the mode that shares the turn's slot: mode 2 stays 2. */
    @Test
    public void negativeTurnKeepsTheVideoMode() {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        long[] slot = new long[1];
        new VideoObject(1000, 640, 360) {{
            setMode(2);
            setRotation(-90);
            slot[0] = native_getLong(20);
        }};
        assertEquals(2, slot[0] >> 32);
        assertEquals(-90, (int) slot[0]);
    }

    /** A key frame made from a point and a scale is parcelled and read back the same, with its opacity. */
    @Test
    public void keyFrameIsParcelledAndReadBack() {
        VisualM.KeyFrame frame = new VisualM.KeyFrame(500, new PointF(0.2f, 0.3f), 2f).setAlpha(40);
        Parcel parcel = Parcel.obtain();
        frame.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        VisualM.KeyFrame back = VisualM.KeyFrame.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertTrue(frame.equalsFrame(back));
        assertEquals(40, back.getAlpha());
    }

    /** Waits for the catalogue's item with this name to be shown. */
    public static View await(Activity activity, String name) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            idle();
            activity.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        }
        return found.get(0);
    }

    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }

    /** Tone separation's highlight and shadow tabs each keep their own colour when switched between. */
    @Test
    public void toneTabsKeepTheirColours() {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VisualFilterConfig.HighLightShadow tone = new VisualFilterConfig.HighLightShadow();
        tone.setLightMode(2).setLightValue(0.5f).setShadowMode(4).setShadowValue(0.3f);
        ToningFragmentNew panel = ToningFragmentNew.newInstance(ToningFragmentNew.TONE_SEPARATION);
        panel.setShadow(tone);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        panel.requireView().findViewById(R.id.tvShadowTone).performClick();
        panel.requireView().findViewById(R.id.tvHighlightTone).performClick();
        assertEquals(2, tone.getLightMode());
        assertEquals(4, tone.getShadowMode());
    }
}
