/*
 * Runs ML Kit selfie segmentation on bitmaps or camera frames and hands the result to a listener
 * asynchronously. create() builds a stream-mode segmenter with raw-size masks, both asyncProcess
 * overloads wrap their input in an InputImage and submit it, and release() closes the client.
 * Results arrive on the ML Kit task callbacks, either as the mask's float buffer with its size or
 * as a white bitmap whose alpha is the foreground confidence. Calls before create() or after
 * release() fail at once with ERROR_INIT.
 */
package com.dalrivio.camera.analyzer.engine.segmentation;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;
import com.dalrivio.camera.analyzer.engine.SegmentationEngine;
import com.dalrivio.camera.analyzer.listener.OnEngineSegmentationListener;

import java.nio.ByteBuffer;

public class MLKitSegmentationEngine extends SegmentationEngine {
    private static final String TAG = "MLKitSegmentationEngine";
    /**
     * Null until create() and again after release(). Both asyncProcess overloads test it to choose
     * between processing and reporting ERROR_INIT.
     */
    private Segmenter mSegmentation;
    int nIndex = 0;

    @Override
    public void release() {
        if (null != mSegmentation) {
            mSegmentation.close();
            mSegmentation = null;
        }
    }

    @Override
    public void create() {
        // STREAM_MODE suits successive video frames. enableRawSizeMask keeps the mask at the
        // model's own resolution, so the mask width and height can differ from the input image.
        final SelfieSegmenterOptions options =
                new SelfieSegmenterOptions.Builder()
                        .setDetectorMode(SelfieSegmenterOptions.STREAM_MODE)
                        .enableRawSizeMask()
                        .build();

        mSegmentation = Segmentation.getClient(options);
    }

    @Override
    public void asyncProcess(Bitmap bitmap, int iRotate, final OnEngineSegmentationListener listener, final int flag) {
        if (null != mSegmentation) {
            InputImage image = InputImage.fromBitmap(bitmap, iRotate);
            mSegmentation.process(image)
                    .addOnSuccessListener(mask -> {
                        // Any flag other than FLAG_USE_RAW_BUFFER_RESULT, including 0, takes the
                        // bitmap path.
                        if (flag == FLAG_USE_RAW_BUFFER_RESULT) {
                            listener.onSuccess(mask.getBuffer(), mask.getWidth(), mask.getHeight());
                        } else {
                            listener.onSuccess(maskColorsFromByteBuffer(mask));
                        }
                    }).addOnFailureListener(e -> {
                        // The exception is dropped and the listener gets an empty reason, which
                        // callers can tell apart from ERROR_INIT.
                        listener.onFail("");
                    });
        } else {
            listener.onFail(ERROR_INIT);
        }
    }

    @Override
    public void asyncProcess(byte[] data, int width, int height, int iRotate, final OnEngineSegmentationListener listener, final int flag) {
        if (null != mSegmentation) {
            // The bytes are read as NV21, so the array must hold width*height*3/2 bytes for that
            // layout.
            InputImage image = InputImage.fromByteArray(data, width, height, iRotate, InputImage.IMAGE_FORMAT_NV21);
            mSegmentation.process(image)
                    .addOnSuccessListener(mask -> {
                        if (flag == FLAG_USE_RAW_BUFFER_RESULT) {
                            listener.onSuccess(mask.getBuffer(), mask.getWidth(), mask.getHeight());
                        } else {
                            listener.onSuccess(maskColorsFromByteBuffer(mask));
                        }
                    }).addOnFailureListener(e -> {
                        listener.onFail("");
                    });
        } else {
            listener.onFail(ERROR_INIT);
        }

    }

    /**
     * Reads one float per mask pixel, in row order, from the buffer's current position. Each
     * confidence in 0..1 becomes the alpha of a white pixel; for example, 0.5 gives (int)127.5 =
     * 127.
     */
    private Bitmap maskColorsFromByteBuffer(SegmentationMask mask) {
        ByteBuffer byteBuffer = mask.getBuffer();
        int maskWidth = mask.getWidth();
        int maskHeight = mask.getHeight();
        int[] colors = new int[maskWidth * maskHeight];
        for (int i = 0; i < maskWidth * maskHeight; i++) {
            // 前景置信度作为白色像素的透明度
            colors[i] = Color.argb((int) (byteBuffer.getFloat() * 255.0F), 255, 255, 255);
        }
        return Bitmap.createBitmap(colors, maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
    }
}
