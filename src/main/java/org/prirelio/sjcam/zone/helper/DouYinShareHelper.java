/*
 * Shares the base helper's media paths to the Douyin app through its open SDK. share first checks
 * that the app package is installed, then that the list holds 1 to 12 paths. If either check
 * fails, it shows a toast on the UI thread and returns. Otherwise it wraps the paths as videos
 * (type 1) or images (type 0) in the one Share.Request kept by this helper, and sends it with the
 * API built in the constructor.
 */
package org.prirelio.sjcam.zone.helper;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.util.ArrayList;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;

/**
 * 抖音分享
 */

public class DouYinShareHelper extends ShareMediaBaseHelper {
    private final Activity mContext;
    private final DouYinOpenApi douyinOpenApi;
    /**
     * One request serves every share call on this helper; each call for type 0 or 1 replaces its
     * media content.
     */
    private final Share.Request request;

    public DouYinShareHelper(Activity context) {
        mContext = context;
        douyinOpenApi = DouYinOpenApiFactory.create(context);
        request = new Share.Request();
    }

    @Override
    public void share(int type) {
        if (!ConfUtils.isAppInstalled(mContext, "com.ss.android.ugc.aweme")) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(mContext, R.string.install_douyin);
                }
            });
            return;
        }
        ArrayList<String> mediaPath = getMediaPath();
        // Twelve paths pass and thirteen are refused; an empty list is refused too.
        if (ListUtils.isEmpty(mediaPath) || mediaPath.size() > 12) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(mContext, R.string.share_count_limit);
                }
            });
            return;
        }
        if (type == 1) {
            VideoObject videoObject = new VideoObject();
            videoObject.mVideoPaths = mediaPath;
            MediaContent mediaContent = new MediaContent();
            mediaContent.mMediaObject = videoObject;
            request.mMediaContent = mediaContent;
        } else if (type == 0) {
            ImageObject imageObject = new ImageObject();
            imageObject.mImagePaths = mediaPath;
            MediaContent mediaContent = new MediaContent();
            mediaContent.mMediaObject = imageObject;
            request.mMediaContent = mediaContent;
        }
        // A fixed state string goes out with every request.
        request.mState = "ss";
        douyinOpenApi.share(request);
    }
}
