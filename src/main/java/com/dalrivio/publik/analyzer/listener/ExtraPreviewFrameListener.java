/*
 * Per-media frame hook that segments each preview frame with an ML Kit segmentation engine and
 * returns either a texture with the mask applied or the untouched input texture. On the first
 * frame, initDraw sizes a GL canvas and an output texture from the frame and wraps the incoming
 * texture id. Every frame is also read back into a bitmap of at most 256 pixels on its longer
 * side, and that bitmap is what segmentation analyses. Depending on the sync flags, segmentation
 * either blocks the draw thread until a worker thread reports a mask, or runs in the background
 * while the last finished mask and its source texture keep being composited. Mask and source
 * texture are swapped in together under this object's monitor, and textures that have been
 * replaced are recycled lazily.
 */
package com.dalrivio.publik.analyzer.listener;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.gles.ExtTexture;
import com.alvaza.gles.GLES20Canvas;
import com.alvaza.gles.RawTexture;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.BeautyValue;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.ExtraDrawMaskFilterConfig;
import com.alvaza.models.ExtraDrawMaskFrame;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.dalrivio.publik.recorder.FaceEngine;
import com.dalrivio.publik.analyzer.engine.SegmentationEngine;
import com.dalrivio.publik.recorder.MLKitFaceEngine;
import com.dalrivio.camera.analyzer.listener.OnEngineSegmentationListener;
import com.dalrivio.publik.analyzer.engine.segmentation.MLKitSegmentationEngine;

import java.nio.ByteBuffer;

public class ExtraPreviewFrameListener implements ExtraDrawFrameListener {
    /**
     * Longest side in pixels of the bitmap sent to segmentation.
     */
    public static final int MAX_SIDE = 256;
    private static final java.lang.String TAG = "ExtraPreviewFrameListen";
    private final int mId;
    private GLES20Canvas mGLES20Canvas;
    private ExtraDrawMaskFrame mMaskFrame;
    private ExtTexture mExtTexture;
    /**
     * -1 marks "no frame drawn yet", so the first frame never counts as a repeated timestamp.
     */
    private long mPts = -1;
    private int mWidth;
    private int mHeight;
    private RawTexture mOriginalTexture;
    private RawTexture mRawTexture;
    private final ExtraDrawMaskFilterConfig maskFilterConfig = new ExtraDrawMaskFilterConfig();
    private RawTexture mLastTexture;
    private FaceEngine mFaceEngine = new MLKitFaceEngine();
    private SegmentationEngine mSegmentationEngine = new MLKitSegmentationEngine();
    private boolean mIsFace = false;
    private boolean mIsSegmentation;
    private boolean mIsImage = false;
    private boolean mIsSync = false;
    private boolean mIsInit = false;
    /**
     * True while a segmentation pass is running; read and written from both the draw thread and
     * engine callbacks, hence volatile.
     */
    private volatile boolean mIsSegmentIng = false;
    private Bitmap mFrameBitmap;
    private int mZoomWidth;
    private int mZoomHeight;
    private boolean mIsSyncFirstFrame = false;

    /**
     * Creates both engines on construction; segmentation is always switched on here, and only
     * still images change the first-frame path.
     */
    public ExtraPreviewFrameListener(MediaObject mediaObject, int id) {
        mId = id;
        mIsImage = mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
        mIsSegmentation = true;
        mFaceEngine.create();
        mSegmentationEngine.create();
    }

    public void resetPts() {
        mPts = -1;
    }

    @Override
    public long onDrawFrame(ExtraDrawFrame extraDrawFrame, long timestamp, Object o) {
        // A null frame gives texture id 0.
        if (extraDrawFrame == null) {
            return 0;
        }
        int textureId;
        if (!mIsFace && !mIsSegmentation) {
            textureId = extraDrawFrame.textureId;
        } else {
            initDraw(extraDrawFrame);
            // A bitmap handed to async segmentation is recycled when its pass ends; otherwise the
            // previous one is recycled before the next is made.
            if (mFrameBitmap != null && !mFrameBitmap.isRecycled()) {
                mFrameBitmap.recycle();
                mFrameBitmap = null;
            }
            // Timestamps are longs, so this is true only when the frame has the same timestamp as
            // the last one drawn.
            boolean isSameTs = Math.abs(mPts - timestamp) < 1;
            // The readback uses the reduced size worked out in initDraw, not the full frame size.
            mFrameBitmap = getBitmap(extraDrawFrame, mZoomWidth, mZoomHeight);
            if (mIsSegmentation) {
                boolean isImage = realTimeSegmentation(extraDrawFrame, isSameTs);
                mPts = timestamp;
                // On success the masked result lives in mRawTexture; otherwise the caller gets the
                // original frame texture.
                if (isImage) {
                    textureId = mRawTexture.getId();
                } else {
                    mPts = timestamp;
                    textureId = extraDrawFrame.textureId;
                }
            } else {
                mPts = timestamp;
                textureId = extraDrawFrame.textureId;
            }
        }
        return textureId;
    }

    /**
     * Returns true when a mask and its source texture exist and were composited into mRawTexture,
     * and false when the frame must be shown without a mask.
     */
    private boolean realTimeSegmentation(ExtraDrawFrame extraDrawFrame, boolean isSameTs) {
        // Starts a new pass for a new timestamp, or while no mask or source texture is available
        // yet.
        if (!isSameTs || mIsInit || mMaskFrame == null || mOriginalTexture == null) {
            // A background pass already in flight blocks a new one unless a sync flag forces it.
            if (mIsSync || mIsSyncFirstFrame || !mIsSegmentIng) {
                mIsSegmentIng = true;
                // Copies the current frame into a fresh full-size texture so the mask is later
                // applied to the exact frame it was computed from.
                RawTexture texture = new RawTexture(mWidth, mHeight, false);
                mGLES20Canvas.beginRenderTarget(texture);
                Matrix.setIdentityM(extraDrawFrame.transforms, 0);
                mGLES20Canvas.drawTexture(mExtTexture, extraDrawFrame.transforms, 0, 0, mWidth, mHeight);
                mGLES20Canvas.endRenderTarget();
                mGLES20Canvas.deleteRecycledResources();

                // A still image with no mask yet is always segmented synchronously, so its first
                // draw already has a mask.
                boolean isImage = mIsImage && mMaskFrame == null && mOriginalTexture == null;
                if (mIsSync || mIsSyncFirstFrame || isImage || mIsInit) {
                    // Run segmentation on a worker thread and block until it reports back
                    mIsSyncFirstFrame = false;
                    MLKitSegmentRunnable runnable = new MLKitSegmentRunnable(mSegmentationEngine, texture,
                            mFrameBitmap, (original, maskBuffer, maskWidth, maskHeight) -> {
                        mMaskFrame = new ExtraDrawMaskFrame(maskBuffer, maskWidth, maskHeight);
                        mOriginalTexture = original;
                        mIsInit = false;
                        mIsSegmentIng = false;
                    });
                    ThreadPoolUtils.executeEx(runnable);
                    // Looping on done guards against spurious wakeups; an interrupt ends the wait
                    // early without a mask.
                    synchronized (runnable.lock) {
                        try {
                            while (!runnable.done) {
                                runnable.lock.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // If no mask arrived the snapshot texture was never adopted, so it is freed
                    // here.
                    mIsSegmentIng = false;
                    if (mOriginalTexture != texture) {
                        texture.recycle();
                    }
                } else {
                    // Ownership of the bitmap passes to the callback, and nulling the field keeps
                    // onDrawFrame from recycling it while the engine still uses it.
                    final Bitmap frameBitmap = mFrameBitmap;
                    mFrameBitmap = null;
                    mSegmentationEngine.asyncProcess(frameBitmap, new OnEngineSegmentationListener() {
                        @Override
                        public void onSuccess(Bitmap segmentedBitmap) {
                            texture.recycle();
                        }

                        @Override
                        public void onSuccess(ByteBuffer maskBuffer, int maskWidth, int maskHeight) {
                            // Mask and texture are published together under this monitor so the
                            // draw thread never pairs a new mask with an old texture.
                            synchronized (ExtraPreviewFrameListener.this) {
                                mMaskFrame = new ExtraDrawMaskFrame(maskBuffer, maskWidth, maskHeight);
                                mOriginalTexture = texture;
                            }
                            frameBitmap.recycle();
                            mIsSegmentIng = false;
                        }

                        @Override
                        public void onFail(String message) {
                            texture.recycle();
                            frameBitmap.recycle();
                            mIsSegmentIng = false;
                        }
                    }, 1);
                }
            }
        }
        ExtraDrawMaskFrame maskFrame;
        RawTexture originalTexture;
        // Takes a consistent snapshot of the pair, since an async callback may replace it at any
        // time.
        synchronized (this) {
            maskFrame = mMaskFrame;
            originalTexture = mOriginalTexture;
        }
        // With no mask yet, mIsInit forces the next frame onto the synchronous path.
        if (maskFrame == null || originalTexture == null) {
            mIsInit = true;
            return false;
        }

        // Redirects the frame to draw the stored source texture through the mask into mRawTexture.
        mGLES20Canvas.beginRenderTarget(mRawTexture);
        extraDrawFrame.textureId = originalTexture.getId();
        extraDrawFrame.flags = 0;
        extraDrawFrame.drawFrameWithMask(maskFrame, maskFilterConfig);
        mGLES20Canvas.endRenderTarget();
        mGLES20Canvas.deleteRecycledResources();

        // The previous source texture is freed only once a different one has been drawn, so the
        // texture in use is never recycled.
        if (mLastTexture != null && mLastTexture != originalTexture) {
            mLastTexture.recycle();
        }
        mLastTexture = originalTexture;
        return true;
    }

    private Bitmap getBitmap(ExtraDrawFrame extraDrawFrame, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        extraDrawFrame.asBitmap(bitmap);
        return bitmap;
    }

    private void initDraw(ExtraDrawFrame extraDrawFrame) {
        if (mZoomWidth <= 0 || mZoomHeight <= 0) {
            // Frames rotated by 90 or 270 degrees swap width and height.
            if (extraDrawFrame.degress % 180 == 90) {
                setSize(extraDrawFrame.height, extraDrawFrame.width);
            } else {
                setSize(extraDrawFrame.width, extraDrawFrame.height);
            }

            // Keeps the aspect ratio: 1920x1080 gives 256x144, and 720x1280 gives 144x256.
            if (mWidth > mHeight) {
                mZoomWidth = MAX_SIDE;
                mZoomHeight = (int) (MAX_SIDE * mHeight * 1.0f / mWidth);
            } else {
                mZoomHeight = MAX_SIDE;
                mZoomWidth = (int) (MAX_SIDE * mWidth * 1.0f / mHeight);
            }

            // Frames already narrower than the scaled width keep their own size, e.g. 200x100
            // stays 200x100.
            if (mWidth < mZoomWidth) {
                mZoomWidth = mWidth;
                mZoomHeight = mHeight;
            }
        }
        // Canvas and output texture are sized once from the first frame and reused afterwards.
        if (mGLES20Canvas == null) {
            mGLES20Canvas = new GLES20Canvas();
            mGLES20Canvas.setSize(mWidth, mHeight);
            mRawTexture = new RawTexture(mWidth, mHeight, false);
        }
        // The wrapper is rebuilt whenever the frame arrives with a different texture id.
        if ((mExtTexture == null || mExtTexture.getId() != extraDrawFrame.textureId)) {
            // flags == 1 marks an external OES texture, such as camera or decoder output.
            int target = extraDrawFrame.flags == 1 ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
            mExtTexture = new ExtTexture(mGLES20Canvas, target, extraDrawFrame.textureId);
            GLES20.glFinish();
            mExtTexture.setOpaque(false);
            mExtTexture.setFlipperVertically(false);
        }
    }

    private void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setBeautyValue(BeautyValue beautyValue) {
    }

    /**
     * Frees this listener's GL textures; the engines created in the constructor are not released
     * here.
     */
    public void release() {
        if (mExtTexture != null) {
            mExtTexture.recycle();
            mExtTexture = null;
        }
        if (mRawTexture != null) {
            mRawTexture.recycle();
            mRawTexture = null;
        }
        mGLES20Canvas = null;
        // Marking a pass as running stops the non-sync path from starting another one after
        // release.
        mIsSegmentIng = true;
        if (mLastTexture != null) {
            mLastTexture.recycle();
            mLastTexture = null;
        }
        synchronized (this) {
            mOriginalTexture = null;
        }
    }

    public int getId() {
        return mId;
    }

    public void setSync(boolean sync) {
        mIsSync = sync;
    }

    public void setSyncFirstFrame(boolean sync) {
        mIsSyncFirstFrame = sync;
    }

    private interface MLKitSegmentSuccessListener {
        void onSuccess(RawTexture original, ByteBuffer maskBuffer, int maskWidth, int maskHeight);
    }

    /**
     * Runs one segmentation pass on a worker thread and sets done under lock on success, failure
     * or bitmap-only success, so the waiting draw thread is always woken.
     */
    private static class MLKitSegmentRunnable implements Runnable {
        public final Object lock = new Object();
        private boolean done;
        private final SegmentationEngine mSegmentationEngine;
        private final RawTexture original;
        private final Bitmap mask;
        private final MLKitSegmentSuccessListener listener;

        public MLKitSegmentRunnable(SegmentationEngine segmentationEngine, RawTexture original, Bitmap imageBitmap, MLKitSegmentSuccessListener listener) {
            mSegmentationEngine = segmentationEngine;
            this.original = original;
            this.mask = imageBitmap;
            this.listener = listener;
        }

        @Override
        public void run() {
            mSegmentationEngine.asyncProcess(mask, new OnEngineSegmentationListener() {
                @Override
                public void onSuccess(Bitmap segmentedBitmap) {
                    synchronized (lock) {
                        done = true;
                        lock.notifyAll();
                    }
                }

                @Override
                public void onSuccess(ByteBuffer maskBuffer, int maskWidth, int maskHeight) {
                    // The listener runs before done is set, so the mask fields are in place before
                    // the waiting thread wakes.
                    if (listener != null) {
                        listener.onSuccess(original, maskBuffer, maskWidth, maskHeight);
                    }
                    synchronized (lock) {
                        done = true;
                        lock.notifyAll();
                    }
                }

                @Override
                public void onFail(String message) {
                    synchronized (lock) {
                        done = true;
                        lock.notifyAll();
                    }
                }
            }, 1);
        }
    }
}
