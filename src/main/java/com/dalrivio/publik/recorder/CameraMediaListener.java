/*
 * Works as a per-frame hook for camera frames: each onDrawFrame draws the camera's external
 * texture into an offscreen texture and returns that texture's id, or 0 when nothing was drawn.
 * When beauty is on, a downscaled readback of the frame goes to the face engine, and its landmarks
 * are forwarded to the listener given at construction. When segmentation is on, a captured copy of
 * the frame is composited with the latest mask instead of the plain copy. GL objects are built
 * lazily on the first frame and torn down by refresh or release, and refresh blocks drawing until
 * activation, which onResume calls right after it.
 */
package com.dalrivio.publik.recorder;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.alvaza.gles.ExtTexture;
import com.alvaza.gles.GLES20Canvas;
import com.alvaza.gles.RawTexture;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.ExtraDrawMaskFilterConfig;
import com.alvaza.models.ExtraDrawMaskFrame;
import com.dalrivio.camera.analyzer.listener.OnEngineSegmentationListener;
import com.dalrivio.publik.analyzer.engine.SegmentationEngine;
import com.dalrivio.publik.analyzer.engine.segmentation.MLKitSegmentationEngine;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CameraMediaListener implements ExtraDrawFrameListener {
    /**
     * Long side, in pixels, of the bitmap read back for the engines; the short side keeps the
     * frame's aspect ratio.
     */
    public static final int MAX_SIDE = 256;
    private MLKitFaceEngine mFaceEngine = new MLKitFaceEngine();
    private SegmentationEngine mSegmentationEngine = new MLKitSegmentationEngine();
    private GLES20Canvas mGLES20Canvas;
    private RawTexture mOriginalTexture;
    private int mZoomWidth;
    private int mZoomHeight;
    /**
     * Set while a segmentation or face request is in flight and cleared by its callback; a new
     * request starts only when the flag is clear.
     */
    private boolean mIsSegmentIng = false;
    private boolean mIsFaceIng = false;

    private final ExtraDrawMaskFilterConfig mConfig = new ExtraDrawMaskFilterConfig();
    /**
     * While true, onDrawFrame returns 0 without touching GL; refresh sets it and activation clears
     * it.
     */
    private boolean isBlock = false;
    private boolean isSegment = false;
    private boolean isBeauty = false;
    private ExtTexture mExtTexture;
    private RawTexture mRawTexture;
    private ByteBuffer mByteBuffer;
    /**
     * Downscaled readback of the current frame, shared by beauty and segmentation within one
     * onDrawFrame call so the pixels are read only once.
     */
    private Bitmap mFrameBitmap;
    private final OnEngineFaceListener mFaceListener;
    /**
     * Written from the segmentation callback, which may run on another thread, and read by the
     * drawing code, hence volatile; it stays null until the first mask arrives.
     */
    private volatile ExtraDrawMaskFrame mMaskFrame;

    public CameraMediaListener(OnEngineFaceListener listener) {
        mFaceListener = listener;
        // Both engines are created here, so frames can be taken right after construction; release
        // tears them down.
        mFaceEngine.create();
        mSegmentationEngine.create();
    }

    @Override
    public long onDrawFrame(ExtraDrawFrame extraDrawFrame, long timestamp, Object param) {
        // The in-flight flags are cleared here so that requests can start again once drawing
        // resumes.
        if (isBlock) {
            mIsSegmentIng = false;
            mIsFaceIng = false;
            return 0L;
        }
        initDraw(extraDrawFrame);

        if (mExtTexture == null) {
            // The external texture is recreated after refresh or switchCamera; if creation throws,
            // this frame returns 0 and the next frame retries.
            try {
                mExtTexture = new ExtTexture(mGLES20Canvas, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
                mExtTexture.setOpaque(false);
            } catch (Exception e) {
                mExtTexture = null;
            }
        }

        if (mExtTexture == null) {
            return 0L;
        }

        // The previous frame's bitmap is freed only when no face request is in flight, because the
        // face engine reads it on its worker thread. Either way the reference is dropped, so this
        // frame reads back fresh pixels.
        if (mFrameBitmap != null && !mFrameBitmap.isRecycled() && !mIsFaceIng) {
            mFrameBitmap.recycle();
        }
        mFrameBitmap = null;

        if (isBeauty) {
            beauty(extraDrawFrame);
        }
        // Segmentation takes priority over the plain copy, while beauty runs alongside either
        // path.
        return isSegment ? segmentation(extraDrawFrame) : getRawTexture(extraDrawFrame);
    }

    private void initDraw(ExtraDrawFrame extraDrawFrame) {
        // Runs only while the canvas is null, that is on the first frame and after refresh or
        // release, so size changes take effect only through those. Example: a 1280x720 frame gives
        // a 256x144 readback, and a 720x1280 frame gives 144x256.
        if (mGLES20Canvas == null) {
            int width = extraDrawFrame.width;
            int height = extraDrawFrame.height;
            if (width > height) {
                mZoomWidth = MAX_SIDE;
                mZoomHeight = (int) (MAX_SIDE * height * 1.0f / width);
            } else {
                mZoomHeight = MAX_SIDE;
                mZoomWidth = (int) (MAX_SIDE * width * 1.0f / height);
            }

            mGLES20Canvas = new GLES20Canvas();
            mGLES20Canvas.setSize(width, height);
            // 初始化RawTexture
            mRawTexture = new RawTexture(width, height, false);

            // Sized for a full-resolution RGBA frame at 4 bytes per pixel, which holds the
            // downscaled readback: 256x144x4 is 147456 bytes against 3686400 for 1280x720.
            mByteBuffer = ByteBuffer.allocateDirect(width * 4 * height).order(ByteOrder.LITTLE_ENDIAN);
        }
    }

    private int getRawTexture(ExtraDrawFrame extraDrawFrame) {
        // Unlike getBitmap, this path leaves the 270-degree turn in the frame's transform matrix
        // after drawing.
        GLES20Canvas.rotateTextureMatrix(extraDrawFrame.transforms, 270);
        mGLES20Canvas.beginRenderTarget(mRawTexture);
        extraDrawFrame.textureId = mExtTexture.getId();
        extraDrawFrame.flags = 0;
        mGLES20Canvas.drawTexture(mExtTexture, extraDrawFrame.transforms, 0, 0, extraDrawFrame.width, extraDrawFrame.height);
        mGLES20Canvas.endRenderTarget();
        mGLES20Canvas.deleteRecycledResources();
        return mRawTexture.getId();
    }

    private int segmentation(ExtraDrawFrame extraDrawFrame) {
        // Keeps a single capture in flight. The segmenter's callbacks clear mIsSegmentIng, and
        // frames that arrive meanwhile draw the last capture with the last mask.
        if (!mIsSegmentIng) {
            mIsSegmentIng = true;
            if (mOriginalTexture != null) {
                mOriginalTexture.recycle();
            }
            // A fresh texture keeps the frame being sent to the segmenter, and later frames redraw
            // it until the next capture.
            RawTexture rawTexture = new RawTexture(extraDrawFrame.width, extraDrawFrame.height, false);
            mOriginalTexture = rawTexture;
            if (mGLES20Canvas != null) {
                mGLES20Canvas.beginRenderTarget(rawTexture);
                extraDrawFrame.textureId = mExtTexture.getId();
                extraDrawFrame.flags = 0;
                mGLES20Canvas.drawTexture(mExtTexture, extraDrawFrame.transforms, 0, 0, extraDrawFrame.width, extraDrawFrame.height);
                mGLES20Canvas.endRenderTarget();
                mGLES20Canvas.deleteRecycledResources();
            }

            // Reuses the bitmap that beauty already read back on this frame, if any.
            if (mFrameBitmap == null) {
                mFrameBitmap = getBitmap(extraDrawFrame, mZoomWidth, mZoomHeight);
            }
            // The segmenter keeps the bitmap, so the next frame must not recycle it.
            Bitmap frameBitmap = mFrameBitmap;
            mFrameBitmap = null;
            // Only the buffer callback stores a mask; it wraps the buffer and its size in a mask
            // frame for later draws.
            mSegmentationEngine.asyncProcess(frameBitmap, new OnEngineSegmentationListener() {
                @Override
                public void onSuccess(Bitmap mask) {
                }

                @Override
                public void onSuccess(ByteBuffer buffer, int width, int height) {
                    mMaskFrame = new ExtraDrawMaskFrame(buffer, width, height);
                    mIsSegmentIng = false;
                }

                @Override
                public void onFail(String errorMessage) {
                    mIsSegmentIng = false;
                }
            }, SegmentationEngine.FLAG_USE_RAW_BUFFER_RESULT);
        }
        // Until the first mask arrives nothing is composited and 0 is returned, so the caller gets
        // no output for those frames.
        if (mGLES20Canvas != null && mMaskFrame != null && mOriginalTexture != null) {
            mGLES20Canvas.beginRenderTarget(mRawTexture);
            extraDrawFrame.textureId = mOriginalTexture.getId();
            extraDrawFrame.flags = 0;
            extraDrawFrame.drawFrameWithMask(mMaskFrame, mConfig);
            // 切换FBO
            mGLES20Canvas.endRenderTarget();
            mGLES20Canvas.deleteRecycledResources();
            return mRawTexture.getId();
        }
        return 0;
    }

    private void beauty(final ExtraDrawFrame extraDrawFrame) {
        // Starts a face request only when none is in flight; the constructor's listener receives
        // the result on the face engine's worker thread before the flag clears.
        if (!mIsFaceIng) {
            mIsFaceIng = true;
            if (mFrameBitmap == null) {
                mFrameBitmap = getBitmap(extraDrawFrame, mZoomWidth, mZoomHeight);
            }
            mFaceEngine.asyncProcess(mFrameBitmap, new OnEngineFaceListener() {
                @Override
                public void onSuccess(PointF[] landmark, PointF[] extPointArray, float angle) {
                    mFaceListener.onSuccess(landmark, extPointArray, angle);
                    mIsFaceIng = false;
                }

                @Override
                public void onFail(String msg) {
                    mFaceListener.onFail(msg);
                    mIsFaceIng = false;
                }
            });
        }
    }

    private Bitmap getBitmap(ExtraDrawFrame extraDrawFrame, int width, int height) {
        // Draws the frame scaled to width x height into mRawTexture and reads those pixels back
        // while that target is bound. It then turns the transform back by 90 degrees, so the net
        // 360-degree turn leaves it as it was for the draws that follow.
        GLES20Canvas.rotateTextureMatrix(extraDrawFrame.transforms, 270);
        mGLES20Canvas.beginRenderTarget(mRawTexture);
        extraDrawFrame.textureId = mExtTexture.getId();
        extraDrawFrame.flags = 0;
        mGLES20Canvas.drawTexture(mExtTexture, extraDrawFrame.transforms, 0, 0, width, height);
        GLES20Canvas.rotateTextureMatrix(extraDrawFrame.transforms, 90);
        //获取bitmap
        ((Buffer) mByteBuffer).clear();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mByteBuffer);
        // glFinish waits for the read to complete, and rewind puts the position back at 0 so
        // copyPixelsFromBuffer takes the bytes from the start; the RGBA byte order matches
        // ARGB_8888's memory layout.
        GLES20.glFinish();
        ((Buffer) mByteBuffer).rewind();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(mByteBuffer);

        mGLES20Canvas.endRenderTarget();
        mGLES20Canvas.deleteRecycledResources();
        ((Buffer) mByteBuffer).clear();
        return bitmap;
    }

    public void onStop() {
    }


    /**
     * Blocks drawing and frees the GL objects and the read buffer. Nulling the canvas makes
     * initDraw rebuild them at the next frame's size, which happens only after activation clears
     * the block.
     */
    public void refresh() {
        isBlock = true;
        if (mRawTexture != null) {
            mRawTexture.recycle();
        }
        if (mExtTexture != null) {
            mExtTexture.recycle();
        }
        mRawTexture = null;
        mExtTexture = null;

        mGLES20Canvas = null;
        if (mByteBuffer != null) {
            ((Buffer) mByteBuffer).clear();
            mByteBuffer = null;
        }
        mIsFaceIng = false;
        mIsSegmentIng = false;
    }

    public void activation() {
        this.isBlock = false;
    }

    /**
     * Drops only the external texture, keeping the canvas, sizes and buffers, so the next frame
     * recreates it for the new camera; nothing changes if no texture exists yet.
     */
    public synchronized void switchCamera() {
        if (this.mExtTexture != null) {
            isBlock = true;
            this.mExtTexture.recycle();
            this.mExtTexture = null;
            mIsFaceIng = false;
            mIsSegmentIng = false;
            isBlock = false;
        }
    }

    public void onSegment(boolean isSeg) {
        this.isSegment = isSeg;
    }

    public void onBeauty(boolean isBea) {
        this.isBeauty = isBea;
    }

    /**
     * Leaves drawing blocked until activation or onResume is called.
     */
    public void closeCamera() {
        refresh();
    }

    public void onResume() {
        refresh();

        activation();
    }

    /**
     * Setting both in-flight flags keeps beauty and segmentation from sending new requests, and
     * both modes are switched off; the face engine reference is set to null after its release.
     */
    public void release() {
        isSegment = false;
        isBeauty = false;
        mIsSegmentIng = true;
        mIsFaceIng = true;
        mFaceEngine.release();
        mFaceEngine = null;
        mSegmentationEngine.release();

        if (mRawTexture != null) {
            mRawTexture.recycle();
        }
        if (mExtTexture != null) {
            mExtTexture.recycle();
        }
        mRawTexture = null;
        mExtTexture = null;

        mGLES20Canvas = null;
        if (mByteBuffer != null) {
            ((Buffer) mByteBuffer).clear();
            mByteBuffer = null;
        }

    }
}
