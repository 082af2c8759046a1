/*
 * Shares the media chosen through the base helper to Weibo, using an SDK share handler registered
 * when the helper is built. share first checks that the Weibo app is installed. It then builds a
 * message with fixed text plus either the image URIs as a multi-image object (type 0) or one local
 * video file (type 1). More than nine images, or more than one video, stops the share with a
 * toast.
 */
package org.prirelio.sjcam.zone.helper;

import android.app.Activity;
import android.net.Uri;

import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.File;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;

public class SinaShareHelper extends ShareMediaBaseHelper{

    private Activity mContext;

    public WbShareHandler getShareHandler() {
        return shareHandler;
    }

    private final WbShareHandler shareHandler;

    public SinaShareHelper(Activity context) {
        mContext = context;
        shareHandler = new WbShareHandler(context);
        shareHandler.registerApp();
    }

    @Override
    public void share(int type) {
        // The toast is posted to the UI thread, so it still shows when share is called from a
        // background thread.
        if (!ConfUtils.isAppAvilible(mContext, "com.sina.weibo")) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(mContext,R.string.install_weibo);
                }
            });
            return;
        }
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = "ActionCam";
        message.textObject = textObject;
        // Any type other than 0 or 1 sends the text alone.
        if(type == 0){
            // The image object is built once for this count check and built again for the message;
            // ten or more images are rejected.
            if (getMultiImageObject().imageList.size() > 9) {
                ToastUtils.showShort(mContext,mContext.getString(R.string.sina_photo_share_limit));
                return;
            }
            message.multiImageObject = getMultiImageObject();
        }else if(type == 1){
            if (getMediaUri().size() > 1) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(mContext,mContext.getString(R.string.sina_video_share_limit));
                    }
                });
                return;
            }
            VideoSourceObject videoSourceObject = new VideoSourceObject();
            // The count above reads getMediaUri, but the video itself comes from the first entry
            // of getMediaPath. Both lists must therefore describe the same single file.
            videoSourceObject.videoPath = Uri.fromFile(new File(getMediaPath().get(0)));
            message.videoSourceObject = videoSourceObject;
        }
        shareHandler.shareMessage(message, false);
    }

    private MultiImageObject getMultiImageObject() {
        MultiImageObject multiImageObject = new MultiImageObject();
        multiImageObject.setImageList(getMediaUri());
        return multiImageObject;
    }
}
