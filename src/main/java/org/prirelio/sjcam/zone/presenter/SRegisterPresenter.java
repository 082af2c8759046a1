/*
 * Validates registration input on the device, then posts account requests through SNetWorkRequest
 * and turns each reply into a call on the ISBasePresenterView: either onSuccess or onFail with an
 * integer code. The validating methods stop at the first failing check and report its code without
 * sending anything. The network callbacks run later and read mPresenterView at that time. Because
 * release clears the view and every network callback checks for a null view first, replies that
 * arrive after release are dropped. register salts and formats the passwords through
 * SLoginPresenter, while emailRegister and phoneRegister send them as given.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import org.prirelio.sjcam.zone.model.SNetMessageModel;
import org.prirelio.sjcam.zone.model.SNetMessageModelNew;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.GsonUtils;
import org.prirelio.sjcam.zone.utils.NetUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;

/**
 * 用于注册的Presenter
 */
public class SRegisterPresenter extends SBasePresenter {

    /**
     * Receives every result. It stays null with the one-argument constructor, and then the null
     * checks in the network callbacks make them report nothing.
     */
    private ISBasePresenterView mPresenterView;
    /**
     * Used only to ask NetUtils whether a network is available before any field check.
     */
    private Context mContext;

    public SRegisterPresenter(Context context, ISBasePresenterView view) {
        mPresenterView = view;
        mContext = context;
    }

    public SRegisterPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void release() {
        // Runs the base release before dropping the view and context, so a callback still in
        // flight sees a null view and returns.
        super.release();
        mPresenterView = null;
        mContext = null;
    }

    /**
     * 注册的方法
     *
     * @param email           邮箱
     * @param password        密码
     * @param confirmPassword 确认密码
     */
    public void register(final String email, final String password, final String confirmPassword) {
        // -1 means every check passed, and any positive code stops the request. No network gives
        // 33 before the fields are looked at. After that only the first failing check sets the
        // code: a 3-character password yields 18 before the confirmation is compared.
        int error = -1;
        if (NetUtils.isNetworkAvailable(mContext)) {
            if (!StrUtils.isEmail(email)) {
                error = 17;
            } else if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 30) {
                // Length is measured on the untrimmed password and must be 6 to 30 characters, so
                // 31 characters gives 18. The value sent later is trimmed.
                error = 18;
            } else {
                if (!StrUtils.checkLowercase(password)) {
                    error = 20;
                } else if (!password.equals(confirmPassword)) {
                    // Mismatch is tested after checkLowercase but before checkNumber, so a
                    // password that would fail both the match and checkNumber reports 19.
                    error = 19;
                } else if (!StrUtils.checkNumber(password)) {
                    // Reuses 18, the same code as a bad length, so the view cannot tell these two
                    // failures apart by code.
                    error = 18;
                }
            }
        } else {
            error = 33;
        }
        if (error > 0) {
            mPresenterView.onFail(error);
            return;
        }
        // One salt is drawn per call and used both as the passwordsalt parameter and to format the
        // password and its confirmation, so both are formatted with the same salt.
        final String salt = SLoginPresenter.getSalt();
        final SNetListener<SNetMessageModel> listener = new SNetListener<SNetMessageModel>() {
            @Override
            public void onResponse(SNetMessageModel response) {
                // A null response is ignored without notifying the view.
                if (mPresenterView == null || response == null) {
                    return;
                }
                // Only a message exactly equal to Success counts. Any other message, including
                // null, reports 49.
                if ("Success".equals(response.message)) {
                    mPresenterView.onSuccess();
                } else {
                    mPresenterView.onFail(49);
                }
            }
        };
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView == null) {
                    return;
                }
                // The body is decoded only when the server actually replied. Failures with no
                // network response go straight to 49.
                if (error.networkResponse != null) {
                    try {
                        byte[] htmlBodyBytes = error.networkResponse.data;
                        // Decodes the bytes with the platform default charset.
                        String json = new String(htmlBodyBytes);
                        // If the body does not parse, or parses to null, the exception is caught
                        // below and the code falls through to 49.
                        SNetMessageModel model = new Gson().fromJson(json, SNetMessageModel.class);
                        // 4002: 邮箱已被注册
                        if (model.status == 4002) {
                            // Status 4002 is the only server status given its own code, 21. The
                            // return keeps 49 from also being sent.
                            mPresenterView.onFail(21);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached for every error other than status 4002, including an unreadable body.
                mPresenterView.onFail(49);
            }
        };
        // Email and both passwords are trimmed only here, after validation ran on the untrimmed
        // values. This is the only register call tagged with the presenter.
        new SNetWorkRequest<>(listener, errorListener)
                .url("api/account/register")
                .addParam("email", email.trim())
                .addParam("areacode", CountryUtils.getCountryCode())
                .addParam("passwordsalt", salt)
                .addParam("password", SLoginPresenter.formatPassword(password.trim(), salt))
                .addParam("confirmpassword", SLoginPresenter.formatPassword(confirmPassword.trim(), salt))
                .post()
                .setTag(this)
                .send();
    }

    /**
     * 注册时发送验证码给邮箱
     *
     * @param email    邮箱
     * @param language 语言
     */
    public void sendEmail(String email, String language) {
        // No validation or network check happens first. A successful send reports nothing to the
        // view, and only a transport error reaches it, as code 49.
        SNetListener<SNetMessageModel> listener = new SNetListener<SNetMessageModel>() {
            @Override
            public void onResponse(SNetMessageModel response) {

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView != null) mPresenterView.onFail(49);
            }
        };
        new SNetWorkRequest<>(listener, errorListener)
                .url("api/account/registerSendEmail")
                .addParam("email", email)
                .addParam("language", language)
                .post()
                .send();
    }

    /**
     * 登录时发送验证码给邮箱
     *
     * @param email    邮箱
     * @param language 语言
     */
    public void sendEmail3(String email, String language) {
        // Same shape as sendEmail but against the login endpoint: no checks, no tag, and only
        // errors reach the view, as 49.
        SNetListener<SNetMessageModel> listener = new SNetListener<SNetMessageModel>() {
            @Override
            public void onResponse(SNetMessageModel response) {

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView != null) mPresenterView.onFail(49);
            }
        };
        new SNetWorkRequest<>(listener, errorListener)
                .url("api/account/loginSendEmail")
                .addParam("email", email)
                .addParam("language", language)
                .post()
                .send();
    }

    /**
     * 绑定邮箱时发送验证码
     *
     * @param email    The email
     * @param language The language
     */
    public void sendEmail2(final String email, String language) {
        // Reads the raw reply as a string and inspects its is_success field. Both outcomes go
        // through onFail, 34 for success and 33 for a refusal with a message, so the view tells
        // them apart by code.
        SNetListener<String> listener = new SNetListener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply that does not contain the text is_success triggers no callback at all.
                if (mPresenterView == null || !response.contains("is_success")) {
                    return;
                }
                boolean isSuccess = GsonUtils.getBooleanFormJSON(response, "is_success");
                if (!isSuccess) {
                    // A refusal whose message is empty or missing reports nothing.
                    String errorMessage = GsonUtils.getStringFromJSON(response, "message");
                    if (!TextUtils.isEmpty(errorMessage)) {
                        mPresenterView.onFail(33);
                    }
                } else {
                    mPresenterView.onFail(34);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView != null) mPresenterView.onFail(49);
            }
        };
        // Needs the signed-in user's token from SLocalUser, unlike the other two send-email calls.
        new SNetWorkRequest<>(listener, errorListener)
                .url("api/account/bindSendEmailCode")
                .addParam("email", email)
                .addParam("language", language)
                .setToken(SLocalUser.builder().getToken())
                .post()
                .send();
    }

    /**
     * 绑定邮箱
     *
     * @param email The email
     * @param code  The code
     */
    public void bindEmail(final String email, final String code) {
        // Any parsed response counts as success, whatever its content. The confirm parameter is
        // always sent as true.
        SNetListener<Object> listener = new SNetListener<Object>() {
            @Override
            public void onResponse(Object response) {
                if (mPresenterView != null) mPresenterView.onSuccess();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors report code 0 rather than 49, and the error body is not examined.
                if (mPresenterView != null) mPresenterView.onFail(0);
            }
        };
        new SNetWorkRequest<>(listener, errorListener)
                .url("api/account/bindAccountEmail")
                .addParam("email", email)
                .addParam("code", code)
                .addParam("confirm", "true")
                .setToken(SLocalUser.builder().getToken())
                .post()
                .send();
    }

    /**
     * 根据邮箱注册
     *
     * @param phoneOrEmail    邮箱
     * @param password        密码
     * @param confirmPassword 确认密码
     * @param code            邮箱验证码
     */
    public void emailRegister(String phoneOrEmail, String password, String confirmPassword, String code) {
        // Same order as register, except that an empty verification code (24) is tested right
        // after the email and before the password rules.
        int paramsCheck = -1;
        if (!NetUtils.isNetworkAvailable(mContext)) {
            paramsCheck = 33;
        } else if (!StrUtils.isEmail(phoneOrEmail)) {
            paramsCheck = 17;
        } else if (TextUtils.isEmpty(code)) {
            paramsCheck = 24;
        } else if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 30) {
            paramsCheck = 18;
        } else if (!StrUtils.checkLowercase(password)) {
            paramsCheck = 20;
        } else if (!password.equals(confirmPassword)) {
            paramsCheck = 19;
        } else if (!StrUtils.checkNumber(password)) {
            paramsCheck = 18;
        }
        if (paramsCheck > 0) {
            mPresenterView.onFail(paramsCheck);
            return;
        }

        SNetListener<SNetMessageModelNew> loginSuccessListener = new SNetListener<SNetMessageModelNew>() {
            @Override
            public void onResponse(SNetMessageModelNew response) {
                if (mPresenterView != null) mPresenterView.onSuccess();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView != null) mPresenterView.onFail(49);
            }
        };

        // Password and confirmation are sent unsalted and untrimmed, and the request is not
        // tagged.
        new SNetWorkRequest<>(loginSuccessListener, errorListener)
                .url("api/account/phoneOrEmailRegister")
                .addParam("phoneOrEmail", phoneOrEmail)
                .addParam("password", password)
                .addParam("confirmpassword", confirmPassword)
                .addParam("code", code)
                .post()
                .send();
    }

    /**
     * 根据手机号注册
     *
     * @param phoneOrEmail    手机号
     * @param password        密码
     * @param confirmPassword 确认密码
     * @param code            手机验证码
     * @param zone            区域码
     */
    public void phoneRegister(final String phoneOrEmail, String password, String confirmPassword, String code, String zone) {

        // Checks zone and number together (25), then the code (24), then the same password rules
        // as the other register methods.
        int paramsCheck = -1;
        if (!NetUtils.isNetworkAvailable(mContext)) {
            paramsCheck = 33;
        } else if (TextUtils.isEmpty(zone) || TextUtils.isEmpty(phoneOrEmail))
            paramsCheck = 25;
        else if (TextUtils.isEmpty(code))
            paramsCheck = 24;
        else if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 30) {
            paramsCheck = 18;
        } else if (!StrUtils.checkLowercase(password)) {
            paramsCheck = 20;
        } else if (!password.equals(confirmPassword)) {
            paramsCheck = 19;
        } else if (!StrUtils.checkNumber(password)) {
            paramsCheck = 18;
        }
        if (paramsCheck > 0) {
            mPresenterView.onFail(paramsCheck);
            return;
        }

        SNetListener<SNetMessageModelNew> loginSuccessListener = new SNetListener<SNetMessageModelNew>() {
            @Override
            public void onResponse(SNetMessageModelNew response) {
                if (mPresenterView != null) mPresenterView.onSuccess();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView != null) mPresenterView.onFail(49);
            }
        };

        // zone must contain a plus sign with text after it. For example, "+86" splits into an
        // empty string and "86", and only "86" is sent. A zone without a plus makes the [1] lookup
        // throw ArrayIndexOutOfBoundsException.
        new SNetWorkRequest<>(loginSuccessListener, errorListener)
                .url("api/account/phoneOrEmailRegister")
                .addParam("phoneOrEmail", phoneOrEmail)
                .addParam("password", password)
                .addParam("confirmpassword", confirmPassword)
                .addParam("code", code)
                .addParam("zone", zone.split("\\+")[1])
                .post()
                .send();
    }
}
