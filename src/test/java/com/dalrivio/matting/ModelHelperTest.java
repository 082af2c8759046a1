package com.dalrivio.matting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;

import com.alvaza.matting.InputImage;
import com.dalrivio.helper.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.stub.ModelServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import effect.SynchronizedWrapper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Live matting first makes sure its model is on the device. Here the model server (its stand-in,
 * named by "zone.model.url") holds the models of the live room's modes 1 and 2 but not that of type 3,
 * so the download fails: the progress dialog closes, the caller is told, and no half-downloaded model is
 * kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelHelperTest {

    @Test
    public void missingModelIsFetchedBehindADialogAndAFailedFetchIsReported() throws Exception {
        ModelServer server = new ModelServer();
        server.start(0);
        server.pointAppHere();
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> told = new ArrayList<>();
        new ModelHelper().checkModel(live, 3, new ModelHelper.Callback() {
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
        server.stop();
        assertEquals(List.of("failed"), told);
        assertFalse(progress.isShowing());
        File dir = new File(PathUtils.getRdAssetPath(), "matting/model_3");
        String[] left = dir.list();
        assertTrue(left == null || left.length == 0);
    }

    /** A frame given back while another caller takes a pooled one at that moment: the other caller's bitmap stays usable. */
    @Test
    public void recycledFrameLeavesTheNextCallersBitmapAlone() throws Exception {
        Bitmap first = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap next = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        InputImage[] taken = new InputImage[1];
        Field pool = InputImage.class.getDeclaredField("pool");
        pool.setAccessible(true);
        Object shared = pool.get(null);
        pool.set(null, new SynchronizedWrapper<InputImage>(20) {
            @Override
            public boolean push(InputImage image) {
                boolean pooled = super.push(image);
                taken[0] = InputImage.fromBitmap(next);   // the other caller
                return pooled;
            }
        });
        try {
            InputImage.fromBitmap(first).recycle();
        } finally {
            pool.set(null, shared);
        }
        assertTrue(first.isRecycled());
        assertFalse(taken[0].getBitmap().isRecycled());
    }
}
