/*
 * Runs third-party sign-in through ShareSDK. login maps an app-level type string to a ShareSDK
 * platform name. oauth clears any existing authorization and asks the platform for the user
 * profile. The shared listener turns that profile into nickname, icon, gender code, user id and
 * the remembered type for the view. mLoginType is written at login and read in onComplete, so a
 * later login call overwrites the type that an earlier pending one will report. Each outcome ends
 * with onLoginFinish while a view is attached.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

import org.prirelio.sjcam.zone.presenter.IView.IOauthLoginView;
import org.prirelio.sjcam.zone.ui.activity.LoginActivityNewV2;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SOauthLoginPresenter {

    private IOauthLoginView mPresenterView;
    private final Context mContext;
    /**
     * Holds the app-level type string, not the ShareSDK name, and is returned to the view on
     * success.
     */
    private String mLoginType;
    public static final String OAUTH_FACEBOOK = "facebook";
    public static final String OAUTH_TWITTER = "twitter";
    public static final String OAUTH_WX = "wxsession";
    public static final String OAUTH_INSTAGRAM = "instagram";
    public static final String OAUTH_QQ = "qq";
    public static final String OAUTH_SINA = "sina";
    public static final String OAUTH_BAIDU = "baidu";
    public static final String OAUTH_GOOGLE = "google+";
    public static final String OAUTH_YouTube = "YouTube";

    public static final String KEY_BAIDU = "YOUR_BAIDU_API_KEY";
    public static final String URL_BAIDU_AVATAR = "http://tb.himg.baidu.com/sys/portrait/item/";


    public SOauthLoginPresenter(Context context, IOauthLoginView presenterView) {
        mContext = context;
        mPresenterView = presenterView;
    }

    public void release() {
        mPresenterView = null;
    }

    public void login(String type) {
        mLoginType = type;
        String name;
        switch (type) {
            case OAUTH_INSTAGRAM:
                name = Instagram.NAME;
                break;
            case OAUTH_WX:
                name = Wechat.NAME;
                break;
            case OAUTH_TWITTER:
                name = Twitter.NAME;
                break;
            case OAUTH_QQ:
                name = QQ.NAME;
                break;
            // Any other type, such as facebook or sina, still signs in through WeChat, but
            // mLoginType keeps the original string.
            default:
                name = Wechat.NAME;
                break;
        }
        oauth(name);
    }

    private void oauth(String sharePlatform) {
        if (mPresenterView != null) {
            mPresenterView.onStartLogin();
        }

        Platform platform = ShareSDK.getPlatform(sharePlatform);
        // Removing a valid authorization forces a fresh authorization, so showUser fetches the
        // account the user picks now rather than a cached one.
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.setPlatformActionListener(mPl);
        LoginActivityNewV2.isThirdLogin = true;
        platform.showUser(null);
    }


    private final PlatformActionListener mPl = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            LogUtils.d("onComplete: " + hashMap.toString());
            PlatformDb db = platform.getDb();
            String nickName = db.getUserName();
            String userIcon = db.getUserIcon();
            LogUtils.d("onComplete userIcon :" + userIcon);
            String sex = db.getUserGender();
            String userId = db.getUserId();
            LogUtils.d("\u7528\u6237id:" +userId);
            // Maps gender as follows: "m" or "1" gives 1, "f" or "0" gives 2, and anything else,
            // including null, gives 3.
            int gender = 3;
            if ("m".equals(sex) || "1".equals(sex)) {
                gender = 1;
            } else if ("f".equals(sex) || "0".equals(sex)) {
                gender = 2;
            }
            if (mPresenterView != null) {
                mPresenterView.onLoginSuccess(nickName, userIcon, gender, userId, mLoginType);
                mPresenterView.onLoginFinish();
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();
            if (mPresenterView != null) {
                // The failure text carries the platform name, the action code and the throwable's
                // message.
                mPresenterView.onLoginFail("login fail,platform:"+platform.getName() + ",i:" + i + ",error:"+ throwable.getMessage());
                mPresenterView.onLoginFinish();
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if (mPresenterView != null) {
                mPresenterView.onLoginFinish();
            }
        }
    };
}
