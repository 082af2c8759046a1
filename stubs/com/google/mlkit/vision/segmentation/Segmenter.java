// Stand-in for ML Kit selfie segmentation (com.google.mlkit:segmentation-selfie, not served by any registry): only the members this app calls.
package com.google.mlkit.vision.segmentation;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Segments a frame. Without the selfie model this stand-in counts the whole frame as the person
 * (confidence 1 everywhere), so the picture is kept as it is.
 */
public class Segmenter implements Closeable {

    private final SegmenterOptionsBase mOptions;
    private boolean mClosed = false;

    Segmenter(SegmenterOptionsBase options) {
        mOptions = options;
    }

    public Task<SegmentationMask> process(InputImage image) {
        if (mClosed) {
            return Tasks.forException(new IllegalStateException("Segmenter is closed"));
        }
        int rotation = image.getRotationDegrees();
        boolean swap = rotation == 90 || rotation == 270;
        int width = Math.max(1, swap ? image.getHeight() : image.getWidth());
        int height = Math.max(1, swap ? image.getWidth() : image.getHeight());
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        for (int i = 0; i < width * height; i++) {
            buffer.putFloat(1f);
        }
        buffer.rewind();
        return Tasks.forResult(new SegmentationMask(buffer, width, height));
    }

    @Override
    public void close() {
        mClosed = true;
    }
}
