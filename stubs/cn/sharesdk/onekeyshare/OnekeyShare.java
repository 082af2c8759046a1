// Stand-in for ShareSDK (MobTech, not served by any registry): only the members this app calls.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * The share panel: lists the platforms and the app's own entries (setCustomerLogo). An own
 * entry runs its click listener; a platform gets the customized params and is asked to share,
 * which ends in the callback's onError as the platforms are not reachable here.
 */
public class OnekeyShare {

    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, Twitter.NAME, Instagram.NAME};

    private final Platform.ShareParams params = new Platform.ShareParams();
    private final List<String> customLabels = new ArrayList<>();
    private final List<View.OnClickListener> customListeners = new ArrayList<>();
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String url) {
        params.setTitleUrl(url);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setImageUrl(String url) {
        params.setImageUrl(url);
    }

    public void setImagePath(String path) {
        params.setImagePath(path);
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        customLabels.add(label);
        customListeners.add(listener);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final List<String> items = new ArrayList<>(customLabels);
        for (String p : PLATFORMS) {
            items.add(p);
        }
        new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    if (which < customLabels.size()) {
                        View.OnClickListener l = customListeners.get(which);
                        if (l != null) {
                            l.onClick(null);
                        }
                        return;
                    }
                    Platform platform = ShareSDK.getPlatform(items.get(which));
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.putAll(params);
                    if (customizeCallback != null) {
                        customizeCallback.onShare(platform, sp);
                    }
                    platform.setPlatformActionListener(callback);
                    platform.share(sp);
                })
                .show();
    }
}
