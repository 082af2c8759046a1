/*
 * Shares camera content either from local files or from server content. Local images and videos go
 * to the system chooser as a stream Uri, while local audio and all network content open a
 * OnekeyShare panel with extra WhatsApp and Facebook entries. share() and shareLocal() store the
 * URL, type, cover and content id in fields that the panel callbacks and the two click listeners
 * read later, so a new call overwrites what a pending share will use. A completed panel share
 * shows a toast, notifies the OnShareCallback and reports the platform and URL to the server when
 * a user is logged in.
 */
package org.prirelio.sjcam.zone.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.HashMap;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.protocol.ServerUrl;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;

/**
 * 分享内容：
 * 本地内容通过系统分享，网络内容通过一键分享面板分享
 * 流程：点击分享，展示分享列表，选中分享平台，接结果
 */
public class SShareContentPresenter
        extends SBasePresenter
        implements PlatformActionListener, ShareContentCustomizeCallback {

    /**
     * Used for resources, starting activities and toasts; the Facebook listener casts it to
     * Activity, so it must be an Activity whenever that entry can be tapped.
     */
    private final Context mContext;

    public SShareContentPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * 分享本地内容-图片
     *
     * @param coverUrl 图片地址
     */
    public void shareLocalImage(String coverUrl) {
        shareLocal(coverUrl, 0);
    }

    /**
     * 分享本地内容-视频
     *
     * @param coverUrl 视频本地地址
     */
    public void shareLocalVideo(String coverUrl) {
        shareLocal(coverUrl, 1);
    }

    /**
     * 分享本地内容-语音
     *
     * @param coverUrl 本地文件地址
     */
    public void shareLocalAudio(String coverUrl) {
        shareLocal(coverUrl, 2);
    }

    /**
     * 分享本地内容
     * @param coverUrl 内容的本地地址
     * @param currentContentType 内容类型：0 图片，1 视频，2 语音
     */
    public void shareLocal(String coverUrl, int currentContentType) {
        // Stored before branching because the WhatsApp entry on the audio panel reads mCoverUrl
        // and mShareUrl when tapped.
        this.mCoverUrl = coverUrl;
        this.mShareType = currentContentType;

        // Audio does not go through the system chooser; the panel shares the string resource as
        // title and text, with the file as image path. Unlike share(), this panel is not given
        // this presenter as callback or customize callback.
        if (mShareType == 2) {
            mShareUrl = mContext.getString(R.string.from_justfun);
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            oks.setTitle(mShareUrl);
            oks.setText(mShareUrl);
            oks.setImagePath(coverUrl);
            oks.setCustomerLogo(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ssdk_oks_classic_whatsapp), "WhatsApp", wahtsappClickListener);
            oks.show(mContext);
        } else {
            Intent share = new Intent(Intent.ACTION_SEND);
            // Types other than 0, 1 and 2 leave the MIME type unset.
            if (currentContentType == 1) {
                share.setType("video/*");
            } else if (currentContentType == 0) {
                share.setType("image/*");
            } else if (currentContentType == 2) {
                share.setType("audio/*");
            }
            //分享出去的是内容的本地地址
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        mContext, "org.prirelio.sjcam.zone.fileProvider", new File(this.mCoverUrl)));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.mCoverUrl)));
            }
            mContext.startActivity(Intent.createChooser(share, ""));
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Reached only for panels that registered this presenter through setCallback, which
        // share() does.
        ToastUtils.show(mContext, R.string.sharing_success, 0);
        markShare(platform.getName(), mShareUrl);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtils.show(mContext, R.string.sharing_failed, 0);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtils.show(mContext, R.string.unshare, 0);
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams shareParams) {
        // Runs just before the panel sends to a platform. Instagram gets the cover as image URL,
        // cut at the last '?' when the cover ends with the listed suffix, plus the stored share
        // URL.
        if (Instagram.NAME.equals(platform.getName())) {
            if (mCoverUrl.endsWith("300000@")){
                shareParams.setImageUrl(mCoverUrl.substring(0, mCoverUrl.lastIndexOf("?")));
            } else {
                shareParams.setImageUrl(mCoverUrl);
            }
            shareParams.setUrl(mShareUrl);

        }
        // WeChat and Moments get one share type for video content (type 1) and another for
        // everything else.
        if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
            if (mShareType == 1) {
                shareParams.setShareType(6);
            } else {
                shareParams.setShareType(4);
            }
        }
    }

    /**
     * 分享网络内容
     * @param isPanorama 是否是全景视频
     * @param currentContentType 资源类型
     * @param description 分享描述
     * @param contentId 内容id
     * @param threedUrl 全景视频url
     * @param coverUrl 封面地址
     */
    public void share(boolean isPanorama, int currentContentType, String description,
                      int contentId, String threedUrl, String coverUrl) {

        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        final String url;

        // Only a panoramic video (type 1 with isPanorama) links to the panorama player page built
        // from threedUrl. All other content links to the server share address plus the content id,
        // so id 42 gives ServerUrl.SHRAE followed by "42".
        if (isPanorama && currentContentType == 1) {
            url = "http://video.share.example/videoPano/webpano.html?norVideo=" + threedUrl;
        } else {
            url = ServerUrl.SHRAE + contentId;
        }

        // These must be set before show(), because onShare, onComplete and both custom logo
        // listeners read them after the panel opens.
        this.mShareUrl = url;
        this.mShareType = currentContentType;
        this.mCoverUrl = coverUrl;
        this.mContentId = contentId;
        // An empty or null description falls back to the same string resource used for audio.
        if (TextUtils.isEmpty(description)) {
            description = mContext.getString(R.string.from_justfun);
        }
        this.mDesc = description;
        oks.setTitle(description);
        oks.setTitleUrl(url);
        oks.setText(description);
        oks.setUrl(url);
        oks.setImageUrl(coverUrl);

        Bitmap whatsappIcon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ssdk_oks_classic_whatsapp);
        Bitmap facebookIcon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ssdk_oks_classic_facebook);

        // Registering this presenter is what routes onShare and the result callbacks here.
        oks.setShareContentCustomizeCallback(this);
        oks.setCallback(this);

        oks.setCustomerLogo(whatsappIcon, "WhatsApp", wahtsappClickListener);
        oks.setCustomerLogo(facebookIcon, "Facebook", facebookClickListener);

        // 启动分享
        oks.show(mContext);
    }

    View.OnClickListener wahtsappClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without WhatsApp installed, the tap only shows a toast.
            if (!ConfUtils.isAppInstalled(mContext, "com.whatsapp")) {
                ToastUtils.showShort(mContext, R.string.whatsapp_no_install);
                return;
            }
            // The cover is copied off the main thread; FileUtils.copyShareImg returns the path
            // that is then shared as the image stream.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String whatsapp_file_path = FileUtils.copyShareImg(mContext, mCoverUrl);
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    //分享地址和图片
                    share.putExtra(Intent.EXTRA_TEXT, mShareUrl);
                    // SDK levels from N (API 24) on get a content Uri; lower levels use the file
                    // Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //通过FileProvider提供文件Uri
                        Uri contentUri = FileProvider.getUriForFile(
                                mContext, "org.prirelio.sjcam.zone.fileProvider",
                                new File(whatsapp_file_path));
                        share.putExtra(Intent.EXTRA_STREAM, contentUri);
                    } else {
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(whatsapp_file_path)));
                    }
                    share.setType("image/*");
                    //共享应用程序
                    share.setPackage("com.whatsapp");
                    // Because the package is set to WhatsApp, the chooser targets only that app,
                    // with the share URL as text and the copied image as stream.
                    mContext.startActivity(Intent.createChooser(share, "Share image via:"));
                }
            }).start();
        }
    };

    View.OnClickListener facebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shares the stored URL as a link with a fixed hashtag; AUTOMATIC lets the dialog
            // choose how to present it.
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(mShareUrl))
                    .setShareHashtag(new ShareHashtag.Builder().setHashtag("#cam share#").build())
                    .build();
            ShareDialog dialog = new ShareDialog((Activity) mContext);
            dialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    };

    //记录接口所需要的分享路径
    private String mShareUrl;
    //分享内容类型
    private int mShareType;
    //记录接口所需的内容id
    private int mContentId;
    //记录接口所需的描述
    private String mDesc;
    /**
     * Holds the local file path after shareLocal() or the network cover URL after share(); onShare
     * and the WhatsApp listener read it.
     */
    private String mCoverUrl;

    /**
     * 分享完成回调
     */
    public interface OnShareCallback {

        void onShareFinish();
    }

    /**
     * Notified from markShare and cleared by release().
     */
    private OnShareCallback mCallback;

    public void setCallback(OnShareCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 上报服务器
     *
     * @param shareTo 分享的平台
     * @param url     分享的地址
     */
    private void markShare(String shareTo, String url) {
        // When no user is logged in, there is no callback and no report.
        if (!SLocalUser.builder().checkLogin(mContext)) return;
        if (mCallback != null) {
            mCallback.onShareFinish();
        }
        // Uses the content id from the last share(), since shareLocal() never sets it; the null
        // listeners mean the server's answer is ignored.
        new SNetWorkRequest<>(null, null)
                .url(String.format("api/contents/%s/share", mContentId))
                .setToken(SLocalUser.builder().getToken())
                .addParam("shareto", shareTo)
                .addParam("shareurl", url)
                .post()
                .send();
    }

    @Override
    public void release() {
        super.release();
        // Dropping the callback keeps a late onComplete from notifying a released view.
        mCallback = null;
    }

    /**
     * 通知本地内容状态变化
     */
    public static void syncAllStatus(int mContentId, int shareCount) {
        // Builds a model carrying only the content id and the new share count, and sends it
        // wrapped in an EventModel.
        SContentDetailedModel model = new SContentDetailedModel();
        model.setShareCount(shareCount);
        model.setContentID(mContentId);
        EventModel eventModel = new EventModel(null, 85);
        eventModel.setObj(model);
        eventModel.send();
    }
}
