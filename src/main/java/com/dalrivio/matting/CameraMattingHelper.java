/*
 * Mattes camera bitmaps, either through the ML Kit engine's asynchronous listener or through the
 * Detector, and hands the mask to a MattingCallback. With post true the caller's thread blocks
 * until the ML Kit result arrives, or TNN matting runs on it directly; with post false both paths
 * return at once. Rotated intermediate bitmaps are recycled on the thread pool after the mask is
 * built.
 */
package com.dalrivio.matting;

import android.graphics.Bitmap;
import android.util.Log;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.matting.Detector;
import com.alvaza.models.ExtraDrawMaskFrame;
import com.dalrivio.camera.analyzer.listener.OnEngineSegmentationListener;

import java.nio.ByteBuffer;

public class CameraMattingHelper extends BaseMattingHelper {
    private static final String TAG = "CameraMattingHelper";
    /**
     * Monitor for the post-true wait; release notifies it so a blocked caller is woken.
     */
    private Object mLock = new Object();

    public void process(boolean post, final Bitmap bitmap, final int angle,
                        final MattingCallback callback, int bgValue) {
        // Also fails while a TNN init is still running on the pool, since isInited is set only at
        // its end.
        if (!isInited) {
            Log.e("CameraMattingHelper", "process: not inited");
            callback.onFailed();
            return;
        }
        if (nMattingType != BaseMattingHelper.MATTING_TNN_1 && nMattingType != BaseMattingHelper.MATTING_TNN_2) {
            if (mSegmentationEngine == null) {
                callback.onFailed();
                return;
            }
            // One-element array so the anonymous listener can record completion, letting the
            // waiter skip wait when the result came first.
            final boolean[] done = new boolean[1];
            mSegmentationEngine.asyncProcess(bitmap, angle
                    , new OnEngineSegmentationListener() {
                        @Override
                        public void onSuccess(Bitmap segmentationBitmap) {
                            // Rotates by 360 - angle, the inverse of a rotation by angle; for
                            // angle 90 the mask is turned 270.
                            final Bitmap finalBitmap = fixBitmapAngle(segmentationBitmap, 360 - angle);
                            callback.onResult(new ExtraDrawMaskFrame(finalBitmap));
                            // With angle 0 the rotation is 360, which is nonzero, so a copy is
                            // still made and the original is recycled.
                            if (finalBitmap != segmentationBitmap) {
                                ThreadPoolUtils.executeEx(() -> segmentationBitmap.recycle());
                            }
                            if (post) {
                                synchronized (mLock) {
                                    done[0] = true;
                                    mLock.notifyAll();
                                }
                            }
                        }

                        @Override
                        public void onSuccess(ByteBuffer byteBuffer, int width, int height) {
                            callback.onResult(new ExtraDrawMaskFrame(byteBuffer, width, height));
                            if (post) {
                                synchronized (mLock) {
                                    done[0] = true;
                                    mLock.notifyAll();
                                }
                            }
                        }

                        @Override
                        public void onFail(String errorMessage) {
                            callback.onFailed();
                            if (post) {
                                synchronized (mLock) {
                                    done[0] = true;
                                    mLock.notifyAll();
                                }
                            }
                        }
                    }, bgValue);
            // The done check under the lock covers a listener that finished before this point;
            // release also ends this wait.
            if (post) {
                synchronized (mLock) {
                    try {
                        if (!done[0]) {
                            mLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // post true runs the Detector on the caller's thread; otherwise the work moves to a
            // pool thread.
            if (post) {
                onTnnMatting(bitmap, angle, callback);
            } else {
                ThreadPoolUtils.executeEx(() -> {
                    onTnnMatting(bitmap, angle, callback);
                });
            }
        }
    }

    /**
     * Rotates the input by angle, mattes into a same-size ARGB_8888 bitmap, then rotates the
     * output back by 360 - angle.
     */
    private void onTnnMatting(Bitmap bitmap,int angle, MattingCallback callback) {
        final Bitmap nInput = fixBitmapAngle(bitmap, angle);
        Bitmap output = Bitmap.createBitmap(nInput.getWidth(), nInput.getHeight(), Bitmap.Config.ARGB_8888);
        Detector.matting(nInput, output);
        Bitmap finalOutput = fixBitmapAngle(output, 360 - angle);
        // Recycling is deferred to the pool and skips the caller's own bitmap and the bitmap
        // passed to the callback.
        ThreadPoolUtils.executeEx(() -> {
            if (bitmap != nInput)
                nInput.recycle();
            if (finalOutput != output)
                output.recycle();

        });
        callback.onResult(new ExtraDrawMaskFrame(finalOutput));
    }

    @Override
    public void release() {
        super.release();
        // Wakes any thread still blocked in process with post true.
        synchronized (mLock) {
            mLock.notifyAll();
        }
    }
}
