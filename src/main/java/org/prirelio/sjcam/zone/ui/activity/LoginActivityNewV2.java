/*
 * Drives a login screen with three routes: a phone or e-mail account with a verification code, an
 * account with a password, and third-party sign-in. At init, CountryUtils.isChinaArea picks
 * between two setups. One is phone entry with an area code, with codes sent through SMSSDK. The
 * other is e-mail entry, with codes sent by SRegisterPresenter. Every click goes through onClick,
 * which checks the agreement box and the input, then hands off to SLoginPresenter,
 * SOauthLoginPresenter or the Facebook LoginManager. Results return through the view callbacks
 * below, and a successful account login is saved by SLocalUser and posted on the event bus before
 * the activity finishes. The code countdown uses a VerificationCountDownTimer whose static start
 * time lets a reopened screen resume the remaining wait.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.NumberKeyListener;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;
import java.util.Locale;
import java.util.Objects;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.AreaCodeInfos;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.helper.WifiHelper;
import org.prirelio.sjcam.zone.model.AutohorLoginModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.presenter.IView.IOauthLoginView;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISLoginPresenterView;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SLoginPresenter;
import org.prirelio.sjcam.zone.presenter.SLogoutPresenter;
import org.prirelio.sjcam.zone.presenter.SOauthLoginPresenter;
import org.prirelio.sjcam.zone.presenter.SRegisterPresenter;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivityV2;
import org.prirelio.sjcam.zone.ui.widget.SimpleLoading;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.JsonUtils;
import org.prirelio.sjcam.zone.utils.MLog;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.utils.toast.ToastUtils;
import org.prirelio.sjcam.zone.view.VerificationCountDownTimer;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

public class LoginActivityNewV2 extends BaseActivityV2 implements ISLoginPresenterView, IOauthLoginView, ISBasePresenterView, View.OnClickListener {

    /**
     * Views bound in init. The first account/code pair serves code login and the second pair
     * (accountEditText2, pswEditText2) serves password login; tv_login_type slides between them.
     */
    TextView loginTypeView;
    TextView areaView;
    Button vertyTextView;
    AppCompatEditText accountEditText;
    AppCompatEditText pswEditText;
    EditText accountEditText2;
    EditText pswEditText2;
    LinearLayout ll_inside;
    LinearLayout ll_outside;
    CheckBox agreeCheckBox;
    TextView loginTextView;

    /**
     * Static, so all instances share it; when it is set, the next onResume dismisses the loading
     * dialog and clears the flag.
     */
    public static boolean isThirdLogin = false;
    private SimpleLoading mLoadingDialog;
    /**
     * Created lazily on the first third-party login and released in onDestroy only if it was
     * created.
     */
    private SOauthLoginPresenter mOauthLoginPresenter;
    /**
     * Created lazily by the login click or by the five-argument onLoginSuccess, whichever comes
     * first, and released in onDestroy.
     */
    private SLoginPresenter mLoginPresenter;
    /**
     * Held between onLoginSuccess and saveUserAndFinish, because the phone-binding screen (request
     * 101) can come in between and the model is needed when it returns.
     */
    private AutohorLoginModel autohorLoginModel;
    /**
     * Must receive every activity result (see onActivityResult), or the LoginManager callback
     * registered in init never fires.
     */
    private CallbackManager mCallbackManager;
    /**
     * Built once in init; sends e-mail codes and reports back through onSuccess and onFail.
     */
    private SRegisterPresenter mPresenter;
    /**
     * Built by setCountTimer, replaced on each code send, and stopped and nulled in onDestroy.
     */
    private VerificationCountDownTimer verificationCountDownTimer;

    /**
     * 禁止输入表情或其他特殊符号
     */
    private static class MyInputListener extends NumberKeyListener {
        private final String digits;

        MyInputListener(String digits) {
            this.digits = digits;
        }

        @Override
        protected char[] getAcceptedChars() {
            return digits.toCharArray();
        }

        @Override
        public int getInputType() {
            return -1;
        }
    }

    /**
     * Letters, digits, '@' and '.', which is enough for ordinary e-mail addresses; the filter is
     * applied only outside the China region.
     */
    private final String DIGITS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@.";

    @Override
    public boolean isLightMode() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.myinfo_login);
    }

    /**
     * True selects code login with the first field pair, false selects password login with the
     * second pair; tv_login_type flips it.
     */
    private boolean isNewMethod = true;
    /**
     * Kept in a field so that the handler registered in SmsEvent is the same one unregistered in
     * onDestroy.
     */
    private EventHandler mEventHandler;

    @Override
    protected void init() {
        accountEditText = findViewById(R.id.et_phone_number);
        pswEditText = findViewById(R.id.et_psw_number);
        loginTextView = findViewById(R.id.tv_login);
        ll_inside = findViewById(R.id.ll_inside);
        ll_outside = findViewById(R.id.ll_outside);
        areaView = findViewById(R.id.tv_area);
        vertyTextView = findViewById(R.id.tv_verty);
        accountEditText2 = findViewById(R.id.et_phone_number2);
        pswEditText2 = findViewById(R.id.et_psw_number2);
        loginTypeView = findViewById(R.id.tv_login_type);
        agreeCheckBox = findViewById(R.id.agreeCheckBox);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_verty).setOnClickListener(this);
        findViewById(R.id.tv_area).setOnClickListener(this);
        findViewById(R.id.iv_twitter).setOnClickListener(this);
        findViewById(R.id.iv_facebook).setOnClickListener(this);
        findViewById(R.id.iv_ins).setOnClickListener(this);
        findViewById(R.id.iv_wx).setOnClickListener(this);
        findViewById(R.id.iv_qq).setOnClickListener(this);
        findViewById(R.id.tv_login_type).setOnClickListener(this);
        // Created here, before any listener can fire, because click and callback paths call show
        // and isShowing on it without a null check.
        mLoadingDialog = new SimpleLoading(this);
        mCallbackManager = CallbackManager.Factory.create();
        // Must run before any click, since the tv_verty handler calls cancel on the timer without
        // checking for null.
        initCountDown();
        if (mPresenter == null) {
            mPresenter = new SRegisterPresenter(this, this);
        }

        // The region decides the whole input mode: phone with area code and SMS codes, or e-mail
        // with a character filter and e-mail codes.
        if (CountryUtils.isChinaArea()) {
            ll_inside.setVisibility(View.VISIBLE);
            ll_outside.setVisibility(View.GONE);
            areaView.setVisibility(View.VISIBLE);
            // "+86" is the default area code; the tv_verty handler splits on '+' to pass only the
            // digits, and login passes the full text.
            areaView.setText("+86");
            accountEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            accountEditText.setHint(getString(R.string.phone));
        } else {
            ll_inside.setVisibility(View.GONE);
            ll_outside.setVisibility(View.VISIBLE);
            areaView.setVisibility(View.GONE);
            // Cleared so that the login click passes an empty area outside China.
            areaView.setText("");
            // setKeyListener also sets the input type from the listener, so setRawInputType must
            // come after it to get the e-mail keyboard.
            accountEditText.setKeyListener(new MyInputListener(DIGITS));
            accountEditText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            accountEditText.setHint(getString(R.string.setting_language));
        }
        // Field width is the screen width minus 36 dp on each side. For example, a 1080 px screen
        // at density 3 gives 1080 - 2*108 = 864 px.
        int cw = DensityUtil.getScreenWidth() - 2 * DensityUtil.dip2px(36);
        ConstraintLayout.LayoutParams lpFirstItem = new ConstraintLayout.LayoutParams(cw, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        lpFirstItem.topToTop = R.id.vv_et_phone;
        lpFirstItem.bottomToBottom = R.id.vv_et_phone;
        lpFirstItem.leftToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        lpFirstItem.leftMargin = DensityUtil.dip2px(36);
        lpFirstItem.rightMargin = DensityUtil.dip2px(36);
        accountEditText2.setLayoutParams(lpFirstItem);

        // Same width and margins as the account field above, centred on the code row instead.
        int cw2 = DensityUtil.getScreenWidth() - 2 * DensityUtil.dip2px(36);
        ConstraintLayout.LayoutParams lpFirstItem2 = new ConstraintLayout.LayoutParams(cw2, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        lpFirstItem2.topToTop = R.id.vv_et_code;
        lpFirstItem2.bottomToBottom = R.id.vv_et_code;
        lpFirstItem2.leftToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        lpFirstItem2.leftMargin = DensityUtil.dip2px(36);
        lpFirstItem2.rightMargin = DensityUtil.dip2px(36);
        pswEditText2.setLayoutParams(lpFirstItem2);

        String tips = getString(R.string.register_tips);
        String termText = getString(R.string.terms_of_service);
        String and = getString(R.string.and);
        String privacyText = getString(R.string.privacy_policy);

        // The span offsets below assume the formatted text starts with tips, termText, and,
        // privacyText in that order, with nothing between them.
        String tip = String.format(getString(R.string.register_tips2), tips, termText, and, privacyText);
        SpannableString spannableString = new SpannableString(tip);

        // With lengths tips=10, termText=5, and=3 and privacyText=6, the terms span covers 10..15
        // and the privacy span covers 18..24 (end exclusive).
        spannableString.setSpan(new UnderlineSpan(), tips.length(), tips.length() + termText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new MyClickableSpan(this, termText), tips.length(), tips.length() + termText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int color = ContextCompat.getColor(this, R.color.home_btn_bg_color);
        spannableString.setSpan(new ForegroundColorSpan(color), tips.length(), tips.length() + termText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The privacy span starts after tips, termText and and; each link gets an underline, a
        // click handler and a colour over the same range.
        spannableString.setSpan(new UnderlineSpan(), tips.length() + termText.length() + and.length(), tips.length() + termText.length() + and.length() + privacyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new MyClickableSpan(this, privacyText), tips.length() + termText.length() + and.length(), tips.length() + termText.length() + and.length() + privacyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int color2 = ContextCompat.getColor(this, R.color.home_btn_bg_color);
        spannableString.setSpan(new ForegroundColorSpan(color2), tips.length() + termText.length() + and.length(), tips.length() + termText.length() + and.length() + privacyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        agreeCheckBox.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans get no taps; clicks outside the spans
        // still toggle the box.
        agreeCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the selection colour that LinkMovementMethod would draw
        // over a tapped link.
        agreeCheckBox.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Shows the loading dialog while the Graph profile request runs.
                        onStartLogin();
                        Bundle parameters = new Bundle();
                        // Asks only for the fields read below; the e-mail is read if present but
                        // not used.
                        parameters.putString("fields", "picture,name,id,email");
                        GraphRequest request = new GraphRequest(
                                loginResult.getAccessToken(), "/me",
                                parameters, HttpMethod.GET,
                                new GraphRequest.Callback() {
                                    @Override
                                    public void onCompleted(GraphResponse graphResponse) {
                                        try {
                                            JSONObject jsonObject = graphResponse.getJSONObject();
                                            if (jsonObject != null) {
                                                // A response without picture.data.url, name or id
                                                // throws JSONException, which is reported through
                                                // onLoginFail with its message.
                                                JSONObject data1 = jsonObject.getJSONObject("picture").getJSONObject("data");
                                                Uri iconUri = Uri.parse(data1.getString("url"));
                                                String nickName = jsonObject.getString("name");
                                                String uid = jsonObject.getString("id");
                                                if (jsonObject.has("email")) {
                                                    jsonObject.getString("email");
                                                }
                                                // Gender is fixed at 0 and "facebook" is the
                                                // provider id passed to SLoginPresenter.oauthLogin
                                                // through the five-argument onLoginSuccess.
                                                onLoginSuccess(nickName, iconUri.toString(), 0, uid, "facebook");
                                            } else {
                                                onLoginFail(String.valueOf(graphResponse.getError()));
                                            }
                                            // Runs after either branch, but is skipped when a
                                            // JSONException is thrown.
                                            onLoginFinish();

                                        } catch (JSONException e) {
                                            onLoginFail(e.getMessage());
                                        }
                                    }
                                });
                        // Asynchronous, so onSuccess returns at once and the work continues in
                        // onCompleted.
                        request.executeAsync();
                    }

                    // Cancel and error change nothing on screen; the loading dialog has not been
                    // shown at that point.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
        // Registers the SMS result handler; onDestroy unregisters it.
        SmsEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts statistics for this class; onPause ends them, so each start has a matching end.
        UmengUtils.startStatistics(getClass());
        try {
            // Clears the flag after one use, so a later resume does not dismiss a dialog shown by
            // a new login.
            if (isThirdLogin) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                isThirdLogin = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenters exist only if a login was tried, hence the null checks.
        if (mLoginPresenter != null) {
            mLoginPresenter.release();
        }
        if (verificationCountDownTimer != null) {
            // Stops the countdown before dropping it, so it does not keep updating the button of a
            // destroyed activity.
            verificationCountDownTimer.timerStart(false);
            verificationCountDownTimer.cancel();
            verificationCountDownTimer = null;
        }
        if (mOauthLoginPresenter != null) {
            mOauthLoginPresenter.release();
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // Pairs with registerEventHandler in SmsEvent.
        SMSSDK.unregisterEventHandler(mEventHandler);
    }

    /**
     * True only for exactly "cn": null or empty gives false, and the test is case-sensitive, so
     * "CN" also gives false.
     */
    public boolean isChina(String country) {
        if (!TextUtils.isEmpty(country)) {
            return TextUtils.equals("cn", country);
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // All four fields are read on every click, whichever view was tapped; requireNonNull
        // throws if an AppCompatEditText returns null text.
        String userName = Objects.requireNonNull(accountEditText.getText()).toString();
        String psw = Objects.requireNonNull(pswEditText.getText()).toString();
        String userName2 = accountEditText2.getText().toString();
        String psw2 = pswEditText2.getText().toString();
        // Stays null unless a provider button sets it; after the switch, a non-empty value starts
        // an OAuth login through mOauthLoginPresenter.
        String thirdId = null;
        switch (view.getId()) {
            case R.id.tv_login:
                // Each login route checks the agreement box first and stops with a toast if it is
                // unchecked.
                if (!agreeCheckBox.isChecked()) {
                    ToastUtils.showShort(getString(R.string.please_check_the_privacy_policy_and_user_agreement));
                    return;
                }
                if (mLoginPresenter == null) {
                    mLoginPresenter = new SLoginPresenter(this);
                }
                if (isNewMethod) {
                    if (CountryUtils.isChinaArea()) {
                        // The empty-account message depends on the region: phone number in China,
                        // e-mail elsewhere.
                        if (TextUtils.isEmpty(userName)) {
                            ToastUtils.showShort(getString(R.string.please_enter_the_phone_number));
                            return;
                        }
                    } else {
                        if (TextUtils.isEmpty(userName)) {
                            ToastUtils.showShort(getString(R.string.email_code));
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(psw)) {
                        ToastUtils.showShort(getString(R.string.please_enter_verification_code));
                        return;
                    }
                    // The dialog is dismissed by onLoginSuccess, onLoginFail or onLoginFinish,
                    // depending on how the presenter reports back.
                    mLoadingDialog.show();
                    // "+86" or a chosen code in China, empty text elsewhere (set in init).
                    String area = areaView.getText().toString();
                    mLoginPresenter.login(userName, psw, area, true);
                } else {
                    mLoadingDialog.show();
                    mLoginPresenter.login(userName2, psw2);
                }
                break;
            case R.id.tv_login_type:
                // Flipped before the animations, so changeView reads the new mode and all six
                // views move together.
                isNewMethod = !isNewMethod;
                changeView(areaView);
                changeView(pswEditText);
                changeView(vertyTextView);
                changeView(accountEditText);
                changeView(accountEditText2);
                changeView(pswEditText2);
                // The label names the other method, the one a tap switches to.
                loginTypeView.setText(isNewMethod ? R.string.account_psw_login : R.string.captcha_login);
                break;
            case R.id.iv_twitter: {
                if (!agreeCheckBox.isChecked()) {
                    ToastUtils.showShort(getString(R.string.please_check_the_privacy_policy_and_user_agreement));
                    return;
                }
                // Third-party login is refused while the device is on the camera's Wi-Fi.
                if (JFCamera.isConnectionCameraWifi(mContext)) {
                    ToastUtils.showShort(getString(R.string.wifi_not_connect_tip));
                    return;
                }
                thirdId = "twitter";
                break;
            }
            case R.id.iv_ins: {
                if (!agreeCheckBox.isChecked()) {
                    ToastUtils.showShort(getString(R.string.please_check_the_privacy_policy_and_user_agreement));
                    return;
                }
                if (JFCamera.isConnectionCameraWifi(mContext)) {
                    ToastUtils.showShort(getString(R.string.wifi_not_connect_tip));
                    return;
                }
                thirdId = "instagram";
                break;
            }

            case R.id.iv_facebook:
                if (!agreeCheckBox.isChecked()) {
                    ToastUtils.showShort(getString(R.string.please_check_the_privacy_policy_and_user_agreement));
                    return;
                }
                if (JFCamera.isConnectionCameraWifi(mContext)) {
                    ToastUtils.showShort(getString(R.string.wifi_not_connect_tip));
                    return;
                }
                // The result reaches the callback registered in init, through mCallbackManager in
                // onActivityResult; thirdId stays null here.
                LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
                break;
            case R.id.iv_wx:
                if (!agreeCheckBox.isChecked()) {
                    ToastUtils.showShort(getString(R.string.please_check_the_privacy_policy_and_user_agreement));
                    return;
                }
                // If the app package is not installed, only a toast is shown and thirdId stays
                // null, so no OAuth starts.
                if (!ConfUtils.isAppInstalled(mContext, "com.tencent.mm")) {
                    ToastUtils.showShort(getString(R.string.install_wechat));
                } else {
                    if (JFCamera.isConnectionCameraWifi(mContext)) {
                        ToastUtils.showShort(getString(R.string.wifi_not_connect_tip));
                        return;
                    }
                    thirdId = "wxsession";
                }
                break;


            case R.id.iv_qq:
                if (!agreeCheckBox.isChecked()) {
                    ToastUtils.showShort(getString(R.string.please_check_the_privacy_policy_and_user_agreement));
                    return;
                }
                if (!ConfUtils.isAppInstalled(mContext, "com.tencent.mobileqq")) {
                    ToastUtils.showShort(getString(R.string.install_qq));
                    ToastUtils.showShort(getString(R.string.install_qq));
                } else {
                    if (JFCamera.isConnectionCameraWifi(mContext)) {
                        ToastUtils.showShort(getString(R.string.wifi_not_connect_tip));
                        return;
                    }
                    thirdId = "qq";
                }
                break;
            case R.id.tv_verty:
                // A new send gets a full countdown, not the leftover of a resumed one.
                verificationCountDownTimer.cancel();
                verificationCountDownTimer = null;
                setCountTimer(90 * 1000);
                // Calls on WifiHelper come before the camera Wi-Fi check, so they run even when
                // the send is then refused.
                WifiHelper.getInstance().unBindAllNetWork();
                WifiHelper.getInstance().bindProcessToWifi(null);
                if (JFCamera.isConnectionCameraWifi(mContext)) {
                    ToastUtils.showShort(getString(R.string.wifi_not_connect_tip));
                    return;
                }
                if (CountryUtils.isChinaArea()) {
                    String area = areaView.getText().toString();
                    // Both the phone number and the area text are needed before an SMS code can be
                    // requested.
                    if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(area)) {
                        ToastUtils.showShort(getString(R.string.phone_area));
                        return;
                    }
                    // Splitting "+86" on '+' gives ["", "86"], so index 1 is the bare code "86";
                    // the area text must contain a '+' followed by the code.
                    SMSSDK.getVerificationCode(area.split("\\+")[1], userName);
                    // The countdown starts right after the request is made; a failure reported to
                    // the SMS handler cancels it.
                    verificationCountDownTimer.timerStart(true);
                } else {
                    // Outside China the account must pass StrUtils.isEmail before an e-mail code
                    // is sent.
                    if (!StrUtils.isEmail(userName)) {
                        ToastUtils.showShort(getString(R.string.email_code));
                        return;
                    }
                    // The device locale's country goes with the request; the outcome returns
                    // through onSuccess or onFail.
                    mPresenter.sendEmail3(userName, Locale.getDefault().getCountry());
                    verificationCountDownTimer.timerStart(true);
                }
                break;
            case R.id.tv_area:
                Intent countryIntent = new Intent(this, AreaChooseActivity.class);
                // Request code 100 is matched in onActivityResult, which writes "+" and the chosen
                // code into areaView.
                startActivityForResult(countryIntent, 100);
                break;
            default:

                break;
        }

        // The provider id set by the switch goes to the shared OAuth presenter, which is created
        // only on first use.
        if (!TextUtils.isEmpty(thirdId)) {
            if (mOauthLoginPresenter == null) {
                mOauthLoginPresenter = new SOauthLoginPresenter(this, this);
            }
            mLoadingDialog.show();
            mOauthLoginPresenter.login(thirdId);
        }

    }

    /**
     * Registers one SMSSDK event handler that reacts only to failed results; successful events are
     * passed to the superclass and nothing else.
     */
    private void SmsEvent() {

        mEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // 解析返回的数据，并做相关操作
                super.afterEvent(event, result, data);
                // On failure, data is cast to Throwable and its message is read as JSON; any other
                // type of data would fail the cast.
                if (result != SMSSDK.RESULT_COMPLETE) {
                    String json = ((Throwable) data).getMessage();
                    final String detail = JsonUtils.getStringFromJSON(json, "detail");
                    // Only a failure with a non-empty "detail" shows a toast and cancels the
                    // countdown; every failure is logged.
                    if (!TextUtils.isEmpty(detail)) {
                        // The toast and the timer cancel are posted to the UI thread rather than
                        // run in the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort("\u53d1\u9001\u5931\u8d25," + detail);
                                verificationCountDownTimer.timeCancel();
                            }
                        });
                    }
                    MLog.logE("\u77ed\u4fe1\u56de\u8c03", "=====json" + json);
                    MLog.logE("\u77ed\u4fe1\u56de\u8c03", "\u5f53\u524devent===" + event);
                }
            }
        };
        SMSSDK.registerEventHandler(mEventHandler); //注册短信回调
    }

    //切换动画
    private void changeView(View view) {
        // When isNewMethod is true the view slides from -screenWidth to 0, otherwise from 0 to
        // -screenWidth. On a 1080 px screen that is -1080 to 0, or 0 to -1080, over 600 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", isNewMethod ? -DensityUtil.getScreenWidth() : 0, isNewMethod ? 0 : -DensityUtil.getScreenWidth());
        objectAnimator.setDuration(600);
        objectAnimator.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Facebook callback manager before this activity's own
        // request codes are checked.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes from the area chooser; a missing Intent or a missing "result" extra
        // leaves the area unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                AreaCodeInfos.AreaListBean areaListBean = (AreaCodeInfos.AreaListBean) data.getSerializableExtra("result");
                if (areaListBean != null) {
                    areaView.setText("+" + areaListBean.getTel());
                }
            }
        }
        // Request 101 comes from AddPhoneActivity. RESULT_OK finishes the login that was put on
        // hold; any other result logs the account out again.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                saveUserAndFinish();
            } else {
                (new SLogoutPresenter(null)).logout();
            }
        }
    }

    @Override
    public void onLoginSuccess(AutohorLoginModel autohorLoginModel) {
        try {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.autohorLoginModel = autohorLoginModel;
        //未绑定手机
        if (autohorLoginModel.getConfirmIntValue() != 4 && CountryUtils.isChinaArea()) {
            final Intent intent = new Intent(this, AddPhoneActivity.class);
            intent.putExtra("token", autohorLoginModel.access_token);
            // The access token goes to AddPhoneActivity, and the login resumes in onActivityResult
            // under request 101.
            startActivityForResult(intent, 101);
        } else {
            saveUserAndFinish();
        }
    }

    /**
     * Does nothing if no model was stored. Otherwise it saves the user, closes the dialog, posts
     * the event and finishes the activity, in that order.
     */
    private void saveUserAndFinish() {
        if (autohorLoginModel != null) {
            SLocalUser.builder().login(autohorLoginModel).save(this);
            if (null != mLoadingDialog) {
                mLoadingDialog.dismiss();
            }

            // Posts an EventModel with code 65 that carries the login model, so subscribers
            // receive the logged-in account.
            EventModel em = new EventModel(null, 65);
            em.setObj(autohorLoginModel);
            EventBusUtils.post(em);

            finish();
        }

    }

    /**
     * Maps known status codes to messages; any other code only closes the dialog, with no message.
     */
    @Override
    public void onLoginFail(int statu) {
        try {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (statu) {
            case 18:
                ToastUtils.showShort(getString(R.string.vertify_code_error));
                break;
            case 49:
                ToastUtils.showShort(getString(R.string.myinfo_loginfail));
                break;

            case 25:
                ToastUtils.showShort(getString(R.string.myinfo_tip_emailisnull));
                break;

            case 17:
                ToastUtils.showShort(getString(R.string.myinfo_tip_emaiIsError));
                break;
            case 33:
                ToastUtils.showShort(getString(R.string.no_network_tips));
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoginFail(int statu, String paramString) {
        onLoginFinish();
        ToastUtils.showShort(paramString);
    }

    @Override
    public void onStartLogin() {
        mLoadingDialog.show();
    }

    @Override
    public void onLoginFail(final String thirdId) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    ToastUtils.showShort(getString(R.string.ouathfail));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginSuccess(final String nickName, String iconUrl, int gender, String thirdUid, final String thirId) {
        if (mLoginPresenter == null) {
            mLoginPresenter = new SLoginPresenter(this);
        }
        LogUtils.d("\u7b2c\u4e09\u65b9\u767b\u9646\u4fe1\u606f\uff1a" + nickName + "|" + iconUrl + "|" + gender + "|" + thirdUid + "|" + thirId);
        String country = CountryUtils.getCountryCode();

        // The dialog is shown on the UI thread, while oauthLogin is called on the caller's thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.show();
            }
        });
        mLoginPresenter.oauthLogin(nickName, thirdUid, thirId, country, gender, iconUrl);
    }

    @Override
    public void onLoginFinish() {
        try {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens DisclaimerActivity with EXTRA_TYPE 2 when its text equals the terms-of-service string,
     * and 1 for any other text.
     */
    class MyClickableSpan extends ClickableSpan {
        private final Context context;
        private final String content;

        public MyClickableSpan(Context context, String content) {
            this.context = context;
            this.content = content;
        }

        @Override
        public void onClick(android.view.View widget) {
            // Matched by text, so if the terms and privacy strings were equal, both links would
            // open type 2.
            if (context.getString(R.string.terms_of_service).equals(content)) {
                //服务协议
                Intent intent = new Intent(context, DisclaimerActivity.class);
                intent.putExtra("EXTRA_TYPE", 2);
                context.startActivity(intent);
            } else {
                //隐私政策
                Intent intent = new Intent(context, DisclaimerActivity.class);
                intent.putExtra("EXTRA_TYPE", 1);
                context.startActivity(intent);
            }
        }
    }

    private void setCountTimer(long millios) {
        if (verificationCountDownTimer == null) {
            // The timer is built only when none exists, so millios counts only then. The button
            // is re-attached on every call.
            verificationCountDownTimer = new VerificationCountDownTimer(millios, 1000);
        }
        verificationCountDownTimer.setBtnCaptcha(vertyTextView);
    }

    private void initCountDown() {
        // The static start time outlives the activity. If curMillis was 30 000 ms ago, 90 000 - 30
        // 000 = 60 000 ms remain, and a timer for that time is built and started with
        // timerStart(false).
        if (!VerificationCountDownTimer.FLAG_FIRST_IN &&
                VerificationCountDownTimer.curMillis + 90 * 1000 > System.currentTimeMillis()) {
            setCountTimer(VerificationCountDownTimer.curMillis + 90 * 1000 - System.currentTimeMillis());
            verificationCountDownTimer.timerStart(false);
        } else {
            // On first entry, or when the 90 s window has passed, a full 90 s timer is built but
            // not started.
            setCountTimer(90 * 1000);
        }
    }


    @Override
    public void onSuccess() {
    }

    /**
     * Maps registration-style status codes to messages. Codes 18 and 20 share one message; any
     * other code leaves resId at -1 and shows nothing.
     */
    @Override
    public void onFail(int statu) {
        int resId = -1;
        switch (statu) {
            case 17:
                resId = R.string.myinfo_tip_emaiIsError;
                break;
            case 18:
            case 20:
                resId = R.string.password_format_error;
                break;
            case 19:
                resId = R.string.myinfo_tip_confirmPassIsFail;
                break;
            case 21:
                resId = R.string.username_exists;
                break;
            case 24:
                resId = R.string.vertify_code_error;
                break;
            case 33:
                resId = R.string.no_network_tips;
                break;
            case 49:
                resId = R.string.network_anomaly;
                break;
        }
        // Android resource ids are positive, so resId > 0 means a case above matched.
        if (resId > 0) {
            ToastUtils.showShort(resId);
        }
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_v2;
    }
}
