/*
 * Tracks faces in edited video frames and moves mask stickers onto the faces they were registered
 * against. refreshData decodes each sticker's reference face image, registers it with the
 * VEFaceDetector and stores the returned key on the sticker. Per frame, setFaceBitmap copies the
 * frame to a bitmap, crops it to the media clip area and hands it to onFaceDetect. There mDetector
 * finds face boxes, each box is matched through processFrame and mapped into normalized output
 * space (main-track rect, rotation, mirror), and fixFrameRect pushes the result to the renderer,
 * while unmatched stickers are hidden. initDetector must run before any per-frame call, since it
 * sets the edit data handler and the VEFaceDetector that refreshData uses.
 */
package com.pelvovik.utils.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;

import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.face.FaceDetector;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.caption.CaptionLiteObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Shared through getInstance, so detector state, sticker list and sizes persist across frames and
 * across calls to renovate.
 */
public class FaceHandler {
    private static final String TAG = "FaceHandler";
    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile FaceHandler faceHandler;
    /**
     * Finds face boxes in raw pixel data; it has to be prepared in initDetector before faceDetect
     * is called.
     */
    private FaceDetector mDetector = new FaceDetector();
    /**
     * Camera width and height turn normalized rects into pixel space for rotation and back again
     * in fixFrameRect.
     */
    private int mCameraWidth;
    private int mCameraHeight;
    private ArrayList<StickerInfo> mStickerList = new ArrayList<>();
    private EditDataHandler mEditDataHandler;
    /**
     * Becomes true after the first refreshData that finds at least one sticker; no code in this
     * class sets it back to false.
     */
    private boolean isRenovate = false;
    private VirtualVideo mVirtualVideo;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Output aspect ratio (width over height), for example 1920x1080 gives about 1.778; it sizes
     * the mask rectangle around each face.
     */
    private float scale = 1.0f;
    /**
     * While true, setFaceBitmap returns before any detection work.
     */
    private boolean isEdit = false;
    private VEFaceDetector mVEFaceDetector;

    public void setVirtualVideo(VirtualVideo virtualVideo) {
        mVirtualVideo = virtualVideo;
    }

    public void initDetector(Context context, int cameraWidth, int cameraHeight, EditDataHandler editDataHandler, VirtualVideo virtualVideo, int videoWidth, int videoHeight) {
        mCameraWidth = cameraWidth;
        mCameraHeight = cameraHeight;
        mEditDataHandler = editDataHandler;
        // The second argument is true only on Android 8.0 (API 26) and later.
        mDetector.prepare(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
        mVirtualVideo = virtualVideo;
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        // Multiplying by 1.0f forces float division so 1080/1920 gives 0.5625 instead of 0.
        scale = mVideoWidth * 1.0f / mVideoHeight;
        // Created once and reused by later initDetector calls.
        if (mVEFaceDetector == null) {
            mVEFaceDetector = new VEFaceDetector(context);
        }

        // Runs last because it needs mEditDataHandler and mVEFaceDetector assigned above.
        refreshData();
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, the inner
     * check stops two threads from both creating an instance.
     */
    public static FaceHandler getInstance() {
        if (faceHandler == null) {
            synchronized (FaceHandler.class) {
                if (faceHandler == null) {
                    faceHandler = new FaceHandler();
                }
            }
        }
        return faceHandler;
    }

    /**
     * Updates sizes and reloads sticker faces without preparing the detectors again, so
     * initDetector must have run first.
     */
    public void renovate(int cameraWidth, int cameraHeight, int videoWidth, int videoHeight) {
        mCameraWidth = cameraWidth;
        mCameraHeight = cameraHeight;
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        scale = mVideoWidth * 1.0f / mVideoHeight;
        refreshData();
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Allocates a fresh ARGB_8888 bitmap for every frame; the caller owns it and has to recycle
     * it.
     */
    private Bitmap getBitmap(ExtraDrawFrame extraDrawFrame, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        extraDrawFrame.asBitmap(bitmap);
        return bitmap;
    }

    /**
     * Rescales the clip rect in place from media pixels to frame pixels: media width 1000, frame
     * width 500, left 200 gives 0.2 and then 100. A null or empty rect is left untouched.
     */
    private void initClipRect(RectF rectF, MediaObject mediaObject, ExtraDrawFrame frame) {
        if (rectF != null && rectF.width() > 0 && rectF.height() > 0) {
            float l = rectF.left / mediaObject.getWidth();
            float r = rectF.right / mediaObject.getWidth();
            float t = rectF.top / mediaObject.getHeight();
            float b = rectF.bottom / mediaObject.getHeight();
            rectF.set(l * frame.width,
                    t * frame.height,
                    r * frame.width,
                    b * frame.height);
        }
    }


    /**
     * Grows rectF about its center so its aspect matches w/h, then stores it as the sticker's
     * original rect. For w=200, h=100 (p=2) and a 50x50 rect, h1=100 and inset(-25,0) gives
     * 100x50. For w=100, h=200 (p=0.5), w1=100 and the rect becomes 50x100.
     */
    public static void fix(StickerInfo stickerInfo, double w, double h, RectF rectF) {
        float p = (float) (1.0 * w / h);
        if (w > h) {
            float h1 = (rectF.height() * p);
            rectF.inset(-(h1 - rectF.width()) / 2, 0);
        } else {
            float w1 = (rectF.width() / p);
            rectF.inset(0, -(w1 - rectF.height()) / 2);
        }
        stickerInfo.setRectOriginal(rectF);
    }

    /**
     * 刷新贴纸的最新人脸数据
     */
    public void refreshData() {
        // Replaces the list with the edit handler's current one, so every sticker gets a fresh key
        // on each refresh.
        mStickerList = mEditDataHandler.getShelterFromStickerList();
        mVEFaceDetector.registeredRest();
        for (int i = 0; i < mStickerList.size(); i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(mStickerList.get(i).getFaceBitmapPath());
            if (bitmap != null) {
                // The id joins Utils.getId() with the list index. A sticker whose image fails to
                // decode keeps whatever face key it already had.
                String faceKey = mVEFaceDetector.init(Utils.getId() + "_" + i, bitmap);
                mStickerList.get(i).setFaceKey(faceKey);
            } else {
                Log.e(TAG, "refreshData====>:bitmap==null ");
            }
        }

        // Set even if some images failed to decode, as long as the list is not empty.
        if (!mStickerList.isEmpty()) {
            isRenovate = true;
        }
    }

    /**
     * 人脸检测  矩形 数组
     *
     * @param extraDrawFrame
     * @param mediaObject
     */
    public void setFaceBitmap(long time, MediaObject mediaObject, ExtraDrawFrame extraDrawFrame) {
        // Only a change in sticker count triggers a reload. The handler's list is fetched again on
        // every frame to compare.
        if (mEditDataHandler != null && (mStickerList.size() != mEditDataHandler.getShelterFromStickerList().size())) {
            refreshData();
        }
        //初始化是否成功
        if (!isRenovate || mStickerList.isEmpty() || isEdit) {
            // Skipped while editing, before any sticker face has been registered, or when there
            // are no stickers.
            return;
        }
        //扩展帧数据
        Bitmap bitmap = getBitmap(extraDrawFrame, extraDrawFrame.width, extraDrawFrame.height);
        //图片的旋转角度 cw
        int showAngle = mediaObject.getShowAngle();
        //图片的镜像信息
        FlipType flipType = mediaObject.getFlipType();
        //主轨的位置信息
        RectF mainRect = mediaObject.getCoreShowRectF();

        // The clip rect arrives in media pixel coordinates; initClipRect rewrites this same object
        // into frame pixel coordinates.
        RectF clipRect = mediaObject.getClipRectF();
        initClipRect(clipRect, mediaObject, extraDrawFrame);

        if (clipRect != null && clipRect.width() > 0 && clipRect.height() > 0) {
            try {
                // Casting to int truncates the bounds. If the crop runs outside the frame,
                // createBitmap throws, the catch below keeps the full frame, and detection still
                // runs.
                Bitmap auxiliaryBitmap = Bitmap.createBitmap(bitmap, (int) (clipRect.left), (int) (clipRect.top), (int) (clipRect.width()), (int) (clipRect.height()));
                Bitmap sourceBitmap = bitmap;
                bitmap = auxiliaryBitmap;
                // Bitmap.createBitmap may return the source instance itself when the crop covers
                // it entirely, so the source is recycled only when it is a different object.
                if (sourceBitmap != auxiliaryBitmap) {
                    sourceBitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        onFaceDetect(time, bitmap, mainRect, showAngle, scale, flipType);
        // The bitmap is recycled right after detection, so onFaceDetect must not keep a reference
        // to it.
        bitmap.recycle();
    }


    /**
     * 人脸监测
     *
     * @param bitmap   位图
     * @param mainRect 主轨位置矩阵  用来适配蒙层变换
     */
    private void onFaceDetect(long time, Bitmap bitmap, RectF mainRect, int showAngle, float scale, FlipType flipType) {
        // Collects the keys and rects found in this frame only; it is not kept after the call.
        FaceInfo faceInfo = new FaceInfo(Utils.ms2s(time));
        byte[] data = getPixelsRGBA(bitmap);
        // The result starts with the face count, followed by four ints per face: left, top, right,
        // bottom in bitmap pixels.
        int[] getInfo = mDetector.faceDetect(data, bitmap.getWidth(), bitmap.getHeight(), 4);
        // A null array, or one holding only the count, means no face was found.
        if (getInfo == null || getInfo.length <= 1) {//未检测到人脸
            return;
        }
        int faceCount = getInfo[0];
        //多张脸
        if (faceCount > 1) {
            for (int i = 0; i < faceCount; i++) {
                // Face i's box starts at element 1+4i; for example, i=2 reads elements 9 to 12.
                int index = i * 4;
                int left = getInfo[1 + index];
                int top = getInfo[2 + index];
                int right = getInfo[3 + index];
                int bottom = getInfo[4 + index];
                RectF rectF = new RectF(left, top, right, bottom);
                // A skipped box adds no FaceKey, so the list never reaches faceCount and no
                // sticker is updated in this frame.
                if (rectF.isEmpty()) {
                    continue;
                }
                Bitmap faceBitmap = Bitmap.createBitmap(bitmap,
                        left, top, (int) (rectF.width()), (int) (rectF.height()));
                //注册人脸
                String faceKey = mVEFaceDetector.processFrame(faceBitmap);
                // The string "false" counts as no match; such faces still get an empty FaceKey so
                // the list size keeps pace with the boxes.
                if (!faceKey.equals("false")) {
                    // Normalizes the box to 0..1 of the cropped bitmap, for example left 120 of
                    // width 480 gives 0.25.
                    RectF scaleRect = new RectF(left * 1.0f / (bitmap.getWidth()), top * 1.0f
                            / (bitmap.getHeight()), right * 1.0f / (bitmap.getWidth()), bottom * 1.0f
                            / (bitmap.getHeight()));
                    // Maps into the main track's area: with mainRect left 0.1 and width 0.8, 0.25
                    // becomes 0.25*0.8+0.1 = 0.3.
                    if (!mainRect.isEmpty()) {
                        scaleRect.left = scaleRect.left * mainRect.width() + mainRect.left;
                        scaleRect.right = scaleRect.right * mainRect.width() + mainRect.left;
                        scaleRect.top = scaleRect.top * mainRect.height() + mainRect.top;
                        scaleRect.bottom = scaleRect.bottom * mainRect.height() + mainRect.top;
                    }
                    if (showAngle != 0) {
                        Matrix rotateMatrix = new Matrix();
                        // Rotates only the face center by -showAngle around the main rect's
                        // center, in camera pixels so a non-square frame doesn't skew the turn;
                        // the half sizes below keep the box's width and height.
                        rotateMatrix.postRotate(-showAngle, mainRect.centerX() * mCameraWidth, mainRect.centerY() * mCameraHeight);
                        float[] center = new float[2];
                        rotateMatrix.mapPoints(center, new float[]{(scaleRect.centerX()) * mCameraWidth, (scaleRect.centerY()) * mCameraHeight});
                        float wid1 = scaleRect.width() / 2.0f;
                        float hei1 = scaleRect.height() / 2.0f;
                        scaleRect.left = center[0] / mCameraWidth - wid1;
                        scaleRect.right = center[0] / mCameraWidth + wid1;
                        scaleRect.top = center[1] / mCameraHeight - hei1;
                        scaleRect.bottom = center[1] / mCameraHeight + hei1;
                    }

                    //每个人脸得中心点
                    float centerX = scaleRect.centerX();
                    float centerY = scaleRect.centerY();
                    float wid;
                    float height;
                    // Both half sizes come from the box height and the output aspect. With height
                    // 0.2 and scale 1.778, a wide box gives 0.1 by 0.178, otherwise 0.056 by 0.1.
                    if (rectF.width() > rectF.height()) {
                        wid = scaleRect.height() / 2.0f;
                        height = (scaleRect.height() * scale) / 2.0f;
                    } else {
                        wid = (scaleRect.height() / scale) / 2.0f;
                        height = scaleRect.height() / 2.0f;
                    }
                    //开始初始化蒙层矩阵
                    RectF rectF1 = new RectF(centerX - wid, centerY - height, centerX + wid, centerY + height);
                    // Mirrors the mask about the main rect's center so it follows a flipped video.
                    rectF1 = setFlip(flipType, mainRect, rectF1);
                    faceInfo.addFaceKey(new FaceInfo.FaceKey(faceKey, rectF1, null));
                } else {
                    faceInfo.addFaceKey(new FaceInfo.FaceKey());
                }
                // Sticker matching runs once the list holds an entry for every detected box, which
                // means after the last box of the frame.
                if (faceCount == faceInfo.getFaceKeyList().size()) {
                    for (int j = 0; j < mStickerList.size(); j++) {
                        StickerInfo stickerInfo = mStickerList.get(j);
                        ArrayList<FaceInfo.FaceKey> faceKeyList = faceInfo.getFaceKeyList();
                        boolean isHas = true;
                        // A sticker follows the first face whose key equals its own; empty
                        // FaceKeys have a null key and are passed over.
                        for (int k = 0; k < faceKeyList.size(); k++) {
                            FaceInfo.FaceKey faceKey1 = faceKeyList.get(k);
                            //匹配到索引
                            if (faceKey1.getKey() != null && stickerInfo.getFaceKey().equals(faceKey1.getKey())) {
                                isHas = false;
                                for (CaptionLiteObject liteObject : stickerInfo.getList()) {
                                    RectF rectF2 = new RectF(faceKey1.getRectF());
                                    // getDisf scales the mask about its center, for example 1.5
                                    // turns a width of 0.2 into 0.3.
                                    if (stickerInfo.getDisf() != 1.0f) {
                                        //蒙层需要缩放的距离
                                        float scale1 = stickerInfo.getDisf();
                                        Matrix newMatrix = new Matrix();
                                        newMatrix.postScale(scale1, scale1, rectF2.centerX(), rectF2.centerY());
                                        newMatrix.mapRect(rectF2);
                                    }
                                    fixFrameRect(stickerInfo, liteObject, rectF2, showAngle);
                                    stickerInfo.setAlpha(1f);
                                }
                                break;
                            }
                        }
                        //没有匹配上隐藏
                        if (isHas) {
                            // Stickers with no matching face are sent their current rect with 0
                            // where fixFrameRect passes 1f, and their alpha is set to 0.
                            for (CaptionLiteObject liteObject : stickerInfo.getList()) {
                                mVirtualVideo.syncRendererData(liteObject, liteObject.getShowRectF(), showAngle, 0);
                            }
                            stickerInfo.setAlpha(0f);
                        }
                    }
                }
                // The per-face crop is freed on every iteration, whether or not it matched.
                faceBitmap.recycle();
            }
        } else if (faceCount == 1) {
            // With one face the key is not compared; every sticker follows this face, and the
            // returned key is stored even when it is "false".
            int left = getInfo[1];
            int top = getInfo[2];
            int right = getInfo[3];
            int bottom = getInfo[4];
            RectF rectF = new RectF(left, top, right, bottom);
            if (rectF.isEmpty()) {
                return;
            }
            Bitmap faceBitmap = Bitmap.createBitmap(bitmap,
                    left, top, (int) (rectF.width()), (int) (rectF.height()));
            //注册人脸
            String faceKey = mVEFaceDetector.processFrame(faceBitmap);
            RectF scaleRect = new RectF(left * 1.0f / (bitmap.getWidth()), top * 1.0f
                    / (bitmap.getHeight()), right * 1.0f / (bitmap.getWidth()), bottom * 1.0f
                    / (bitmap.getHeight()));
            // Here an empty or null main rect leaves the box relative to the cropped bitmap.
            if (mainRect != null && mainRect.width() > 0 && mainRect.height() > 0) {
                scaleRect.left = scaleRect.left * mainRect.width() + mainRect.left;
                scaleRect.right = scaleRect.right * mainRect.width() + mainRect.left;
                scaleRect.top = scaleRect.top * mainRect.height() + mainRect.top;
                scaleRect.bottom = scaleRect.bottom * mainRect.height() + mainRect.top;
            }
            if (showAngle != 0) {
                Matrix rotateMatrix = new Matrix();
                rotateMatrix.postRotate(-showAngle, (mainRect.centerX()) * mCameraWidth, (mainRect.centerY()) * mCameraHeight);
                float[] center = new float[2];
                rotateMatrix.mapPoints(center, new float[]{(scaleRect.centerX()) * mCameraWidth, (scaleRect.centerY()) * mCameraHeight});
                float wid1 = scaleRect.width() / 2.0f;
                float hei1 = scaleRect.height() / 2.0f;
                scaleRect.left = center[0] / mCameraWidth - wid1;
                scaleRect.right = center[0] / mCameraWidth + wid1;
                scaleRect.top = center[1] / mCameraHeight - hei1;
                scaleRect.bottom = center[1] / mCameraHeight + hei1;
            }

            //每个人脸得中心点
            float centerX = scaleRect.centerX();
            float centerY = scaleRect.centerY();
            float wid;
            float height;
            if (rectF.width() > rectF.height()) {
                wid = scaleRect.height() / 2.0f;
                height = (scaleRect.height() * scale) / 2.0f;
            } else {
                wid = (scaleRect.height() / scale) / 2.0f;
                height = scaleRect.height() / 2.0f;
            }

            //开始取值
            RectF rectF1 = new RectF(centerX - wid, centerY - height, centerX + wid, centerY + height);
            rectF1 = setFlip(flipType, mainRect, rectF1);

            faceInfo.addFaceKey(new FaceInfo.FaceKey(faceKey, rectF1, null));

            // faceKeyList always holds exactly the one entry added above, so each sticker is
            // placed on it.
            for (int j = 0; j < mStickerList.size(); j++) {
                StickerInfo stickerInfo = mStickerList.get(j);
                ArrayList<FaceInfo.FaceKey> faceKeyList = faceInfo.getFaceKeyList();
                if (faceKeyList.size() > 0) {
                    FaceInfo.FaceKey faceKey1 = faceKeyList.get(0);
                    RectF rectF2 = faceKey1.getRectF();
                    // A flipped or collapsed mask rect has no positive size, so the sticker is
                    // hidden.
                    if (rectF2 != null && rectF2.width() > 0 && rectF2.height() > 0) {
                        // Stores the normalized mask center on the sticker.
                        stickerInfo.setCenterxy(new float[]{rectF2.centerX(), rectF2.centerY()});
                        for (CaptionLiteObject liteObject : stickerInfo.getList()) {
                            RectF maskRect = new RectF(rectF2);
                            if (stickerInfo.getDisf() != 1.0f) {
                                //蒙层需要缩放的距离
                                float scale1 = stickerInfo.getDisf();
                                Matrix newMatrix = new Matrix();
                                newMatrix.postScale(scale1, scale1, maskRect.centerX(), maskRect.centerY());
                                newMatrix.mapRect(maskRect);
                            }
                            fixFrameRect(stickerInfo, liteObject, maskRect, showAngle);
                            stickerInfo.setRotateAngle(showAngle);
                            stickerInfo.setAlpha(1f);
                        }
                    } else {
                        for (CaptionLiteObject liteObject : stickerInfo.getList()) {
                            mVirtualVideo.syncRendererData(liteObject, liteObject.getShowRectF(), showAngle, 0);
                        }
                        stickerInfo.setAlpha(0f);
                    }
                }
            }
            faceBitmap.recycle();
        }
    }

    /**
     * 根据蒙层信息更新矩阵
     *
     * @param stickerInfo
     * @param liteObject
     * @param rectF
     */
    private void fixFrameRect(StickerInfo stickerInfo, CaptionLiteObject liteObject, RectF rectF, int showAngle) {
        // Converts to camera pixels, fits the aspect of the caption object, then renormalizes for
        // the renderer. For example, with mCameraWidth 1080, left 0.25 becomes 270 and then 0.25
        // again when the aspect is unchanged.
        RectF rectF1 = new RectF(rectF.left * mCameraWidth, rectF.top * mCameraHeight,
                rectF.right * mCameraWidth, rectF.bottom * mCameraHeight);
        fix(stickerInfo, liteObject.getWidth(), liteObject.getHeight(), rectF1);
        stickerInfo.setRectOriginal(rectF1);
        mVirtualVideo.syncRendererData(liteObject, new RectF(rectF1.left / mCameraWidth,
                rectF1.top / mCameraHeight,
                rectF1.right / mCameraWidth, rectF1.bottom / mCameraHeight), showAngle, 1f);
        stickerInfo.setRotateAngle(showAngle);
    }


    /**
     * 监听视频流镜像
     *
     * @param type
     * @param main
     * @param rectF
     * @return
     */
    private RectF setFlip(FlipType type, RectF main, RectF rectF) {
        // Returns a new rect and leaves the input untouched. Any other FlipType value returns an
        // unchanged copy. Example: main center x 0.5 and a horizontal flip move 0.1..0.3 to
        // 0.7..0.9.
        Matrix matrix = new Matrix();
        RectF mRectF = new RectF(rectF);
        if (type == FlipType.FLIP_TYPE_HORIZONTAL) {//左右
            matrix.postScale(-1, 1, main.centerX(), main.centerY());
        } else if (type == FlipType.FLIP_TYPE_VERTICAL) {  //上下
            matrix.postScale(1, -1, main.centerX(), main.centerY());
        } else if (type == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {//上下左右
            // Both mirrors together equal a 180-degree turn about the main rect's center.
            matrix.postScale(-1, 1, main.centerX(), main.centerY());//左右
            matrix.postScale(1, -1, main.centerX(), main.centerY());//上下
        }
        matrix.mapRect(mRectF, rectF);
        return mRectF;
    }


    /**
     * Releases both detectors and empties the sticker list, while the shared instance and its
     * references stay in place.
     */
    public void release() {
        if (mDetector != null) {
            mDetector.release();
        }
        if (mVEFaceDetector != null) {
            mVEFaceDetector.release();
        }
        mStickerList.clear();
    }

    /**
     * 获取像素
     *
     * @param bitmap
     * @return
     */
    private byte[] getPixelsRGBA(Bitmap bitmap) {
        // The buffer is sized to the whole bitmap, four bytes per pixel for the ARGB_8888 bitmaps
        // built here, and the pixels are copied in the bitmap's memory order.
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(byteBuffer);
        return byteBuffer.array();
    }


    /**
     * 删除指定贴纸信息
     *
     * @param stickerInfo
     */
    public void deleteSticker(StickerInfo stickerInfo) {
        // Removal uses equals. The next setFaceBitmap then sees a count mismatch and reloads the
        // list from the edit handler.
        if (!mStickerList.isEmpty() && stickerInfo != null) {
            mStickerList.remove(stickerInfo);
        }
    }

}
