package com.pelvovik.fragment.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.model.theme.ThemeData;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.RobolectricTestRunner;

/**
 * E22: the theme menu lists the editor resource service's themes (its stand-in); a picked theme is downloaded and set
 * on the edit with its proportion.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeFragmentTest {

    @BeforeClass
    public static void startService() throws Exception {
        EditorResourceFixture.start();
    }

    @AfterClass
    public static void stopService() {
        EditorResourceFixture.stop();
    }

    @Test
    public void pickedThemeIsSetOnTheEdit() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_theme).performClick();
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            activity.getWindow().getDecorView().findViewsWithText(found, "Summer", View.FIND_VIEWS_WITH_TEXT);
        }
        ((View) found.get(0).getParent()).performClick();   // downloads the theme, then applies it
        for (int i = 0; i < 100 && activity.getParamHandler().getThemeInfo() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ThemeData theme = activity.getParamHandler().getThemeInfo();
        assertNotNull(theme);
        assertEquals("1401", theme.getCategoryApi().getId());
        assertEquals(720 / 1280f, activity.getParamHandler().getAsp(), 0.001f);   // the theme's proportion
    }
}
