package com.dalrivio.camera.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alvaza.gles.ExtTexture;
import com.alvaza.gles.GLES20Canvas;
import com.alvaza.gles.RawTexture;
import com.alvaza.infer.AIEffect;
import com.alvaza.infer.bean.Sticker;
import com.alvaza.models.BeautyValue;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.ExtraDrawMaskFilterConfig;
import com.alvaza.models.ExtraDrawMaskFrame;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.recorder.api.RecorderExtraDrawFrameListener;
import com.dalrivio.camera.analyzer.engine.SegmentationEngine;
import com.dalrivio.camera.analyzer.engine.segmentation.MLKitSegmentationEngine;
import com.dalrivio.camera.ui.AppConfiguration;
import com.dalrivio.camera.utils.PhoneUtils;
import com.dalrivio.matting.CameraMattingHelper;
import com.dalrivio.matting.MattingCallback;
import com.dalrivio.matting.ModelHelper;
import com.dalrivio.matting.SwitchCameraHelper;

/**
 * Processes each preview frame the recorder hands over, optionally drawing it through a
 * person-segmentation mask and then applying beauty adjustments and stickers through an AIEffect
 * created on demand. onDrawFrame drives the flow: initDraw fixes sizes and GL objects,
 * SwitchCameraHelper may substitute its own texture, realTimeSegmentation sends a downscaled
 * bitmap to CameraMattingHelper and composites the newest mask over a saved copy of the frame, and
 * the AI step runs last. Mask results arrive through callbacks that update fields read by later
 * frames. release frees GL and matting resources, while onDestroyed frees only the AIEffect.
 */
public class ExtraPreviewFrameListener extends RecorderExtraDrawFrameListener {

    private static final String TAG = "ExtraPreviewFrameListener";

    private GLES20Canvas mGLES20Canvas;
    private ExtTexture mExtTexture;

    /**
     * Full-size render target that receives the masked composite; created once together with the
     * canvas in initDraw.
     */
    private RawTexture mRawTexture;//原尺寸
    /**
     * Full-size copy of the frame saved by the latest matting pass; replaced on every pass.
     */
    private RawTexture mOriginalTexture;//原尺寸
    /**
     * Copy last used for compositing, kept apart so recycling mOriginalTexture never frees a
     * texture that was just drawn from.
     */
    private RawTexture mLastOriginalTexture;//原尺寸
    /**
     * Newest accepted mask, written by matting callbacks; mLastMaskFrame holds the one last
     * composited so a replaced mask is recycled exactly once.
     */
    private ExtraDrawMaskFrame mMaskFrame;
    private ExtraDrawMaskFrame mLastMaskFrame;
    /**
     * Handed out by getConfig and passed to every drawFrameWithMask call, so edits apply on the
     * next composite.
     */
    private final ExtraDrawMaskFilterConfig maskFilterConfig = new ExtraDrawMaskFilterConfig();

    /**
     * Frame size after rotation: frames rotated by 90 or 270 degrees have width and height
     * swapped.
     */
    private int mWidth;
    private int mHeight;

    private SwitchCameraHelper mSwitchCameraHelper;

    private CameraMattingHelper mMattingHelper;

    /**
     * Longest side, in pixels, of the bitmap sent to the matting helper.
     */
    public static final int MAX_SIDE = 256;

    private final SegmentationEngine mSegmentationEngine = new MLKitSegmentationEngine();

    /**
     * Zero until the first frame, which is what makes initDraw compute sizes only once.
     */
    private int mZoomWidth;
    private int mZoomHeight;
    private boolean mIsImage = false;
    /**
     * When true, a pass may start while another is in flight, and every pass uses the first
     * process variant.
     */
    private boolean mIsSync = false;
    /**
     * Set when a frame could not be composited; forces the next frame to segment even with a
     * repeated timestamp.
     */
    private boolean mIsInit = false;
    /**
     * True while a matting request is outstanding; either callback outcome clears it.
     */
    private boolean mIsSegmentIng = false;
    /**
     * Starts at -1 so the first frame is not taken for a repeat.
     */
    private long mPts = -1;
    private AIEffect mAIEffect;
    private Bitmap mFrameBitmap;
    private boolean mIsSegmentation;
    private final int mId;
    private Context mContext;
    private boolean mIsSlowMotion;

    /**
     * Mode 0 initializes matting at once without a model; other modes first have ModelHelper check
     * the model. On failure the stored mode drops to 0 for later instances, while this helper
     * still gets the original mode with no model paths.
     */
    public ExtraPreviewFrameListener(Context context, int id, boolean isSegmentation, boolean isSlowMotion) {
        mIsSlowMotion = isSlowMotion;
        mContext = context;
        mId = id;
        mIsSegmentation = isSegmentation;
        mSegmentationEngine.create();
        mMattingHelper = new CameraMattingHelper();
        final int mode = AppConfiguration.getSegmentMode();
        if (mode == 0) {
            mMattingHelper.init(mode, null, null);
        } else {
            ModelHelper helper = new ModelHelper();
            helper.checkModel(context, mode, new ModelHelper.Callback() {
                @Override
                public void onSuccess(String modelDir, String modelType) {
                    mMattingHelper.init(mode, modelDir, modelType);
                }

                @Override
                public void onFailed() {
                    AppConfiguration.saveSegmentMode(0);
                    mMattingHelper.init(mode, null, null);
                }
            }, false);
        }
    }

    /**
     * Makes onCallback fire inited() at most once per instance.
     */
    private boolean isFirstFrame = true;
    private AIEffectCallback mAIEffectCallback;

    public void setAIEffectCallback(AIEffectCallback callback) {
        mAIEffectCallback = callback;
    }

    /**
     * Allocates a new ARGB_8888 bitmap that the caller must recycle.
     */
    private Bitmap getBitmap(ExtraDrawFrame frame, int width, int height) {
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.asBitmap(bitmap);
        return bitmap;
    }

    /**
     * Returns the texture id the recorder should draw. Null and slow-motion frames still count as
     * the first frame for inited(). Example: if two calls carry timestamp 5000, the second sees
     * init true and, once a mask and copy exist and mIsInit is false, only recomposites without a
     * new matting pass.
     */
    @Override
    public synchronized long onDrawFrame(ExtraDrawFrame frame, long presentationTimeUs, Object extra) {
        if (frame == null) {
            onCallback();
            return 0;
        }
        if (mIsSlowMotion) {
            onCallback();
            return frame.textureId;
        }

        initDraw(frame);
        final boolean isFront = RecorderCore.isFaceFront();
        // Created lazily because size and canvas exist only after initDraw ran.
        if (mSwitchCameraHelper == null) {
            mSwitchCameraHelper = new SwitchCameraHelper(mWidth, mHeight, mGLES20Canvas);
        }
        mSwitchCameraHelper.check(isFront);
        // A nonzero id from the helper replaces this frame's output; returning early skips
        // segmentation, the AI step and onCallback.
        if (mIsSegmentation) {
            final int id = mSwitchCameraHelper.checkChangeCameraSegment();
            if (id != 0) {
                return id;
            }
        } else {
            final int id = mSwitchCameraHelper.checkChangeCamera(frame.transforms);
            if (id != 0) {
                return id;
            }
            mSwitchCameraHelper.doFrame(frame.transforms, mExtTexture);
        }
        mSwitchCameraHelper.clear();
        // Recycled here so realTimeSegmentation builds one fresh bitmap for this frame.
        if (mFrameBitmap != null && !mFrameBitmap.isRecycled()) {
            mFrameBitmap.recycle();
        }
        mFrameBitmap = null;

        // True when the recorder redraws a frame with the previous timestamp.
        boolean init = mPts == presentationTimeUs;
        if (mIsSegmentation) {
            boolean isMatting = realTimeSegmentation(frame, init);

            mPts = presentationTimeUs;
            if (isMatting) {
                // Later steps and the recorder then use the composited image.
                frame.textureId = mRawTexture.getId();
            }
        }
        mPts = presentationTimeUs;
        // Once created, the AIEffect keeps processing frames until onDestroyed, even if this
        // setting turns off.
        if (PhoneUtils.getAiEffect(mContext)) {
            confirmAIEffect();
        }
        long ret = frame.textureId;
        // The AI pass runs only with an active sticker or modified beauty values; otherwise the id
        // passes through unchanged.
        if (mAIEffect != null) {
            if (mCurrentSticker == null) {
                if (mBeautyValues != null && mBeautyValues.isModify()) {
                    ret = mAIEffect.processTexture(frame, isFront, presentationTimeUs);
                }
            } else {
                ret = mAIEffect.processTexture(frame, isFront, presentationTimeUs);
            }
        }
        onCallback();
        return ret;
    }

    private void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setSegmentation(boolean isSegmentation) {
        mIsSegmentation = isSegmentation;
    }

    /**
     * The flag clears even with no callback set, so a callback registered after the first frame is
     * never told.
     */
    private void onCallback() {
        if (isFirstFrame) {
            isFirstFrame = false;
            if (mAIEffectCallback != null) {
                mAIEffectCallback.inited();
            }
        }
    }

    /**
     * Retain the original image, because the following operations need to use the original texture
     */
    private RawTexture saveRawTexture(ExtraDrawFrame frame) {
        // setIdentityM overwrites frame.transforms in place, so rotateTextureMatrix in
        // realTimeSegmentation later starts from identity.
        final RawTexture rawTexture = new RawTexture(mWidth, mHeight, false);
        mGLES20Canvas.beginRenderTarget(rawTexture);
        Matrix.setIdentityM(frame.transforms, 0);
        mGLES20Canvas.drawTexture(mExtTexture, frame.transforms, 0, 0, mWidth, mHeight);
        mGLES20Canvas.endRenderTarget();
        mGLES20Canvas.deleteRecycledResources();
        return rawTexture;
    }

    public int getId() {
        return mId;
    }

    public void setSync(boolean isSync) {
        mIsSync = isSync;
    }

    public ExtraDrawMaskFilterConfig getConfig() {
        return maskFilterConfig;
    }

    /**
     * Returns true when a mask was composited into mRawTexture. A pass starts only if the frame is
     * new, a retry is pending or mask or copy is missing, and either sync mode is on or nothing is
     * in flight. Otherwise the last mask is composited over the previous copy.
     */
    private boolean realTimeSegmentation(ExtraDrawFrame frame, boolean init) {
        if ((!init || mIsInit || mMaskFrame == null || mOriginalTexture == null) && (mIsSync || !mIsSegmentIng)) {
            mIsSegmentIng = true;
            if (mFrameBitmap == null) {
                mFrameBitmap = getBitmap(frame, mZoomWidth, mZoomHeight);
            }

            final RawTexture originalTexture = saveRawTexture(frame);
            boolean isImageStart = mIsImage && mMaskFrame == null && mOriginalTexture == null;
            // The copy last composited is spared here; it is freed later when mLastOriginalTexture
            // moves on.
            if (mOriginalTexture != null && mOriginalTexture != mLastOriginalTexture) {
                mOriginalTexture.recycle();
            }
            mOriginalTexture = originalTexture;
            // Only results from this variant also clear mIsInit.
            if (mIsSync || isImageStart || mIsInit) {
                mMattingHelper.process(true, mFrameBitmap, 180, new MattingCallback() {
                    @Override
                    public void onResult(ExtraDrawMaskFrame maskFrame) {
                        // Each result decrements the helper's counter; results are dropped while
                        // it stays positive. Example: at 2, the first result leaves 1 and is
                        // dropped, the second reaches 0 and becomes mMaskFrame.
                        mSwitchCameraHelper.mCameraInvalidTimes--;
                        if (mSwitchCameraHelper.mCameraInvalidTimes <= 0) {
                            mMaskFrame = maskFrame;
                            mSwitchCameraHelper.mCameraInvalidTimes = 0;
                        }
                        mIsSegmentIng = false;
                        mIsInit = false;
                    }

                    @Override
                    public void onFailed() {
                        mIsSegmentIng = false;
                    }
                }, 0);
            } else {
                mMattingHelper.process(false, mFrameBitmap, 180, new MattingCallback() {
                    @Override
                    public void onResult(ExtraDrawMaskFrame maskFrame) {
                        mSwitchCameraHelper.mCameraInvalidTimes--;
                        if (mSwitchCameraHelper.mCameraInvalidTimes <= 0) {
                            mMaskFrame = maskFrame;
                            mSwitchCameraHelper.mCameraInvalidTimes = 0;
                        }
                        mIsSegmentIng = false;
                    }

                    @Override
                    public void onFailed() {
                        mIsSegmentIng = false;
                    }
                }, 0);
            }
        }

        if (mMaskFrame != null && mOriginalTexture != null) {
            GLES20Canvas.rotateTextureMatrix(frame.transforms, 0);
            mGLES20Canvas.beginRenderTarget(mRawTexture);
            // The saved copy, not the camera texture, is drawn; flags 0 marks it as a 2D texture,
            // matching the non-OES branch in initDraw.
            frame.textureId = mOriginalTexture.getId();
            frame.flags = 0;
            frame.drawFrameWithMask(mMaskFrame, maskFilterConfig);
            mGLES20Canvas.endRenderTarget();
            mGLES20Canvas.deleteRecycledResources();

            // Recycles previous references only when they differ, so a copy or mask reused across
            // frames is never freed while current.
            if (mLastOriginalTexture != null && mLastOriginalTexture != mOriginalTexture) {
                mLastOriginalTexture.recycle();
            }
            mLastOriginalTexture = mOriginalTexture;
            if (mLastMaskFrame != null && mLastMaskFrame != mMaskFrame) {
                mLastMaskFrame.recycle();
            }
            mLastMaskFrame = mMaskFrame;
            return true;
        }
        // No mask or copy yet: the next frame segments regardless of timestamp and uses the first
        // process variant.
        mIsInit = true;
        return false;
    }

    /**
     * Sizes come from the first frame only. Example: 1280x720 with degress 90 gives 720x1280;
     * height is longer, so the bitmap is 144x256 (256*720/1280). When width is below the scaled
     * width, full size is kept.
     */
    private void initDraw(ExtraDrawFrame frame) {
        if (mZoomWidth <= 0 || mZoomHeight <= 0) {
            if (frame.degress % 180 == 90) {
                setSize(frame.height, frame.width);
            } else {
                setSize(frame.width, frame.height);
            }
            if (mWidth > mHeight) {
                mZoomWidth = MAX_SIDE;
                mZoomHeight = (int) (MAX_SIDE * mHeight * 1.0f / mWidth);
            } else {
                mZoomHeight = MAX_SIDE;
                mZoomWidth = (int) (MAX_SIDE * mWidth * 1.0f / mHeight);
            }
            if (mWidth < mZoomWidth) {
                mZoomWidth = mWidth;
                mZoomHeight = mHeight;
            }
        }

        if (mGLES20Canvas == null) {
            mGLES20Canvas = new GLES20Canvas();
            mGLES20Canvas.setSize(mWidth, mHeight);
            mRawTexture = new RawTexture(mWidth, mHeight, false);
        }
        // Rebuilt whenever the recorder hands over a different texture id; flags 1 selects the
        // external OES target, anything else GL_TEXTURE_2D.
        if (mExtTexture == null || mExtTexture.getId() != frame.textureId) {
            mExtTexture = new ExtTexture(mGLES20Canvas, frame.flags == 1 ?
                    GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, frame.textureId);
            mExtTexture.setOpaque(false);
            mExtTexture.setFlipperVertically(false);
        }
    }

    public void onSwitchCamera() {
        if (mSwitchCameraHelper != null) {
            mSwitchCameraHelper.onSwitchCamera();
        }
    }

    /**
     * Leaves mAIEffect to onDestroyed. Setting mIsSegmentIng blocks new matting passes unless sync
     * mode is on.
     */
    public void release() {
        if (mExtTexture != null) {
            mExtTexture.recycle();
            mExtTexture = null;
        }
        if (mOriginalTexture != null) {
            mOriginalTexture.recycle();
            mOriginalTexture = null;
        }
        if (mRawTexture != null) {
            mRawTexture.recycle();
            mRawTexture = null;
        }
        mGLES20Canvas = null;

        mIsSegmentIng = true;

        if (mMattingHelper != null) {
            mMattingHelper.release();
            mMattingHelper = null;
        }
        if (mSwitchCameraHelper != null) {
            mSwitchCameraHelper.recycle();
            mSwitchCameraHelper = null;
        }

        if (mLastOriginalTexture != null) {
            mLastOriginalTexture.recycle();
            mLastOriginalTexture = null;
        }
        if (mLastMaskFrame != null) {
            mLastMaskFrame.recycle();
            mLastMaskFrame = null;
        }
    }

    private BeautyValue mBeautyValues;

    /**
     * Stored so confirmAIEffect can replay it; applied at once if an AIEffect exists.
     */
    public void setBeautyValue(BeautyValue beauty) {
        mBeautyValues = beauty;
        if (mAIEffect != null) {
            setBeautyValueNew();
        }
    }


    /**
     * Pushes every stored value to the face adjustment; does nothing until both AIEffect and
     * values exist.
     */
    private void setBeautyValueNew() {
        if (mAIEffect != null && mBeautyValues != null) {
            mAIEffect.getFaceAdjustment().adjustBeauty(mBeautyValues.beauty);
            mAIEffect.getFaceAdjustment().adjustThinFace(mBeautyValues.thin_face);
            mAIEffect.getFaceAdjustment().adjustSmallFace(mBeautyValues.small_face);
            mAIEffect.getFaceAdjustment().adjustNarrowFace(mBeautyValues.narrow_face);
            mAIEffect.getFaceAdjustment().adjustEyeTail(mBeautyValues.eyetail_elevation);
            mAIEffect.getFaceAdjustment().adjustEyeSize(mBeautyValues.eye_size);


            mAIEffect.getFaceAdjustment().adjustBrowThin(mBeautyValues.eyebrow_thickness);
            mAIEffect.getFaceAdjustment().adjustBrowTail(mBeautyValues.eyebrow_tail_elevation);

            mAIEffect.getFaceAdjustment().adjustWhitening(mBeautyValues.whitening);
            mAIEffect.getFaceAdjustment().adjustSkinRuddy(mBeautyValues.ruddy);
            mAIEffect.getFaceAdjustment().adjustSmallMouth(mBeautyValues.small_mouth);
            mAIEffect.getFaceAdjustment().adjustNoseWidth(mBeautyValues.nose_width);
            mAIEffect.getFaceAdjustment().adjustNoseHeight(mBeautyValues.nose_height);
            mAIEffect.getFaceAdjustment().adjustBrowDistance(mBeautyValues.eyebrow_spacing);
            mAIEffect.getFaceAdjustment().adjustBrowHeight(mBeautyValues.eyebrow_height);
            mAIEffect.getFaceAdjustment().adjustEyeDistance(mBeautyValues.binocular_spacing);
            mAIEffect.getFaceAdjustment().adjustEyeHeight(mBeautyValues.eye_height);
            mAIEffect.getFaceAdjustment().adjustEyeTail(mBeautyValues.eyetail_elevation);
        }
    }


    private Sticker mCurrentSticker;

    /**
     * Remembered so confirmAIEffect can add it to an AIEffect created later; while set, every
     * frame gets the AI pass.
     */
    public void addSticker(Sticker sticker) {
        if (mAIEffect != null) {
            mAIEffect.addSticker(sticker);
        }
        mCurrentSticker = sticker;
    }

    public void removeSticker(Sticker sticker) {
        mCurrentSticker = null;
        if (mAIEffect != null) {
            mAIEffect.removeSticker(sticker);
        }
    }

    /**
     * Replays stored beauty values and sticker so settings made before creation are kept.
     */
    private void confirmAIEffect() {
        if (mAIEffect == null) {
            mAIEffect = new AIEffect(mContext);
            setBeautyValueNew();
            if (mCurrentSticker != null) {
                if (mAIEffect != null) {
                    mAIEffect.addSticker(mCurrentSticker);
                }
            }
        }
    }

    public AIEffect getAIEffect() {
        return mAIEffect;
    }

    /**
     * The next frame with the AI setting on builds a new AIEffect and replays stored settings.
     */
    @Override
    public void onDestroyed() {
        if (mAIEffect != null) {
            mAIEffect.release();
            mAIEffect = null;
        }
    }
}
