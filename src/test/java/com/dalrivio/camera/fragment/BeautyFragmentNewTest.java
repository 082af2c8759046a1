/*
 * Drives the beauty panel in a bare FragmentActivity. A button chooses which beauty item the
 * single slider edits, and slide() moves that slider. The result is read from the BeautyViewModel
 * of the same activity. Both values are read after both slides, so each item must keep its own
 * value when the slider is reused. Reset then has to clear both.
 */
package com.dalrivio.camera.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alvaza.models.BeautyValue;
import com.dalrivio.camera.R;
import com.dalrivio.camera.viewmodel.BeautyViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The beauty panel turns the chosen item's slider into the beauty value the recorder reads
 * (shared through the activity's BeautyViewModel); reset clears every value.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautyFragmentNewTest {

    private static void slide(BeautyFragmentNew panel, int bar, int progress) {
        SeekBar seek = panel.getView().findViewById(bar);
        // setProgress keeps the bar showing the same value the listener gets. The listener is then
        // called directly with fromUser true, the way a drag reports it.
        seek.setProgress(progress);
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, progress, true);
    }

    @Test
    public void slidersSetTheBeautyValue() {
        FragmentActivity recorder = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BeautyFragmentNew panel = BeautyFragmentNew.newInstance();
        recorder.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        // Getting the view model from the same activity returns the instance the panel writes to.
        BeautyViewModel shared = new ViewModelProvider(recorder).get(BeautyViewModel.class);

        panel.getView().findViewById(R.id.btn_new_fu_blue).performClick();
        slide(panel, R.id.sb_beauty, 60);
        panel.getView().findViewById(R.id.btn_new_thin_face).performClick();
        slide(panel, R.id.sb_beauty, 40);
        BeautyValue value = shared.getBeautyValue().getValue();
        // Progress 60 reads as 0.6 and 40 reads as 0.4, so the value is the progress divided by
        // 100.
        assertEquals(0.6f, value.beauty, 0.001f);
        assertEquals(0.4f, value.thin_face, 0.001f);

        // Reset is tapped while thin_face is the chosen item, yet beauty is cleared as well.
        panel.getView().findViewById(R.id.btnReset).performClick();
        assertEquals(0f, shared.getBeautyValue().getValue().beauty, 0.001f);
        assertEquals(0f, shared.getBeautyValue().getValue().thin_face, 0.001f);
    }
}
