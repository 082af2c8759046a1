package com.pelvovik.demo.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

/**
 * Base of the ML Kit processors: turns a bitmap into an InputImage, runs the detector and hands
 * the result to onSuccess / onFailure (on the main thread). Results arriving after stop are dropped.
 *
 * @param <T> the detector's result type
 */
public abstract class VisionProcessorBase<T> implements VisionImageProcessor {
    private static final String TAG = "VisionProcessorBase";

    protected final Context mContext;
    private boolean isShutdown = false;

    protected VisionProcessorBase(Context context) {
        this.mContext = context;
    }

    @Override
    public void processBitmap(Bitmap bitmap) {
        if (isShutdown || bitmap == null) {
            return;
        }
        InputImage image = InputImage.fromBitmap(bitmap, 0);
        detectInImage(image)
                .addOnSuccessListener(results -> {
                    if (!isShutdown) {
                        onSuccess(results);
                    }
                })
                .addOnFailureListener(e -> {
                    if (!isShutdown) {
                        Log.e(TAG, "Failed to process. Error: " + e.getLocalizedMessage());
                        onFailure(e);
                    }
                });
    }

    @Override
    public void stop() {
        isShutdown = true;
    }

    protected abstract Task<T> detectInImage(InputImage image);

    protected abstract void onSuccess(T results);

    protected abstract void onFailure(Exception e);
}
