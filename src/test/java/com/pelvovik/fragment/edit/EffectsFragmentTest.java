package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ExtEffectInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E6: the effect panel lists the catalogue; a picked effect is downloaded, registered and put on the timeline at the playhead. */
@RunWith(RobolectricTestRunner.class)
public class EffectsFragmentTest {

    @Test
    public void pickedEffectGoesOnTheTimeline() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{\"ver\":1,\"duration\":2,\"fragShader\":\"main.frag\"}".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("main.frag"));
            out.write("void main(){}".getBytes(StandardCharsets.UTF_8));
        }
        HttpServer catalog = FilterFragmentTest.serve("specialeffects",
                "{\"id\":\"x1\",\"name\":\"Shake\",\"file\":\"%s/file\",\"cover\":\"\",\"updatetime\":1}", zip.toByteArray());
        try {
            EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
            UIConfiguration ui = SdkEntry.getSdkService().getUIConfig();   // the editor's resource service, here
            ui.mResTypeUrl = FilterFragmentTest.url(catalog) + "/type";
            ui.mEffectUrl = FilterFragmentTest.url(catalog) + "/data";
            activity.findViewById(R.id.btn_effects).performClick();
            ((View) FilterFragmentTest.await(activity, "Shake").getParent()).performClick();   // downloads and registers the effect, then adds it
            ArrayList<ExtEffectInfo> effects = activity.getParamHandler().getEffectList();
            for (int i = 0; i < 100 && effects.isEmpty(); i++) {
                FilterFragmentTest.idle();
            }
            assertEquals(1, effects.size());
            assertTrue(effects.get(0).getFilterId() > 0);
            assertEquals(0f, effects.get(0).getStartTime(), 0.01f);
            assertEquals(2f, effects.get(0).getEndTime(), 0.01f);   // the effect's own duration
        } finally {
            catalog.stop(0);
        }
    }
}
