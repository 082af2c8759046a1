/*
 * Shares one image or video file to WeChat through the open SDK. The constructor creates the API
 * with the app id, registers it, and sets the scene to timeline; setDestination can change the
 * scene. share checks that the app is installed and that at most one path is set, showing a toast
 * on the UI thread otherwise. It then fills the request kept by this helper with a video file
 * object (type 1) or an image object (type 0) and sends it. getFileUri builds a content URI and
 * grants WeChat read access to it; checkVersionValid checks the installed app's supported API
 * level.
 */
package org.prirelio.sjcam.zone.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoFileObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;

public class WechatShareHelper extends ShareMediaBaseHelper {
    private final Activity mContext;
    private final IWXAPI api;
    /**
     * One request serves every share call; each call for type 0 or 1 overwrites its transaction,
     * message and scene.
     */
    private final SendMessageToWX.Req req;
    private final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Scene code copied into the request at send time, so a setDestination call affects the next
     * share.
     */
    private int DESTINATION;

    public WechatShareHelper(Activity context) {
        DESTINATION = SendMessageToWX.Req.WXSceneTimeline;
        mContext = context;
        api = WXAPIFactory.createWXAPI(mContext, APP_ID, false);
        api.registerApp(APP_ID);
        req = new SendMessageToWX.Req();
    }

    public void setDestination(int destination) {
        DESTINATION = destination;
    }

    @Override
    public void share(int type) {
        if (!ConfUtils.isAppInstalled(mContext, "com.tencent.mm")) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(mContext, R.string.install_wechat);
                }
            });
            return;
        }
        ArrayList<String> mediaPath = getMediaPath();
        // Two or more paths are refused; each message here carries a single image or video at
        // index 0.
        if (mediaPath.size() > 1) {//暂时没有图文最多一个视频或图片
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(mContext, mContext.getString(R.string.wx_share_limit));
                }
            });
            return;
        }
        if (type == 1) {
            WXVideoFileObject videoFileObject = new WXVideoFileObject();
            videoFileObject.filePath = mediaPath.get(0);
            WXMediaMessage msg = new WXMediaMessage(videoFileObject);
            // The transaction is the plain word "video" or "img", with nothing added to make it
            // unique.
            req.transaction = buildTransaction("video");
            req.message = msg;
            req.scene = DESTINATION;
        } else if (type == 0) {
            WXImageObject imageObject = new WXImageObject();
            imageObject.imagePath = mediaPath.get(0);
            WXMediaMessage msg = new WXMediaMessage(imageObject);
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = DESTINATION;
        }
        api.sendReq(req);
    }

    public String getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            // Grants the WeChat package read access to this content URI, then returns it as a
            // string; a null or nonexistent file gives null.
            Uri contentUri = FileProvider.getUriForFile(context, "org.prirelio.sjcam.zone.fileProvider", file);
            context.grantUriPermission("com.tencent.mm", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return contentUri.toString();
        } else {
            return null;
        }
    }

    /**
     * 检查微信版本
     */
    public boolean checkVersionValid(Context context) {
        int wxSdkVersion = api.getWXAppSupportAPI();
        // Compares with a fixed threshold; a value exactly equal to it still counts as valid.
        if (wxSdkVersion >= 654314752) {
            return true;
        }
        return false;
    }

    /**
     * Returns its argument unchanged.
     */
    private String buildTransaction(final String type) {
        return type;
    }

    /**
     * Always returns true, whatever the device's API level.
     */
    public boolean checkAndroidNotBelowN() {
        return true;
    }

}
