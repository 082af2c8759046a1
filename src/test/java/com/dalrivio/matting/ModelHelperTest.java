package com.dalrivio.matting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.dalrivio.helper.PathUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * S7: live matting first makes sure its model is on the device. Here the model server (a local
 * server, named by "zone.model.url") does not have the model, so the download fails: the progress
 * dialog closes, the caller is told, and no half-downloaded model is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelHelperTest {

    @Test
    public void missingModelIsFetchedBehindADialogAndAFailedFetchIsReported() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);   // answers 404
        server.start();
        System.setProperty("zone.model.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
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
        System.clearProperty("zone.model.url");
        server.stop(0);
        assertEquals(List.of("failed"), told);
        assertFalse(progress.isShowing());
        File dir = new File(PathUtils.getRdAssetPath(), "matting/model_1");
        String[] left = dir.list();
        assertTrue(left == null || left.length == 0);
    }
}
