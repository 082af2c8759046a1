/*
 * Validates profile edits locally, posts each one as a form map to an account endpoint, and
 * reports the result to the view as onSuccess or onFail with an integer code. Every public method
 * ends in the shared request helper. That helper maps a "Success" message to onSuccess, server
 * statuses 4002 and 4003 to codes 21 and 22, and any other outcome to 49. A failed validation
 * calls the view directly, before any network work starts. changePassword first fetches the
 * account's stored salt asynchronously and builds its request only inside that callback.
 */
package org.prirelio.sjcam.zone.presenter;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Map;

import org.prirelio.sjcam.zone.model.SNetMessageModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.StrUtils;

public class SModifyUserInfoPresenter extends SBasePresenter {

    /**
     * Receives every result. release sets it to null, and the network callbacks check for null, so
     * responses that arrive later are dropped.
     */
    private ISBasePresenterView mPresenterView;


    public SModifyUserInfoPresenter(ISBasePresenterView presenterView) {
        mPresenterView = presenterView;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }


    /**
     * checkPassword returns -1 when the password is valid, so only a valid password with an empty
     * userName becomes code 49. For example, password "abc" gives 18 whatever the userName is.
     */
    public void setPassword(String userName, String password, String repassword) {
        int code = checkPassword(password, repassword);
        if (code < 1 && TextUtils.isEmpty(userName)) {
            code = 49;
        }
        if (code > 0) {
            mPresenterView.onFail(code);
            return;
        }

        Map<String, String> map = new ArrayMap<>();
        // A fresh salt is sent with the salted password. The same formatted value fills both
        // password fields, because checkPassword has already confirmed they match.
        String passwordsalt = SLoginPresenter.getSalt();
        String pwd = SLoginPresenter.formatPassword(password, passwordsalt);
        map.put("LoginName", userName);
        map.put("passwordsalt", passwordsalt);
        map.put("password", pwd);
        map.put("confirmpassword", pwd);
        String url = "api/account/resetpassword";
        // Sends a null token with isUnSign true, unlike the other edits, which pass the caller's
        // token unsigned-false.
        request(url, map, null, true);
    }

    public void changeEmail(String token, String email) {
        // An empty email gives 49 and a malformed one gives 17. Only a valid address is trimmed
        // and sent.
        if (TextUtils.isEmpty(email)) {
            mPresenterView.onFail(49);
            return;
        } else if (!StrUtils.isEmail(email)) {
            mPresenterView.onFail(17);
            return;
        }
        Map<String, String> map = new ArrayMap<>();
        map.put("email", email.trim());
        String url = "api/account/changeemail";
        request(url, map, token);
    }

    public void changeSignature(String token, String content) {
        if (TextUtils.isEmpty(content)) {
            mPresenterView.onFail(49);
            return;
        }
        Map<String, String> map = new ArrayMap<>();
        map.put("signature", content);
        String url = "api/account/changesignature";
        request(url, map, token);
    }

    public void changeArea(String token, String areaCode) {
        if (TextUtils.isEmpty(areaCode)) {
            mPresenterView.onFail(49);
            return;
        }
        Map<String, String> map = new ArrayMap<>();
        map.put("areacode", areaCode);
        String url = "api/account/changearea";
        request(url, map, token);
    }

    /**
     * Sends two encodings of the same choice: male gives sex "true" and Gender "1", otherwise
     * "false" and "2".
     */
    public void changeSex(String token, boolean isMale) {
        Map<String, String> map = new ArrayMap<>();
        map.put("sex", isMale + "");
        map.put("Gender", isMale ? "1" : "2");
        String url = "api/account/changesex";
        request(url, map, token);
    }

    /**
     * Passes the int through as Gender and sets sex to "true" only for 1. For example, 2 gives
     * "false"/"2" and 3 gives "false"/"3".
     */
    public void changeSex(String token, int sex) {
        Map<String, String> map = new ArrayMap<>();
        map.put("sex", (sex == 1) + "");
        map.put("Gender", sex + "");
        String url = "api/account/changesex";
        request(url, map, token);
    }

    public void changeNickName(String token, String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            mPresenterView.onFail(49);
            return;
        }
        Map<String, String> map = new ArrayMap<>();
        map.put("nickname", nickName.trim());
        String url = "api/account/changenickname";
        request(url, map, token);
    }

    public void changePassword(String token, final String password, String repassword, final String originalpwd) {
        int code = checkPassword(password, repassword);
        if (code > 0) {
            mPresenterView.onFail(code);
            return;
        }

        SLocalUser localUser = SLocalUser.builder();
        String email = localUser.user().getEmail();
        if (!TextUtils.isEmpty(email)) {
            // The original password must be salted with the account's stored salt. That salt comes
            // from this callback, keyed by email; an empty salt gives 49.
            PasswordSalt.getSalt(email, password, "password", new PasswordSalt.OnSaltCallback() {
                @Override
                public void onSaltCallback(String salt) {
                    if (TextUtils.isEmpty(salt)) {
                        // Checked here because the salt callback can arrive after release.
                        if (mPresenterView != null) {
                            mPresenterView.onFail(49);
                        }
                    } else {
                        String passwordsalt = SLoginPresenter.getSalt();
                        String pwd = SLoginPresenter.formatPassword(password.trim(), passwordsalt);
                        // The new password uses a freshly generated salt, while the original
                        // password uses the fetched stored salt.
                        String oriPwd = SLoginPresenter.formatPassword(originalpwd.trim(), salt);
                        Map<String, String> map = new ArrayMap<>();
                        map.put("passwordsalt", passwordsalt);
                        map.put("password", pwd);
                        map.put("confirmpassword", pwd);
                        map.put("originalpassword", oriPwd);
                        request("api/account/changpassword", map, token);
                    }
                }
            });
        } else {
            // Without a stored email, no salt lookup is possible, so the change fails with 49 and
            // sends nothing.
            mPresenterView.onFail(49);
        }
    }


    /**
     * Defaults isUnSign to false for the token-authenticated edits.
     */
    private void request(String url, Map<String, String> map, String token) {
        request(url, map, token, false);
    }

    private void request(String url, Map<String, String> map, String token, boolean isUnSign) {
        SNetWorkRequest<SNetMessageModel> request = new SNetWorkRequest<>(new SNetListener<SNetMessageModel>() {
            @Override
            public void onResponse(SNetMessageModel data) {
                // A null response body triggers neither onSuccess nor onFail.
                if (mPresenterView != null && null != data) {
                    if ("Success".equals(data.message)){
                        mPresenterView.onSuccess();
                    }else {
                        mPresenterView.onFail(49);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mPresenterView != null) {
                    // The error body is parsed as the same message model. A parse failure, a
                    // missing body or any status other than 4002/4003 falls through to code 49.
                    if (volleyError.networkResponse != null) {
                        try {
                            byte[] d = volleyError.networkResponse.data;
                            String json = new String(d);

                            Gson gson = new Gson();
                            SNetMessageModel model = gson.fromJson(json, SNetMessageModel.class);

                            if (model.status == 4002) {
                                mPresenterView.onFail(21);
                                return;
                            } else if (model.status == 4003) {
                                mPresenterView.onFail(22);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mPresenterView.onFail(49);
                }
            }
        });
        request.url(url)
                .setToken(token, isUnSign)
                .setParam(map).post().setTag(this).send();
    }

    /**
     * 密码检查
     *
     * @param password   密码
     * @param rePassword 重复密码
     * @return 返回-1说明检查通过，否则请参考code意思
     */
    private int checkPassword(String password, String rePassword) {
        int code;
        // Rules are checked in order: length outside 6–20 gives 18, failing
        // StrUtils.checkLowercase gives 20, and a mismatch with rePassword gives 19. For example,
        // a 21-character password gives 18 before the repeat is ever compared.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            code = 18;
        } else if (password.length() > 20) {
            code = 18;
        } else if (!StrUtils.checkLowercase(password)) {
            code = 20;
        } else if (!password.equals(rePassword)) {
            code = 19;
        } else {
            code = -1;
        }
        return code;
    }
}
