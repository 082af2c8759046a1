/*
 * Runs account login and reports each outcome to an ISLoginPresenterView as a success model or a
 * numeric failure code. Password login first fetches a salt through PasswordSalt, hashes the
 * password with it in formatPassword, appends the protocol sign and posts to "account/authorize".
 * Verification-code login skips the salt and sends the code. Third-party login first registers the
 * provider identity, then derives a password from the returned login name and the current date and
 * posts it without a salt. On success the device id is synced with the new access token before the
 * view is told. release drops the view, so callbacks that arrive later only do the
 * view-independent work.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.prirelio.sjcam.zone.model.AutohorLoginModel;
import org.prirelio.sjcam.zone.model.SNetMessageModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoginPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkProtocol;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.DeviceInfoUtils;
import org.prirelio.sjcam.zone.utils.EncryptUtils;
import org.prirelio.sjcam.zone.utils.FacilityIdUtils;
import org.prirelio.sjcam.zone.utils.MD5Utils;
import org.prirelio.sjcam.zone.utils.NetUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SLoginPresenter extends SBasePresenter {
    private static final String TAG = "SLoginPresenter";
    /**
     * 微信OAUTH_ STRING
     */
    public static final String OAUTH_WX = "wxsession";
    public static final String OAUTH_FACEBOOK = "facebook";
    public static final String OAUTH_SINA = "sina";

    public static final String OAUTH_QQ = "qq";

    public static final String OAUTH_BAIDU = "baidu";
    public static final String OAUTH_INSTAGRAM = "instagram";
    public static final String OAUTH_TWITTER = "twitter";
    public static final String OAUTH_GOOGLE = "google+";
    public static final String OAUTH_YouTube = "YouTube";
    /**
     * Set to null by release, which is why every asynchronous callback checks it before use.
     */
    private ISLoginPresenterView mLoginPresenterView;
    /**
     * Facility id read once at construction. syncDevId sends it.
     */
    private final String mDid;

    public SLoginPresenter(ISLoginPresenterView loginView) {
        mLoginPresenterView = loginView;
        mDid = FacilityIdUtils.getFacilityId();
    }

    public Context getContext() {
        return UIUtils.getContext();
    }

    public void login(String username, String password) {
        login(username, password, false);
    }

    /**
     * Checks run in order and stop at the first failure: no network gives 33, an empty user name
     * gives 25, and a password that is empty or shorter than 6 characters gives 18. For code login
     * the code goes through the same length rule, so a 4-character code fails with 18.
     */
    public void login(String userName, String password, String zone, boolean isVerCode) {
        if (!NetUtils.isNetworkAvailable(getContext())) {
            mLoginPresenterView.onLoginFail(33);
            return;
        }

        if (TextUtils.isEmpty(userName)) {
            mLoginPresenterView.onLoginFail(25);
            return;
        }

        if (TextUtils.isEmpty(password) || password.length() < 6) {
            mLoginPresenterView.onLoginFail(18);
            return;
        }

        getUserSaltAndLogin(userName, password, zone, isVerCode);
    }

    public void login(String userName, String password, boolean isVerCode) {
        login(userName, password, null, isVerCode);
    }

    private void getUserSaltAndLogin(final String userName, final String password, final String zone, final boolean isVerCode) {
        getUserSaltAndLogin(userName, password, zone, false, isVerCode);
    }

    /**
     * Picks one of three paths. ifUseMD5 posts the given password directly and always with code
     * login off. isVerCode posts directly as a code login. Otherwise the salt is fetched
     * asynchronously, and a null salt ends with 49.
     */
    private void getUserSaltAndLogin(final String userName, final String password, final String zone, final boolean ifUseMD5, final boolean isVerCode) {
        if (ifUseMD5) {  // 密码已由MD5生成，不取盐直接请求登陆接口
            loginRequest(userName, password, null, zone, false);
            return;
        }
        if (isVerCode) {  // 如果是验证码登陆, 在这里直接请求登陆接口
            loginRequest(userName, password, null, zone, true);
        } else {
            PasswordSalt.getSalt(userName, password, "password", new PasswordSalt.OnSaltCallback() {
                @Override
                public void onSaltCallback(String salt) {
                    if (salt == null) {
                        if (mLoginPresenterView != null)
                            mLoginPresenterView.onLoginFail(49);
                        return;
                    }
                    loginRequest(userName, password, salt, zone, isVerCode);
                }
            });
        }

    }

    private void loginRequest(String userName, String password, String salt, String zone, boolean isVerCode) {

        // Without a salt the password is sent as given, as in code login and the derived
        // third-party password.
        String en_password = password;
        // 有盐时用盐格式化密码并拼接签名
        if (!TextUtils.isEmpty(salt)) {
            String sign = SNetWorkProtocol.getSNetWorkProtocol().getSign();
            // formatPassword returns base64 of a 20-byte SHA-1, so en_password becomes 28
            // characters, then "_" and the sign.
            en_password = formatPassword(password.trim(), salt);

            // An empty sign or a failed hash (null) stops here with 49, and no request is sent.
            if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(en_password)) {
                if (mLoginPresenterView != null)
                    mLoginPresenterView.onLoginFail(49);
                return;
            }

            en_password = String.format("%s_%s", en_password, sign);
        }
        String en_userName = EncryptUtils.encryptMsg(userName.trim());

        LogUtils.d("encryptUserName==" + en_userName);
        SNetWorkRequest<AutohorLoginModel> loginRequest = new SNetWorkRequest<AutohorLoginModel>(new SNetListener<AutohorLoginModel>() {
            @Override
            public void onResponse(AutohorLoginModel loginModel) {
                LogUtils.d( "onComplete  ==  " + loginModel);
                // With no view left, the device-id sync is skipped too. A null model is reported
                // as 49.
                if (mLoginPresenterView != null) {
                    if (loginModel != null) {
                        syncDevId(loginModel.access_token);
                        mLoginPresenterView.onLoginSuccess(loginModel);
                    } else {
                        mLoginPresenterView.onLoginFail(49);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A server error body is read as SNetMessageModel JSON, and its message goes to
                // the view. A body that fails to parse, including a null result dereferenced on
                // the next lines, is caught and reported as 49 without a message.
                if (error.networkResponse != null) {
                    try {
                        byte[] data = error.networkResponse.data;
                        String errorMsg = new String(data);
                        SNetMessageModel messageModel = new Gson().fromJson(errorMsg, SNetMessageModel.class);
                        Log.i(TAG, "错误信息：" + messageModel.message);
                        if (mLoginPresenterView != null) {
                            mLoginPresenterView.onLoginFail(49, messageModel.message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mLoginPresenterView != null) {
                            mLoginPresenterView.onLoginFail(49);
                        }
                    }
                } else if (mLoginPresenterView != null) {
                    mLoginPresenterView.onLoginFail(49);
                }
            }
        });
        // For code login the raw code is sent in both "password" and "code". Otherwise "code" is
        // "" and "password" holds the salted hash and sign or the value passed in.
        loginRequest.addParam("username", userName.trim())
                .addParam("zone", zone)
                .addParam("password", en_password)
                .addParam("grant_type", "password")
                .addParam("logintype", isVerCode ? "code" : "aaaaa")
                .addParam("code", isVerCode ? password : "")
                .url("account/authorize").post().unSign().setTag(this).send();
    }

    /**
     * 第三方登陆，获取获取用户名密码
     *
     * @param nickname  昵称（第三方登陆后返回的昵称）
     * @param loginname 第三方登陆后的openId
     * @param from      登陆类型（FB/wx）
     * @param areacode  地区码
     * @param sex       性别（0/1）
     * @param avatar    头像地址（第三方登陆后返回的图像URL）
     */
    public void oauthLogin(String nickname, String loginname, String from, String areacode, int sex, String avatar) {
        // Only loginname, from and areacode are required. nickname and avatar may be empty.
        if (TextUtils.isEmpty(loginname) || TextUtils.isEmpty(from) || TextUtils.isEmpty(areacode)) {
            mLoginPresenterView.onLoginFail(49);
            return;
        }
        LogUtils.d("onComplete ---  " + avatar);
        SNetWorkRequest<AutohorLoginModel> sNetWorkRequest = new SNetWorkRequest<AutohorLoginModel>(new SNetListener<AutohorLoginModel>() {
            @Override
            public void onResponse(AutohorLoginModel loginModel) {
                if (mLoginPresenterView != null) {
                    // Success needs a non-empty login_name, because it becomes the user name for
                    // the token step.
                    if (loginModel != null && !TextUtils.isEmpty(loginModel.login_name)) {
                        Log.i(TAG, "第三方登陆：返回用户名是：" + loginModel.login_name);
                        oauthGetUserToken(loginModel.login_name);
                    } else {
                        Log.i(TAG, "第三方登陆：失败");
                        mLoginPresenterView.onLoginFail(49);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "第三方登陆：失败");
                if (mLoginPresenterView != null) {
                    mLoginPresenterView.onLoginFail(49);
                }
            }
        });
        sNetWorkRequest.addParam("nickname", nickname)
                .addParam("loginname", loginname)
                .addParam("from", from)
                .addParam("areacode", areacode)
                .addParam("sex", String.valueOf(sex))
                .addParam("avatar", avatar)
                .url("api/v2/thirdparty/register")
                .post().setTag(this)
                .send();
    }

    /**
     * 第三方登陆，根据loginname获取用户的token
     *
     * @param loginname 第三方登陆后的openId
     */
    private void oauthGetUserToken(String loginname) {
        String password;
        try {
            // Source is loginname, "-", then the device's local date as year/month/day, with the
            // month unpadded and the day two digits: March 5 gives month "3" and day "05".
            String encryptSource = loginname + "-" + new SimpleDateFormat("yyyy/M/dd").format(new Date());
            // The source is base64-encoded by enBase64 and then MD5-hashed. Any exception on the
            // way reports 49.
            password = MD5Utils.md5(MD5Utils.enBase64(encryptSource));
        } catch (Exception e) {
            if (mLoginPresenterView != null) {
                mLoginPresenterView.onLoginFail(49);
            }
            return;
        }
        // ifUseMD5 is true, so the uppercased digest is posted as the password with no salt, no
        // zone and code login off.
        getUserSaltAndLogin(loginname, password.toUpperCase(), null, true, false);
    }


    @Override
    public void release() {
        super.release();
        mLoginPresenterView = null;
    }


    /**
     * Does nothing without a token. The post carries the facility id and device details under that
     * token, and both outcomes are only logged, so login never waits on or fails because of it.
     */
    public void syncDevId(String access_token) {
        if(TextUtils.isEmpty(access_token)){
            return;
        }

        SNetListener<String> encodeListener = new SNetListener<String>() {

            @Override
            public void onResponse(String responseString) {
                LogUtils.d("同步设备id成功");
            }
        };

        Response.ErrorListener encodeErrorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d("同步设备id失败");
            }
        };
        new SNetWorkRequest<String>(encodeListener, encodeErrorListener)
                .url("api/facility/sync")
                .addParam("facilityId", TextUtils.isEmpty(mDid) ? "" : mDid)
                .addParam("FacilityType", "2")
                .addParam("AreaCode", CountryUtils.getCountryCode())
                .addParam("DeviceModel", DeviceInfoUtils.getDeviceModel())
                .addParam("DeviceNumber", mDid)
                .addParam("DeviceLanguage", DeviceInfoUtils.getSystemLanguage())
                .addParam("DeviceSystemVersion", DeviceInfoUtils.getDeviceVersion())
                .addParam("DeviceVendor", DeviceInfoUtils.getDeviceBrand())
                .post()
                .setTag(this)
                .setToken(access_token)
                .send();
    }

    /**
     * 格式化密码
     */
    public static String formatPassword(String password, String salt){
        // Empty input returns the password unchanged, which may be null or "". Any exception
        // returns null, and loginRequest treats null as failure 49.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(salt)){
            return password;
        }
        try {
            // 密码字节穿插0字节、拼接在盐字节之后、SHA-1、base64
            // 解码盐
            byte[] saltByte = Base64.decode(salt,Base64.DEFAULT);
            // 字符转字节
            byte[] msgPwdByteOrigin = password.getBytes(StandardCharsets.UTF_8);
            // 密码： 穿插0字节
            byte[] msgPwdByteNew = new byte[msgPwdByteOrigin.length * 2];
            for (int i = 0; i < msgPwdByteNew.length; i++) {
                // Each even index takes the next password byte and each odd index gets 0x00. For
                // "ab" the bytes are 61 00 62 00. At i=2, (2+1)/2 is 1, which picks 'b'.
                byte newByet = (i % 2) > 0 ? 0x00 : msgPwdByteOrigin[(i + 1) / 2];
                msgPwdByteNew[i] = newByet;
            }
            // 盐在前，穿插0字节后的密码在后；  两个数组转一个数组
            byte[] resultByte = new byte[saltByte.length + msgPwdByteNew.length];
            System.arraycopy(saltByte, 0, resultByte, 0, saltByte.length);
            // Salt bytes come first, then the interleaved password, and this combined array is
            // what gets hashed.
            System.arraycopy(msgPwdByteNew, 0, resultByte, saltByte.length, msgPwdByteNew.length);
            // SHA-1
            byte[] afterSha1Byte = MessageDigest.getInstance("SHA-1").digest(resultByte);
            // base64
            return Base64.encodeToString(afterSha1Byte,Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取salt
     */
    public static String getSalt() {
        // A UUID string is 36 characters, so substring(20) keeps the last 16: three hex digits, a
        // hyphen and twelve hex digits. Those 16 bytes encode to 24 URL-safe base64 characters,
        // ending in "==", with no line break. The method returns null on any exception.
        try {
            // 获取uuid
            String uuidStr=UUID.randomUUID().toString();
            // 截取20-36位
            uuidStr = uuidStr.substring((20));
            // 盐转字节，字节转string （URLSafe，不换行）
            return  Base64.encodeToString(uuidStr.getBytes(),Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }




    }
}
