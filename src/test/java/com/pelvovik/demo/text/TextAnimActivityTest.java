package com.pelvovik.demo.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvovik.model.TextNode;
import com.pelvovik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** E34: the animated-text video built from the TTS studio's lines; its export ends at the engine's licence refusal. */
@RunWith(RobolectricTestRunner.class)
public class TextAnimActivityTest {

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void animatedTextExportIsRefused() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        Activity studio = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<TextNode> lines = new ArrayList<>();
        lines.add(new TextNode(0f, 1.5f, "Hello"));
        lines.add(new TextNode(1.5f, 3f, "world"));
        TextAnimActivity anim = Robolectric.buildActivity(TextAnimActivity.class,
                TextAnimActivity.createIntent(studio, 0, null, null, lines, null, null)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(anim.isFinishing());
        anim.findViewById(R.id.btnExport).performClick();
        String failed = "AlvaZa auth failed", shown = "";         // the engine's refusal, as the export handler shows it
        for (int i = 0; i < 300 && !shown.contains(failed); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null) shown = ShadowToast.getTextOfLatestToast() + " " + (toast.getView() == null ? "" : texts(toast.getView()));
        }
        assertTrue(shown, shown.contains(failed));
        assertFalse(anim.isFinishing());
    }
}
