/*
 * Runs a live camera preview through a per-frame GL draw callback and returns the texture id to
 * show for each frame. It opens the camera into an external texture the first time it is needed
 * and renders each frame into an offscreen texture. When segmentation is on, it merges a mask,
 * which the matting helper computes from the NV21 preview buffer, with a stored copy of the frame.
 * When AI effects are enabled and a sticker or beauty change is set, it runs face effects on the
 * result. The lifecycle methods set flags that change what onDrawFrame does, and refresh,
 * switchCamera and release are synchronized with it.
 */
package com.pelvovik.demo.live.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES11Ext;
import android.os.Handler;

import com.pelvovik.demo.live.CameraHelper;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.gles.ExtTexture;
import com.alvaza.gles.GLES20Canvas;
import com.alvaza.gles.RawTexture;
import com.alvaza.infer.AIEffect;
import com.alvaza.infer.bean.Sticker;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.BeautyValue;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.ExtraDrawMaskFilterConfig;
import com.alvaza.models.ExtraDrawMaskFrame;
import com.dalrivio.camera.listener.AIEffectCallback;
import com.dalrivio.camera.ui.AppConfiguration;
import com.dalrivio.camera.utils.PhoneUtils;
import com.dalrivio.matting.BaseMattingHelper;
import com.dalrivio.matting.LiveMattingHelper;
import com.dalrivio.matting.MattingCallback;
import com.dalrivio.matting.ModelHelper;

/**
 * 预览监听
 */
public class CameraMediaListener implements ExtraDrawFrameListener {
    private static final String TAG = "CameraMediaListener";
    private final CameraHelper mCameraHelper;
    private final Context mContext;

    /**
     * Frames drawn since the last camera switch; onDrawFrame resets it after ten of them.
     */
    private int mCameraInvalidTimes;
    /**
     * True while a matting job is in flight, so segmentation starts no new one; volatile because
     * the matting callbacks clear it.
     */
    private volatile boolean mIsSegmentIng = false;

    private ExtTexture mCameraExtTexture;
    private GLES20Canvas mGLES20Canvas;

    /**
     * Texture id returned while drawing is blocked or the camera is switching, so the display
     * keeps its previous frame.
     */
    private int mLastResultTextureId;
    private ExtraDrawMaskFrame mMaskFrame;
    private RawTexture texture;
    private ExtraDrawMaskFrame mLastMaskFrame;
    private LiveMattingHelper mMattingHelper;
    //抠图参数
    private final ExtraDrawMaskFilterConfig mConfig = new ExtraDrawMaskFilterConfig();
    private RawTexture mResultRawTexture;
    private RawTexture mFlipRawTexture;
    private RawTexture mOriginalTexture;
    /**
     * Set by refresh and switchCamera and cleared by activation, onResume or the delayed task in
     * switchCamera; volatile because those calls may come from other threads.
     */
    private volatile boolean isBlock = false;

    private boolean mCameraIsFaceFront;
    private boolean mCameraSwitching;
    private volatile boolean isSegment = false;
    private static final int MAX_SIDE = 256;
    private int mZoomWidth;
    private int mZoomHeight;
    private boolean bResultFrameData = false;

    private boolean isProcessFrameBmp = false;
    private FrameCallback mFrameCallback;

    /**
     * Frames reach this callback only while setResultFrameData(true) is also set, and it is called
     * inside the task given to ThreadPoolUtils.executeEx.
     */
    public void setFrameCallback(FrameCallback frameCallback) {
        mFrameCallback = frameCallback;
    }

    /**
     * Read by drawFrameWithMask on the next masked frame, as is sigmaSpace below.
     */
    public void updateLightWrapping(float value) {
        mConfig.lightWrapping = value;
    }

    public void updateSigmaSpace(float value) {
        mConfig.sigmaSpace = value;
    }

    public void setResultFrameData(boolean bResultFrameData) {
        this.bResultFrameData = bResultFrameData;
    }

    /**
     * For the front camera the image is rotated about its centre, then mirrored: postScale(-1, 1)
     * maps x to -x, and translating by the width maps it back, so x = 0 ends at x = width.
     * createBitmap returns a new bitmap and the caller recycles the source.
     */
    private Bitmap fixBitmap(Bitmap bmp, int degrees) {
        Matrix matrix = new Matrix();
        if (mCameraHelper.isFrontCamera()) {
            if (degrees != 0)
                matrix.postRotate(degrees, bmp.getWidth() / 2f, bmp.getHeight() / 2f);
            matrix.postScale(-1, 1);
            matrix.postTranslate(bmp.getWidth(), 0);
        } else {
            matrix.postRotate(degrees, bmp.getWidth() / 2f, bmp.getHeight() / 2f);
        }
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        return bmp;
    }

    /**
     * Builds the canvas and the two full-size render targets only when the canvas is null, so
     * their size comes from the first frame after construction or release().
     */
    private void initDraw(ExtraDrawFrame drawFrame) {
        int width = drawFrame.width;
        int height = drawFrame.height;
        if (mGLES20Canvas == null) {
            if (width > height) {
                mZoomWidth = MAX_SIDE;
                mZoomHeight = (int) (width > height ? MAX_SIDE * height * 1.0f / width : MAX_SIDE);
            } else {
                mZoomHeight = MAX_SIDE;
                mZoomWidth = (int) (width > height ? MAX_SIDE : MAX_SIDE * width * 1.0f / height);
            }

            mGLES20Canvas = new GLES20Canvas();
            mGLES20Canvas.setSize(width, height);
            mResultRawTexture = new RawTexture(width, height, false);
            mFlipRawTexture = new RawTexture(width, height, false);
        }
    }

    public void setAIEffectCallback(AIEffectCallback aiEffectCallback) {
        this.mAIEffectCallback = aiEffectCallback;
    }

    /**
     * Only modes 1 and 2 receive the model and param values; any other mode is initialized with
     * nulls. It does nothing after release(), which nulls the helper.
     */
    public void updateMode(int mode, String model, String param) {
        if (mMattingHelper == null) {
            return;
        }
        if (mode == 1 || mode == 2) {
            mMattingHelper.init(mode, model, param);
        } else {
            mMattingHelper.init(mode, null, null);
        }
    }

    /**
     * Picks one of three paths in order: blocked, still settling after a camera switch, or normal
     * rendering. It returns a GL texture id, or 0 when no camera texture or mask is ready yet.
     */
    @Override
    public synchronized long onDrawFrame(ExtraDrawFrame drawFrame, long timestamp, Object userdata) {
        // The camera texture may already be recycled here. Clearing mIsSegmentIng keeps a matting
        // result that never arrives from stalling segmentation later.
        if (isBlock) {
            onCallback();
            mIsSegmentIng = false;
            return mLastResultTextureId;
        }

        if (mCameraSwitching) {
            // The post-increment passes for counts 0 through 9, so ten frames reopen the camera
            // and feed segmentation but still show the old result. The eleventh frame resets the
            // counter and falls through to normal drawing.
            if (mCameraInvalidTimes++ < 10) {
                confirmCameraTexture(drawFrame.width, drawFrame.height);
                if (isSegment) {
                    drawFrame.textureId = segmentation(drawFrame);
                }
                return mLastResultTextureId;
            } else {
                mCameraInvalidTimes = 0;
                mCameraSwitching = false;
            }
        }

        // initDraw must run first because confirmCameraTexture builds the external texture on
        // mGLES20Canvas.
        initDraw(drawFrame);
        confirmCameraTexture(drawFrame.width, drawFrame.height);

        if (mCameraExtTexture == null) {
            return 0;
        }
        // isProcessFrameBmp lets only one conversion run at a time, and frames that arrive in the
        // meantime are skipped. The NV21 buffer is read on this thread; the rotation and the
        // callback run in the task.
        if (bResultFrameData && mFrameCallback != null && !isProcessFrameBmp) {
            isProcessFrameBmp = true;
            Bitmap bitmap = BaseMattingHelper.nv21ToBitmap(mCameraHelper.getPreviewBuffer(), mCameraHelper.getPreviewSize().width, mCameraHelper.getPreviewSize().height);
            ThreadPoolUtils.executeEx(() -> {
                Bitmap bmp;
                // A rotation of 90 gives 270. A rotation of 180 gives 0, and the bitmap is passed
                // on as it is, without the front-camera mirror.
                int degrees = (mCameraHelper.getRotationDegrees() + 180) % 360;
                if (degrees != 0) {
                    bmp = fixBitmap(bitmap, degrees);
                } else {
                    bmp = bitmap;
                }
                mFrameCallback.frame(bmp);
                // The source is recycled only when fixBitmap made a copy; the bitmap passed to the
                // callback is never recycled here.
                if (bmp != bitmap) {
                    bitmap.recycle();
                }
                isProcessFrameBmp = false;
            });
        }
        if (isSegment) {
            drawFrame.textureId = segmentation(drawFrame);
        } else {
            // Draws the camera texture into mResultRawTexture with the same 180-degree offset that
            // segmentation uses.
            GLES20Canvas.rotateTextureMatrix(drawFrame.transforms, (mCameraHelper.getRotationDegrees() + 180) % 360);
            mGLES20Canvas.beginRenderTarget(mResultRawTexture);
            mGLES20Canvas.drawTexture(mCameraExtTexture, drawFrame.transforms, 0, 0, drawFrame.width, drawFrame.height);
            mGLES20Canvas.endRenderTarget();
            mGLES20Canvas.deleteRecycledResources();
            drawFrame.textureId = mResultRawTexture.getId();
        }

        // When AI effects are on but there is no sticker and no beauty change, the rendered
        // texture is returned without any effect processing. Otherwise confirmAIEffect makes sure
        // the effect exists, since it is not created while the setting is off.
        if (PhoneUtils.getAiEffect(mContext)) {
            if (mCurrentSticker == null && (mBeautyValue == null || !mBeautyValue.isModify())) {
                int textureId = drawFrame.textureId;
                mLastResultTextureId = textureId;
                onCallback();
                return textureId;
            }
            confirmAIEffect();
            drawFrame.flags |= 0x10000;

            int textureId = mAIEffect.processTexture(drawFrame, mCameraHelper.isFrontCamera(), timestamp);
            mLastResultTextureId = textureId;
        } else {
            int textureId = drawFrame.textureId;
            mLastResultTextureId = textureId;
            onCallback();
            return textureId;
        }

        // onCallback fires the inited callback once, after the first frame that gets this far.
        onCallback();
        return mLastResultTextureId;
    }


    /**
     * The camera texture is dropped so that the first unblocked frame reopens the camera through
     * confirmCameraTexture. Because the method is synchronized, this cannot happen in the middle
     * of a frame.
     */
    public synchronized void refresh() {
        isBlock = true;
        //释放textureId
        if (mCameraExtTexture != null) {
            mCameraExtTexture.recycle();
            mCameraExtTexture = null;
        }
        mIsSegmentIng = false;

    }

    public void activation() {
        isBlock = false;
    }

    private boolean isFirstFrame = true;
    private AIEffectCallback mAIEffectCallback;
    private AIEffect mAIEffect;
    private BeautyValue mBeautyValue = new BeautyValue();

    /**
     * isFirstFrame is never set back to true, so inited fires at most once for each listener.
     */
    private void onCallback() {
        if (isFirstFrame) {
            isFirstFrame = false;
            if (mAIEffectCallback != null) {
                mAIEffectCallback.inited();
            }
        }
    }

    public void onSegment(boolean isSegment) {
        this.isSegment = isSegment;
    }

    /**
     * refresh leaves isBlock set, so frames show the last texture until activation() or onResume()
     * is called.
     */
    public void closeCamera() {
        refresh();
        mCameraHelper.closeCamera();
    }

    /**
     * The first frame after this call reopens the camera, because refresh dropped the camera
     * texture.
     */
    public void onResume() {
        refresh();
        isBlock = false;
    }

    /**
     * Unlike closeCamera, this leaves the camera texture and the block flag as they are.
     */
    public void onStop() {
        mCameraHelper.closeCamera();
    }

    /**
     * Segment mode 0 needs no model files. For other modes, checkModel supplies the model and
     * config paths. On failure it stores mode 0 for later runs but still initializes the helper
     * with the current mode and no paths.
     */
    public CameraMediaListener(Context context) {
        mCameraHelper = new CameraHelper(context);
        isProcessFrameBmp = false;
        this.mContext = context;
        confirmAIEffect();
        mMattingHelper = new LiveMattingHelper(context);
        int mode = AppConfiguration.getSegmentMode();
        if (mode == 0) {
            mMattingHelper.init(mode, null, null);
        } else {
            ModelHelper modelHelper = new ModelHelper();
            modelHelper.checkModel(context, mode, new ModelHelper.Callback() {
                @Override
                public void onFailed() {
                    AppConfiguration.saveSegmentMode(0);
                    mMattingHelper.init(mode, null, null);
                }

                @Override
                public void onSuccess(String rootPath, String configPath) {
                    mMattingHelper.init(mode, rootPath, configPath);
                }
            }, false);
        }
    }


    /**
     * Creates the external texture and opens the camera only when no texture exists: the front
     * camera, unless the "key_live_camera" preference is true. The front camera is mirrored
     * horizontally and the preview is started into the texture. updateTexImage runs on every call
     * to latch the newest camera frame.
     */
    private void confirmCameraTexture(int width, int height) {
        if (mCameraExtTexture == null) {
            try {
                mCameraExtTexture = new ExtTexture(mGLES20Canvas, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
                mCameraExtTexture.setOpaque(false);
                mCameraExtTexture.setFlipperVertically(false);
                boolean aBoolean = com.pelvovik.utils.AppConfiguration.getSharedPreferences().getBoolean("key_live_camera", false);
                mCameraHelper.openCamera(!aBoolean, width, height);
                mCameraExtTexture.setFlipperHorizontally(mCameraHelper.isFrontCamera());
                mCameraHelper.startPreview(mCameraExtTexture.getId());
            } catch (Exception e) {
                mCameraExtTexture.recycle();
                mCameraExtTexture = null;
            }
        }
        mCameraHelper.updateTexImage();
    }

    /**
     * First, when no job is pending and a preview buffer exists, it renders the current frame into
     * `texture` and submits the NV21 buffer to the matting helper. Then it always merges the
     * latest mask with the stored frame, so frames between results reuse the last mask.
     */
    private int segmentation(ExtraDrawFrame drawFrame) {
        if (mGLES20Canvas == null) {
            return 0;
        }
        if (!mIsSegmentIng && mCameraHelper.getPreviewBuffer() != null) {
            mIsSegmentIng = true;
            if (texture == null) {
                texture = new RawTexture(drawFrame.width, drawFrame.height, false);
            }
            texture.setFlippedVertically(true);

            int rotate = (mCameraHelper.getRotationDegrees() + 180) % 360;
            GLES20Canvas.rotateTextureMatrix(drawFrame.transforms, rotate);
            mGLES20Canvas.beginRenderTarget(texture);
            // The mirror is turned off so the stored frame is unmirrored, and turned back on so
            // the plain path still draws it mirrored. The front-camera mirror is applied later
            // through mFlipRawTexture.
            boolean horizontally = mCameraExtTexture.isFlippedHorizontally();
            mCameraExtTexture.setFlipperHorizontally(false);
            mGLES20Canvas.drawTexture(mCameraExtTexture, drawFrame.transforms, 0, 0, drawFrame.width, drawFrame.height);
            mCameraExtTexture.setFlipperHorizontally(horizontally);
            mGLES20Canvas.endRenderTarget();

            if (mMattingHelper != null) {
                mMattingHelper.process(mCameraHelper.getPreviewBuffer(), mCameraHelper.getPreviewSize().width, mCameraHelper.getPreviewSize().height, mCameraHelper.getRotationDegrees(), new MattingCallback() {
                    @Override
                    public void onResult(ExtraDrawMaskFrame frame) {
                        mMaskFrame = frame;
                        // This is the same RawTexture for every job; it is created once and drawn
                        // over on each submission.
                        mOriginalTexture = texture;
                        mIsSegmentIng = false;
                    }

                    @Override
                    public void onFailed() {
                        mIsSegmentIng = false;
                    }
                });
            }

        }
        ExtraDrawMaskFrame maskFrame = mMaskFrame;
        RawTexture originalFrame = mOriginalTexture;
        // Returns 0 until the first matting result has arrived.
        if (maskFrame == null || originalFrame == null) {
            return 0;
        }
        // The rotation is reset to 0 because the stored frame was already rendered upright when
        // the job was submitted.
        GLES20Canvas.rotateTextureMatrix(drawFrame.transforms, 0);
        mGLES20Canvas.beginRenderTarget(mFlipRawTexture);
        // The draw frame now points at the stored frame, so the mask is drawn over it and not over
        // the live camera texture.
        drawFrame.textureId = originalFrame.getId();
        drawFrame.flags = 0;
        drawFrame.drawFrameWithMask(maskFrame, mConfig);
        mGLES20Canvas.endRenderTarget();
        // This second pass mirrors the front camera into the final target, mResultRawTexture.
        mFlipRawTexture.setFlipperHorizontally(mCameraHelper.isFrontCamera());
        mGLES20Canvas.beginRenderTarget(mResultRawTexture);
        mGLES20Canvas.drawTexture(mFlipRawTexture, drawFrame.transforms, 0, 0, drawFrame.width, drawFrame.height);
        mGLES20Canvas.endRenderTarget();

        // The mask now in use is kept because later frames reuse it. The previous one is recycled
        // only when a new result replaces it.
        if (mLastMaskFrame != null && mLastMaskFrame != maskFrame) {//最后一帧不释放 显示使用
            mLastMaskFrame.recycle();
        }
        mLastMaskFrame = maskFrame;
        return mResultRawTexture.getId();
    }

    /**
     * Blocks frames, drops the camera texture and switches the camera, then unblocks 200 ms later
     * through a Handler bound to the calling thread's Looper. It returns the facing recorded
     * before the switch, which the delayed task updates. With no camera texture it returns the
     * last recorded value.
     */
    public synchronized boolean switchCamera() {
        if (mCameraExtTexture != null) {
            isBlock = true;
            mCameraSwitching = true;
            mCameraInvalidTimes = 0;

            mCameraExtTexture.recycle();
            mCameraExtTexture = null;

            mCameraIsFaceFront = mCameraHelper.isFrontCamera();

            mCameraHelper.switchCamera();

            mIsSegmentIng = false;
            new Handler().postDelayed(() -> {
                mCameraIsFaceFront = mCameraHelper.isFrontCamera();

                isBlock = false;
            }, 200);
        }
        return mCameraIsFaceFront;
    }

    /**
     * Nulling the canvas makes segmentation return 0 and lets initDraw build fresh targets.
     * Nulling the matting helper makes updateMode do nothing.
     */
    public synchronized void release() {
        mCameraHelper.releaseCamera();
        isSegment = false;
        mIsSegmentIng = true;//阻止后续抠图处理
        if (mMattingHelper != null) {
            mMattingHelper.release();
            mMattingHelper = null;
        }
        if (mResultRawTexture != null) {
            mResultRawTexture.recycle();
            mResultRawTexture = null;
        }
        if (mFlipRawTexture != null) {
            mFlipRawTexture.recycle();
            mFlipRawTexture = null;
        }
        if (texture != null) {
            texture.recycle();
            texture = null;
        }
        mOriginalTexture = null;
        if (mCameraExtTexture != null) {
            mCameraExtTexture.recycle();
            mCameraExtTexture = null;
        }
        if (mLastMaskFrame != null) {
            mLastMaskFrame.recycle();
            mLastMaskFrame = null;
        }
        mGLES20Canvas = null;
    }

    private Sticker mCurrentSticker;

    /**
     * Creates the effect only once, and only while AI effects are enabled. It then applies the
     * stored beauty values and the current sticker, which may be null.
     */
    private void confirmAIEffect() {
        if (mAIEffect == null && PhoneUtils.getAiEffect(mContext)) {
            mAIEffect = new AIEffect(mContext);
            setBeautyValueNew();
            mAIEffect.addSticker(mCurrentSticker);
        }
    }

    public AIEffect getAIEffect() {
        return mAIEffect;
    }

    public void setBeautyValue(BeautyValue beautyValue) {
        mBeautyValue = beautyValue;
        setBeautyValueNew();
    }

    /**
     * The previous sticker is removed first. If no effect exists yet, the sticker is only stored
     * and confirmAIEffect applies it later.
     */
    public void addSticker(Sticker sticker) {
        if (mCurrentSticker != null) {
            removeSticker(mCurrentSticker);
        }
        if (mAIEffect != null) {
            mAIEffect.addSticker(sticker);
        }
        mCurrentSticker = sticker;
    }

    public void removeSticker(Sticker sticker) {
        mCurrentSticker = null;
        if (mAIEffect == null) {
            return;
        }
        mAIEffect.removeSticker(sticker);
    }

    /**
     * Does nothing until the effect exists; confirmAIEffect applies the stored values when it
     * creates the effect.
     */
    private void setBeautyValueNew() {
        if (mAIEffect == null) {
            return;
        }
        mAIEffect.getFaceAdjustment().adjustBeauty(mBeautyValue.beauty);
        mAIEffect.getFaceAdjustment().adjustThinFace(mBeautyValue.thin_face);
        mAIEffect.getFaceAdjustment().adjustSmallFace(mBeautyValue.small_face);
        mAIEffect.getFaceAdjustment().adjustNarrowFace(mBeautyValue.narrow_face);
        mAIEffect.getFaceAdjustment().adjustEyeTail(mBeautyValue.eyetail_elevation);
        mAIEffect.getFaceAdjustment().adjustEyeSize(mBeautyValue.eye_size);
        mAIEffect.getFaceAdjustment().adjustBrowThin(mBeautyValue.eyebrow_thickness);
        mAIEffect.getFaceAdjustment().adjustBrowTail(mBeautyValue.eyebrow_tail_elevation);
        mAIEffect.getFaceAdjustment().adjustWhitening(mBeautyValue.whitening);
        mAIEffect.getFaceAdjustment().adjustSkinRuddy(mBeautyValue.ruddy);
        mAIEffect.getFaceAdjustment().adjustSmallMouth(mBeautyValue.small_mouth);
        mAIEffect.getFaceAdjustment().adjustNoseWidth(mBeautyValue.nose_width);
        mAIEffect.getFaceAdjustment().adjustNoseHeight(mBeautyValue.nose_height);
        mAIEffect.getFaceAdjustment().adjustBrowDistance(mBeautyValue.eyebrow_spacing);
        mAIEffect.getFaceAdjustment().adjustBrowHeight(mBeautyValue.eyebrow_height);
        mAIEffect.getFaceAdjustment().adjustEyeDistance(mBeautyValue.binocular_spacing);
        mAIEffect.getFaceAdjustment().adjustEyeHeight(mBeautyValue.eye_height);
        mAIEffect.getFaceAdjustment().adjustEyeTail(mBeautyValue.eyetail_elevation);
    }
}
