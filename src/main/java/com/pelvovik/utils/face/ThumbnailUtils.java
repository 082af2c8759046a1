/*
 * Takes a frame from a video at a given time, finds faces in it and registers each face for later
 * recognition. setThumbNail snapshots the frame on a pool thread and hands it to timeFace.
 * timeFace runs FaceDetector on the RGBA bytes, crops each face, registers its embedding with
 * VEFaceDetector, saves the crop and builds a normalized box around it. The results reach the
 * Callback as a list of ids with a FaceInfo. init must run first, to supply the context, video,
 * detectors and frame size, and recycle drops the video and recognizer until the next init.
 */
package com.pelvovik.utils.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;

import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.face.FaceDetector;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ThumbnailUtils {
    private static final String TAG = "ThumbnailUtils";
    private Context mContext;

    private int mCameraWidth, mCameraHeight;
    /**
     * Camera width over height; 1080x1920 gives 0.5625.
     */
    private float scale;

    private FaceDetector mDetector = new FaceDetector();
    private VirtualVideo mVirtualVideo;
    private Callback mCallback;
    private VEFaceDetector mVEFaceDetector;

    /**
     * Clears the ids of the previous detection at once; with no video, as after recycle, the
     * background task returns without a callback, and a failed snapshot resets the video instead.
     */
    public void setThumbNail(float time) {
        mKeyList.clear();
        ThreadPoolUtils.executeEx(() -> {
            VirtualVideo video = mVirtualVideo;
            if (null == video)
                return;
            // ARGB_8888 holds 4 bytes per pixel, matching the 4-channel format passed to
            // faceDetect.
            final Bitmap bmp = Bitmap.createBitmap(mCameraWidth, mCameraHeight, Bitmap.Config.ARGB_8888);
            if (video.getSnapshot(mContext, time, bmp, true)) {
                timeFace(time, bmp);
            } else {
                video.reset();
            }
        });
    }


    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ThumbnailUtils singleton;


    /**
     * 单例模式,
     */
    public static ThumbnailUtils getInstance() {
        if (singleton == null) {
            synchronized (ThumbnailUtils.class) {
                if (singleton == null) {
                    singleton = new ThumbnailUtils();
                }
            }
        }
        return singleton;
    }

    /**
     * The video and recognizer are created only once and reused across calls. Each scene's first
     * media object gets angle 0, so every scene needs at least one media object.
     */
    public void init(Context context, float ratio, int width, int height, Scene thumbnailScene, List<Scene> sceneList, Callback callback) {
        this.mContext = context;
        mDetector.prepare(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
        mCallback = callback;
        if (null == mVirtualVideo)
            mVirtualVideo = new VirtualVideo();
        if (null == mVEFaceDetector)
            mVEFaceDetector = new VEFaceDetector(mContext);
        mVirtualVideo.setPreviewAspectRatio(ratio);
        for (Scene scene1 : sceneList) {
            Scene scene = scene1.copy();
            List<MediaObject> list = scene.getAllMedia();
            MediaObject object = list.get(0);
            object.setShowAngle(0); //人脸追踪，有旋转角度需要设置0度
            mVirtualVideo.addScene(scene);
        }
        mCameraWidth = width;
        mCameraHeight = height;
        scale = mCameraWidth * 1.0f / mCameraHeight;
    }

    public interface Callback {
        void onCurrentEnd(ArrayList<String> list, FaceInfo faceInfo);
    }

    /**
     * 每一帧人脸
     *
     * @param timestamp 时间戳
     * @param bmp       bitmap
     */
    private void timeFace(float timestamp, Bitmap bmp) {
        // keyList and faceInfo belong to this run, so overlapping detections do not share lists.
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            FaceInfo faceInfo = new FaceInfo(Utils.s2ms(timestamp));
            ArrayList<String> keyList = new ArrayList<>();

            @Override
            public void onBackground() {
                byte[] rgba = getPixelsRGBA(bmp);
                // 4: RGBA 像素格式
                final int[] faces = mDetector.faceDetect(rgba, bmp.getWidth(), bmp.getHeight(), 4);
                // faces[0] holds the count, followed by four values per face; face i reads indices
                // 4i+1 to 4i+4, so face 1 reads indices 5 to 8.
                if (faces != null && faces.length > 0) {
                    // 第一个值是人脸数
                    int count = faces[0];
                    for (int i = 0; i < count; i++) {
                        int offset = i * 4;
                        // 矩形的left, top, right, bottom(4个整数为一个矩形)
                        int left = faces[offset + 1];
                        int top = faces[offset + 2];
                        int right = faces[offset + 3];
                        int bottom = faces[offset + 4];
                        RectF rectF = new RectF(left, top, right, bottom);
                        if (!rectF.isEmpty()) {
                            Bitmap b = Bitmap.createBitmap(bmp, left, top, (int) rectF.width(), (int) rectF.height());
                            if (null != mVEFaceDetector) {
                                // The id is built from Utils.getId() plus the face index; init
                                // registers the crop's embedding under that id and returns it
                                // unchanged.
                                String id = mVEFaceDetector.init(Utils.getId() + "_" + i, b);

                                String path = PathUtils.getFacePath(id);
                                try {
                                    BitmapUtils.saveBitmapToFile(b, true, 100, path);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    path = null;
                                }
                                // Divides by the bitmap size, so the coordinates become fractions
                                // from 0 to 1.
                                RectF newRectF = new RectF(rectF.left / bmp.getWidth(), rectF.top / bmp.getHeight(),
                                        rectF.right / bmp.getWidth(), rectF.bottom / bmp.getHeight());//裁剪区域

                                float centerX = newRectF.centerX();
                                float centerY = newRectF.centerY();

                                // Both half-sizes come from the face height and the camera ratio.
                                // With a normalized height of 0.2 and a scale of 0.5625, a tall
                                // face gets hValue 0.1 and wValue about 0.178, and a wide face
                                // gets wValue 0.1 and hValue 0.05625.
                                float wValue = 0, hValue = 0;
                                if (rectF.width() > rectF.height()) {
                                    wValue = newRectF.height() / 2;
                                    hValue = newRectF.height() * scale / 2;
                                } else {
                                    hValue = newRectF.height() / 2;
                                    wValue = newRectF.height() / scale / 2;
                                }
                                RectF coreRectF = new RectF(centerX - wValue, centerY - hValue, centerX + wValue, centerY + hValue);
                                FaceInfo.FaceKey faceKey = new FaceInfo.FaceKey(id, coreRectF, path);
                                // A face whose crop was not saved is left out of both lists,
                                // which stay aligned.
                                if (null != path) {
                                    keyList.add(id);
                                    faceInfo.addFaceKey(faceKey);
                                }
                            }
                            // The crop is no longer needed once it has been saved and registered.
                            b.recycle();
                        }
                    }
                } else {
                    // A frame with no faces resets the video.
                    VirtualVideo video = mVirtualVideo;
                    if (null != video)
                        video.reset();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Passes this detection's list, which becomes mKeyList; the next setThumbNail clears it.
                mKeyList = keyList;
                mCallback.onCurrentEnd(keyList, faceInfo);
            }
        });
    }

    /**
     * For ARGB_8888 the byte count is width * height * 4; a heap buffer is used, so array()
     * returns its backing array, filled in the bitmap's in-memory order.
     */
    private byte[] getPixelsRGBA(Bitmap image) {
        // calculate how many bytes our image consists of
        int bytes = image.getByteCount();
        ByteBuffer buffer = ByteBuffer.allocate(bytes);  // Create a new buffer
        image.copyPixelsToBuffer(buffer);  // Move the byte data to the buffer
        byte[] temp = buffer.array();  // Get the underlying array containing the data.
        return temp;
    }

    /**
     * 人脸 key 列表
     */
    private ArrayList<String> mKeyList = new ArrayList<>();

    /**
     * Valid only between init and recycle, while the recognizer exists.
     */
    public String processFrame(Bitmap bitmap) {
        return mVEFaceDetector.processFrame(bitmap);
    }

    /**
     * The singleton itself stays; the next init creates a new video and recognizer.
     */
    public void recycle() {
        mVEFaceDetector = null;
        mVirtualVideo = null;
        mKeyList.clear();
    }
}
