package com.dalrivio.matting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.dalrivio.helper.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * S7: live matting first makes sure its model is on the device. The model server is a fixed
 * address in the code (no setting points it elsewhere), so here the download fails: the progress
 * dialog closes, the caller is told, and no half-downloaded model is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelHelperTest {

    @Test
    public void missingModelIsFetchedBehindADialogAndAFailedFetchIsReported() throws Exception {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> told = new ArrayList<>();
        new ModelHelper().checkModel(live, 1, new ModelHelper.Callback() {
            public void onSuccess(String bin, String param) { told.add("model " + bin); }
            public void onFailed() { told.add("failed"); }
        }, true);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        for (int i = 0; i < 200 && told.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("failed"), told);
        assertFalse(progress.isShowing());
        File dir = new File(PathUtils.getRdAssetPath(), "matting/model_1");
        String[] left = dir.list();
        assertTrue(left == null || left.length == 0);
    }
}
