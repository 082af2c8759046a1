/*
 * Prepares and starts one upload. uploadResource checks the publish request and upload token, then
 * fills a single UploadParamModel with the account, topic and content GUID. For images and videos
 * it also adds pixel size, aspect ratio and a resolution tier read from the file, then hands the
 * model to SUploadProtocol with the listener. Each failed check calls onUpLoadFail, passing the
 * token key when a token exists. uploadAvatar wraps uploadResource for a bare file, and release()
 * cancels by the token key stored as content URL, then drops the listener and context.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import org.prirelio.sjcam.zone.model.PublishModel;
import org.prirelio.sjcam.zone.model.UploadParamModel;
import org.prirelio.sjcam.zone.model.UploadTokenModel;
import org.prirelio.sjcam.zone.protocol.SUploadProtocol;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SUploadRequest extends SBasePresenter {

    private static final String TAG = "SUploadRequest";

    private Context mContext;
    private SUploadProtocol.OnUploadListener mUploadListener;

    public SUploadRequest(Context p_context, SUploadProtocol.OnUploadListener onUploadListener) {
        mContext = p_context;
        mUploadListener = onUploadListener;
    }

    /**
     * Created on the first uploadResource call and reused after that; a second call on the same
     * instance logs an error and overwrites the same model.
     */
    private UploadParamModel mParamModel;

    public UploadParamModel getParamModel() {
        return mParamModel;
    }



    public interface FileType {
        int IMAGE = 1;
        int VIDEO = 2;
        int AVATAR= 3;
    }


    public interface Ratio {
        //宽高比
        float RATIO_16_9 = 16f / 9;
        float RATIO_1_1 = 1f / 1;
        float RATIO_4_3 = 4f / 3;
    }

    /**
     * Caps wide ratios at 16:9, so 2.0 becomes about 1.778 while 1.5 passes unchanged.
     */
    public static float formatRatio(float ratio) {
        float result = ratio;
        if (result > Ratio.RATIO_16_9) {
            result = Ratio.RATIO_16_9;
        } else if (result < Ratio.RATIO_1_1) {
            result = Ratio.RATIO_16_9;
        }

        return result;
    }

    /**
     * 上传资源
     */
    public void uploadResource(PublishModel publishModel, UploadTokenModel tokenModel) {

        // Without a token there is no key to report, so the failure carries null.
        if (tokenModel == null) {
            Log.e(TAG, "PublishModel || tokenModel ==null");
            mUploadListener.onUpLoadFail(null);
            return;
        }

        // A zero or negative account id fails here; uploadAvatar turns 0 into a fixed id so avatar
        // uploads pass this check.
        if (publishModel.getAccountId() <= 0) {
            Log.e(TAG, "PublishModel.AccountId==0!WHAT THE FUCK???");
            mUploadListener.onUpLoadFail(tokenModel.key);
            return;
        }

        // Rejects a null or empty path as well as one that does not exist on disk.
        if (TextUtils.isEmpty(publishModel.getFilePath()) || !new File(publishModel.getFilePath()).exists()) {
            Log.e(TAG, "文件不存在：" + publishModel.getFilePath());
            mUploadListener.onUpLoadFail(tokenModel.key);
            return;
        }
        if (mParamModel == null) {
            mParamModel = new UploadParamModel();
        } else {
            Log.e(TAG, "一个实例只能处理一个任务！");
        }
        mParamModel.setReminders(publishModel.getReminders());
        mParamModel.setPanoram(publishModel.isPanoram());
        mParamModel.setAccountId(publishModel.getAccountId() + "");
        mParamModel.setFilePath(publishModel.getFilePath());
        mParamModel.setContentDesc(publishModel.getDesc());
        mParamModel.setTagId(1);
        mParamModel.setTopicId(publishModel.getTopicId());
        //内容的GUID
        mParamModel.setContentGuidStr(tokenModel.content_guid_str);
        if (publishModel.getActivityId() > 0) {
            mParamModel.setModelType(3);
            mParamModel.setActivityId(publishModel.getActivityId());
        }
        float ratio = 0;
        switch (publishModel.getPushlishType()) {
            case 1:
                // If reading fails, the size is 0x0 and the upload is reported as failed.
                Point videoSize = getVideoSizeV2(publishModel.getFilePath());
                if (videoSize.x <= 0 || videoSize.y <= 0) {
                    Log.e(TAG, "视频尺寸读取失败：" + publishModel.getFilePath());
                    mUploadListener.onUpLoadFail(tokenModel.key);
                    return;
                }
                // For example, a 1920x1080 video gets tier 2 and a ratio of about 1.778.
                int resolutionType = getResolutionType(videoSize.x, videoSize.y);

                mParamModel.setResolutionType(resolutionType);

                ratio = getRatio(videoSize.x, videoSize.y);
                mParamModel.setModelType(0);
                mParamModel.setFileType(1);
                mParamModel.setHeight(videoSize.y);
                mParamModel.setWidth(videoSize.x);
                LogUtils.d("width: " + videoSize.x + " height: " + videoSize.y);
                mParamModel.setContentDetailCount(1);
                break;
            // Type 2 sets only the model and file types; no size is read and the ratio stays 0, as
            // it also does for any type outside 0 to 2.
            case 2:
                mParamModel.setModelType(1);
                mParamModel.setFileType(2);
                break;
            case 0:
                // The image size comes from header bounds only.
                Point imageSize = getImageSize(publishModel.getFilePath());
                ratio = getRatio(imageSize.x, imageSize.y);
                mParamModel.setModelType(0);
                mParamModel.setFileType(2);
                mParamModel.setResolutionType(getResolutionType(imageSize.x, imageSize.y));
                mParamModel.setIsCover(publishModel.isCover() ? "1" : "0");
                mParamModel.setIndex(publishModel.getIndex());
                mParamModel.setWidth(imageSize.x);
                mParamModel.setHeight(imageSize.y);
                mParamModel.setContentDetailCount(publishModel.getNum());
                break;
        }
        // Stored as computed, without formatRatio.
        mParamModel.setRatio(ratio);
        upload(tokenModel.key, tokenModel.token);
    }

    /**
     * 上传用户头像
     *
     * @param accountId        用于区分，为0时使用默认值
     * @param fileType         发布类型
     */
    public void uploadAvatar(int accountId, String filePath,
                             UploadTokenModel uploadTokenModel, int fileType) {
       // The substitute id lets avatar uploads pass the account check; the publish model built
       // here carries no description, topic or activity.
       if (accountId==0){
           accountId=111111;
       }
        PublishModel publishModel = new PublishModel();
        publishModel.setPushlishType(fileType);
        publishModel.setFilePath(filePath);
        publishModel.setAccountId(accountId);
        uploadResource(publishModel, uploadTokenModel);
    }

    private void upload(String key, String token) {

        // The token key doubles as the content URL, which release() later uses to cancel the
        // upload.
        mParamModel.setContentUrl(key);
        mParamModel.setToken(token);

        Log.i(TAG, "上传key：" + key + " token:" + token);

        SUploadProtocol uploadProtocol = SUploadProtocol.builder(mContext);

        // If the builder returns null, nothing is uploaded and the listener is not told.
        if (uploadProtocol != null) {
            uploadProtocol.upload(mParamModel, mUploadListener);
        }
    }

    /**
     * 获取视频的rect
     */
    private Point getVideoSize(String filePath) {
        Point result = new Point();
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);
            String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            result.x = Integer.parseInt(widthStr);
            result.y = Integer.parseInt(heightStr);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取视频大小
     * 通过抽取视频帧获取宽高
     */
    private Point getVideoSizeV2(String filePath) {
        // The size comes from a decoded frame rather than the metadata keys. Any failure,
        // including a null frame, leaves 0x0 for the caller to reject.
        Point result = new Point();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            Bitmap bitmap = retriever.getFrameAtTime();
            result.x = bitmap.getWidth();
            result.y = bitmap.getHeight();
            bitmap.recycle();
        } catch (Exception e) {
            Log.e(TAG, "读取视频尺寸失败：" + filePath, e);
        } finally {
            try {
                // Released in finally so the retriever is freed even when reading throws.
                retriever.release();
            } catch (Exception e) {
            }
        }
        return result;
    }


    private Point getImageSize(String filePath) {
        Point result = new Point();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated; a file BitmapFactory cannot
        // decode leaves outWidth and outHeight at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        result.x = options.outWidth;
        result.y = options.outHeight;

        return result;
    }

    @Override
    public void release() {
        super.release();
        mUploadListener = null;
        // Cancels by the content URL set in upload(); nothing is cancelled if uploadResource never
        // created the model.
        SUploadProtocol uploadProtocol = SUploadProtocol.builder(mContext);
        if (uploadProtocol != null && mParamModel != null) {
            uploadProtocol.cancel(mParamModel.getContentUrl());
        }

        mContext = null;
    }

    private float getRatio(int width, int height) {

        // Width over height as a float; a 1080x1920 portrait frame gives 0.5625.
        return width * 1f / height;
    }

    private int getResolutionType(int width, int height) {
        int result = 0;
        // Both sides must reach a threshold, so the shorter side decides the tier. 3840x2160 is
        // tier 4; 1920x1080 is tier 2 because 1080 misses 1440; 1280x720 is tier 1; anything under
        // 720 on either side is tier 0.
        if (width >= 2160 && height >= 2160) {
            result = 4;
        } else if (width >= 1440 && height >= 1440) {
            result = 3;
        } else if (width >= 1080 && height >= 1080) {
            result = 2;
        } else if (width >= 720 && height >= 720) {
            result = 1;
        } else {
            result = 0;
        }
        return result;
    }
}
