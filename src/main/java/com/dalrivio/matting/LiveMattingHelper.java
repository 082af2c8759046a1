/*
 * Mattes raw NV21 camera frames and passes the mask to a MattingCallback. The ML Kit path hands
 * the bytes, size and angle straight to the engine and reports from its listener. The TNN path
 * converts the frame to a bitmap, rotates it, and runs the Detector synchronously on the caller's
 * thread. Unlike CameraMattingHelper, the mask is not rotated back.
 */
package com.dalrivio.matting;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.matting.Detector;
import com.alvaza.models.ExtraDrawMaskFrame;
import com.dalrivio.camera.analyzer.listener.OnEngineSegmentationListener;

import java.nio.ByteBuffer;

public class LiveMattingHelper extends BaseMattingHelper {
    private static final String TAG = "LiveMattingHelper";
    /**
     * Always true; the constructor ignores its context.
     */
    public final boolean useRaw;

    public LiveMattingHelper(Context context) {
        useRaw = true;
    }

    public void process(byte[] raw, int width, int height, final int angle, final MattingCallback callback) {
        if (!isInited) {
            callback.onFailed();
            return;
        }
        if (nMattingType != BaseMattingHelper.MATTING_TNN_1 && nMattingType != BaseMattingHelper.MATTING_TNN_2) {
            // The last argument fills the bgValue slot that CameraMattingHelper passes through,
            // fixed to 1 here.
            mSegmentationEngine.asyncProcess(raw, width, height, angle, new OnEngineSegmentationListener() {
                @Override
                public void onSuccess(Bitmap segmentationBitmap) {
                    callback.onResult(new ExtraDrawMaskFrame(segmentationBitmap));
                }

                @Override
                public void onSuccess(ByteBuffer buffer, int width, int height) {
                    callback.onResult(new ExtraDrawMaskFrame(buffer, width, height));
                }

                @Override
                public void onFail(String errorMessage) {
                    callback.onFailed();
                }
            }, 1);
        } else {
            // Holding mTaskInit keeps matting from overlapping Detector.init and serializes frames
            // on this path.
            synchronized (mTaskInit) {
                Bitmap bitmap = nv21ToBitmap(raw, width, height);
                Bitmap nInput = fixBitmapAngle(bitmap, angle);
                Bitmap output = Bitmap.createBitmap(nInput.getWidth(), nInput.getHeight(), Bitmap.Config.ARGB_8888);
                Detector.matting(nInput, output);
                // The output goes to the callback as matted, without rotating back, and is not
                // recycled here.
                callback.onResult(new ExtraDrawMaskFrame(output));
                // nInput is always recycled; the decoded bitmap is recycled only if rotation made
                // a separate copy, so with angle 0 it is recycled once.
                ThreadPoolUtils.executeEx(() -> {
                    nInput.recycle();
                    if (bitmap != nInput)
                        bitmap.recycle();
                });
            }
        }
    }


}
