/*
 * Sign-in screen that offers two forms, switched by sliding their views sideways. One is code
 * login: a phone number with an area code and an SMS code in the China area, or an email address
 * and an emailed code elsewhere. The other is account and password login. Social icons, and the
 * login button, are blocked until the agreement box is checked. Twitter, Instagram, WeChat and QQ
 * go through SOauthLoginPresenter. Facebook goes through its SDK, and the Graph profile is fed
 * into the same oauthLogin path. Presenter callbacks either save the user and finish, or first
 * send the user to AddPhoneActivity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import cn.smssdk.SMSSDK;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.io.Serializable;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.AreaCodeInfos;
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
import org.prirelio.sjcam.zone.ui.widget.SimpleLoading;
import org.prirelio.sjcam.zone.utils.BarUtils;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.VerificationCountDownTimer;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

public class LoginActivityNew extends AppCompatActivity implements ISLoginPresenterView, IOauthLoginView, ISBasePresenterView, View.OnClickListener {

    TextView areaView;
    AppCompatEditText accountEditText;
    AppCompatEditText pswEditText;
    TextView loginTextView;
    ImageView closeImageView;
    CheckBox agreeCheckBox;
    Button vertyTextView;
    LinearLayout ll_inside;
    LinearLayout ll_outside;
    EditText accountEditText2;
    EditText pswEditText2;
    TextView loginTypeView;

    private VerificationCountDownTimer verificationCountDownTimer;
    private SOauthLoginPresenter mOauthLoginPresenter;
    private SLoginPresenter mLoginPresenter;
    private SRegisterPresenter mPresenter;
    private AutohorLoginModel autohorLoginModel;

    private SimpleLoading mLoadingDialog;

    private CallbackManager mCallbackManager;

    /**
     * Characters the email field accepts outside the China area, through MyInputListener: letters,
     * digits, '@' and '.' only, so characters such as '_', '-' or '+' cannot be typed.
     */
    private final String DIGITS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@.";

    /**
     * Read by changeView after each toggle, so the animation direction always follows the new
     * mode.
     */
    private boolean isNewMethod = true;//是否是新的登录方式(验证码登录)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        WifiHelper.getInstance().unBindAllNetWork();
        WifiHelper.getInstance().bindProcessToWifi(null);

        closeImageView = (ImageView) findViewById(R.id.iv_close);
        accountEditText = (AppCompatEditText) findViewById(R.id.et_phone_number);
        pswEditText = (AppCompatEditText) findViewById(R.id.et_psw_number);
        loginTextView = (TextView) findViewById(R.id.tv_login);
        ll_inside = (LinearLayout) findViewById(R.id.ll_inside);
        ll_outside = (LinearLayout) findViewById(R.id.ll_outside);
        areaView = (TextView) findViewById(R.id.tv_area);
        vertyTextView = findViewById(R.id.tv_verty);
        accountEditText2 = findViewById(R.id.et_phone_number2);
        pswEditText2 = findViewById(R.id.et_psw_number2);
        loginTypeView = findViewById(R.id.tv_login_type);
        agreeCheckBox = findViewById(R.id.agreeCheckBox);

        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_verty).setOnClickListener(this);
        findViewById(R.id.tv_area).setOnClickListener(this);
        findViewById(R.id.iv_twitter).setOnClickListener(this);
        findViewById(R.id.iv_facebook).setOnClickListener(this);
        findViewById(R.id.iv_ins).setOnClickListener(this);
        findViewById(R.id.iv_wx).setOnClickListener(this);
        findViewById(R.id.iv_qq).setOnClickListener(this);
        findViewById(R.id.tv_login_type).setOnClickListener(this);

        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, false);

        mLoadingDialog = new SimpleLoading(this);

        mCallbackManager = CallbackManager.Factory.create();

        // Must run before any tv_verty click, because that handler calls cancel() on the timer
        // without a null check.
        initCountDown();

        // Only used to send the email code outside the China area; SLoginPresenter is created
        // lazily on the first login instead.
        if(mPresenter == null)
            mPresenter = new SRegisterPresenter(this,this);

        // The region decides which layout block shows and what the account field accepts. China
        // gets a phone keypad with a "+86" prefix; elsewhere the field takes email text with a
        // restricted key set and no area prefix, so areaView holds "".
        if(CountryUtils.isChinaArea()) {
            ll_inside.setVisibility(View.VISIBLE);
            ll_outside.setVisibility(View.GONE);
            areaView.setVisibility(View.VISIBLE);
            areaView.setText("+86");
            accountEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            accountEditText.setHint(getString(R.string.phone));
        }else {
            ll_inside.setVisibility(View.GONE);
            ll_outside.setVisibility(View.VISIBLE);
            areaView.setVisibility(View.GONE);
            areaView.setText("");
            accountEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // setKeyListener replaces the field's input type with the listener's getInputType,
            // which is why MyInputListener repeats the email input type set just above.
            accountEditText.setKeyListener(new MyInputListener(DIGITS));
            accountEditText.setHint(getString(R.string.setting_language));
        }

        // Makes the second account field the screen width minus 36dp on each side. Example: a
        // 1080px screen at density 3 gives a 108px margin and a width of 864px.
        int minMargin = DensityUtil.dip2px(36);

        int width = DensityUtil.getScreenWidth() - minMargin * 2;

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(width,ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomToTop = R.id.line0;
        // leftToRight = PARENT_ID puts this field's left edge at the parent's right edge, so it
        // starts fully off-screen. Sliding it left by one screen width in changeView leaves it at
        // the 36dp left margin.
        layoutParams.leftToRight = ConstraintSet.PARENT_ID;
        layoutParams.leftMargin = DensityUtil.dip2px(36);
        layoutParams.rightMargin = DensityUtil.dip2px(36);
        accountEditText2.setLayoutParams(layoutParams);

        String registerTips = getString(R.string.register_tips);
        String termsOfService = getString(R.string.terms_of_service);
        String s = getString(R.string.and);
        String privacyPolicy = getString(R.string.privacy_policy);
        // The span offsets below assume the formatted string is the four parts joined in order,
        // with nothing before or between them. Example: lengths 10, 16, 5 and 14 put the terms
        // link at [10,26) and the privacy link at [31,45). If the format string adds text, the
        // links shift.
        SpannableString spannableString = new SpannableString(String.format(getString(R.string.register_tips2), registerTips, termsOfService, s, privacyPolicy));

        spannableString.setSpan(new UnderlineSpan(), registerTips.length(), registerTips.length() + termsOfService.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new MyClickableSpan(this, termsOfService), registerTips.length(), registerTips.length() + termsOfService.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.home_btn_bg_color)), registerTips.length(), registerTips.length() + termsOfService.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), registerTips.length() + termsOfService.length() + s.length(), registerTips.length() + termsOfService.length() + s.length() + privacyPolicy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new MyClickableSpan(this, privacyPolicy), registerTips.length() + termsOfService.length() + s.length(), registerTips.length() + termsOfService.length() + s.length() + privacyPolicy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.home_btn_bg_color)), registerTips.length() + termsOfService.length() + s.length(), registerTips.length() + termsOfService.length() + s.length() + privacyPolicy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreeCheckBox.setText(spannableString);
        // LinkMovementMethod is needed for the ClickableSpans to get taps. The transparent
        // highlight hides the tap background on the checkbox text.
        agreeCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        agreeCheckBox.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));


        // Facebook results arrive only because onActivityResult forwards every result to
        // mCallbackManager; this callback then loads the profile and hands it to
        // onLoginSuccess(String...).
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Shows the loading dialog; onLoginFinish dismisses it on every path of
                        // the Graph callback below.
                        onStartLogin();
                        Bundle param = new Bundle();
                        // Requests the picture, name, id and email fields, but only picture, name
                        // and id are required. A missing picture, data or url field throws
                        // JSONException and ends in the catch below.
                        param.putString("fields", "picture,name,id,email");
                        GraphRequest request = new GraphRequest(loginResult.getAccessToken(), "/me"
                                , param, HttpMethod.GET, new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                try {
                                    JSONObject result = response.getJSONObject();

                                    if (result != null) {
                                        JSONObject pictureObject = result.getJSONObject("picture");
                                        JSONObject data = pictureObject.getJSONObject("data");
                                        String url = data.getString("url");
                                        Uri uri = Uri.parse(url);
                                        String userName = result.getString("name");
                                        String id = result.getString("id");
                                        String email = "";
                                        if (result.has("email"))
                                            email = result.getString("email");

                                        // Gender is passed as 0 and the type as "facebook", which
                                        // oauthLogin receives as the platform name.
                                        onLoginSuccess(userName, uri.toString(), 0, id, "facebook");
                                    } else {
                                        onLoginFail(String.valueOf(response.getError()));
                                    }
                                    onLoginFinish();

                                }  catch (JSONException e) {
                                    onLoginFinish();
                                    onLoginFail(e.getMessage());
                                }
                            }
                        });
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mLoginPresenter !=null)
            mLoginPresenter.release();

        if(verificationCountDownTimer != null){
            verificationCountDownTimer.timerStart(false);
            verificationCountDownTimer.cancel();
            verificationCountDownTimer = null;
        }
        if(mOauthLoginPresenter !=null)
            mOauthLoginPresenter.release();
    }

    /**
     * Returns true only for exactly lowercase "cn"; null or empty input returns false.
     */
    public boolean isChina(String code) {
        if (!TextUtils.isEmpty(code)) {
            return TextUtils.equals("cn", code);
        } else {
            return false;
        }
    }


    @Override
    public void onClick(View v) {
        // All four fields are read before the switch, for every click. requireNonNull throws if
        // either AppCompatEditText returns null text.
        String phoneNum = Objects.requireNonNull(accountEditText.getText()).toString();
        String psw = Objects.requireNonNull(pswEditText.getText()).toString();
        String phoneNum2 = accountEditText2.getText().toString();
        String psw2 = pswEditText2.getText().toString();
        // Stays null except for the Twitter, Instagram, WeChat and QQ cases. The block after the
        // switch starts an OAuth login only when it is set.
        String loginType = null;

        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_twitter:
                if(!agreeCheckBox.isChecked()){
                    ToastUtils.showShort(this,getString(R.string.please_check_the_privacy_policy_and_user_agreement));
                    return;
                }
                loginType = "twitter";
                break;
            case R.id.iv_facebook:
                if(!agreeCheckBox.isChecked()){
                    ToastUtils.showShort(this,getString(R.string.please_check_the_privacy_policy_and_user_agreement));
                    return;
                }
                // Facebook does not set loginType. The login UI returns through onActivityResult
                // to the callback registered in onCreate.
                LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
                break;
            case R.id.iv_ins:
                if(!agreeCheckBox.isChecked()){
                    ToastUtils.showShort(this,getString(R.string.please_check_the_privacy_policy_and_user_agreement));
                    return;
                }
                loginType = "instagram";
                break;
            case R.id.iv_wx:
                if(!agreeCheckBox.isChecked()){
                    ToastUtils.showShort(this,getString(R.string.please_check_the_privacy_policy_and_user_agreement));
                    return;
                }
                loginType = "wxsession";
                break;
            case R.id.iv_qq:
                if(!agreeCheckBox.isChecked()){
                    ToastUtils.showShort(this,getString(R.string.please_check_the_privacy_policy_and_user_agreement));
                    return;
                }
                loginType = "qq";
                break;
            case R.id.tv_login:
                if(!agreeCheckBox.isChecked()){
                    ToastUtils.showShort(this,getString(R.string.please_check_the_privacy_policy_and_user_agreement));
                    return;
                }
                // Created on the first login click and then reused. onDestroy releases it.
                if(mLoginPresenter == null)
                    mLoginPresenter = new SLoginPresenter(this);
                if(isNewMethod) {//验证码登录
                    if (CountryUtils.isChinaArea()) {
                        if (TextUtils.isEmpty(phoneNum)) {
                            ToastUtils.showShort(this, R.string.please_enter_the_phone_number);
                            return;
                        }
                    }else {
                        if (TextUtils.isEmpty(phoneNum)) {
                            ToastUtils.showShort(this, R.string.email_code);
                            return;
                        }
                    }
                    if(TextUtils.isEmpty(psw)){
                        ToastUtils.showShort(this,R.string.please_enter_verification_code);
                        return;
                    }
                    // Empty outside the China area, because onCreate clears areaView there. In the
                    // China area it holds the "+code" text, such as "+86".
                    String area = areaView.getText().toString();
                    mLoginPresenter.login(phoneNum, psw, area,true);
                }else{//账号登录
                    // Account and password login sends the second pair of fields without any
                    // emptiness checks.
                    mLoginPresenter.login(phoneNum2,psw2);
                }
                // Shown after the login call returns. It is dismissed by saveUserAndFinish,
                // onLoginFail or onLoginFinish.
                mLoadingDialog.show();
                break;
            case R.id.tv_area:
                // Request code 0x64 is matched in onActivityResult, which writes "+" and the
                // chosen code into areaView.
                startActivityForResult(new Intent(this, AreaChooseActivity.class), 0x64);
                break;
            case R.id.tv_login_type://切换登录方式
                // All six views get the same slide. The code-login set moves off to the left while
                // the account set, which starts off-screen to the right, moves into view, and the
                // reverse happens on the next toggle.
                isNewMethod = !isNewMethod;
                changeView(areaView);
                changeView(pswEditText);
                changeView(vertyTextView);
                changeView(accountEditText);
                changeView(accountEditText2);
                changeView(pswEditText2);
                loginTypeView.setText(!isNewMethod ? R.string.captcha_login : R.string.account_psw_login);

                break;
            case R.id.tv_verty://发送验证码
                 // A new send gets a full countdown, not the leftover of a resumed one.
                 verificationCountDownTimer.cancel();
                 verificationCountDownTimer = null;
                 // Recreates the timer for 90000 ms ticking every 1000 ms, and rebinds it to the
                 // send button.
                 setCountTimer(90000);
                 if(CountryUtils.isChinaArea()) {
                     String area = areaView.getText().toString();
                     if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(area)) {
                         // Removes the leading '+' by taking the part after it. "+86" splits into
                         // "" and "86", giving "86". This needs areaView text that contains a '+',
                         // as written in onCreate and onActivityResult.
                         area = area.split("\\+")[1];
                         SMSSDK.getVerificationCode(area, phoneNum);
                         // The countdown starts right after the request is issued, whatever the
                         // SDK later reports.
                         verificationCountDownTimer.timerStart(true);
                     } else {
                         ToastUtils.showShort(this, R.string.phone_area);
                     }
                 }else {
                     if(StrUtils.isEmail(phoneNum)){//检验邮箱地址
                         // Sends the device locale's country, for example "US", together with the
                         // address. Failures come back through onFail.
                         mPresenter.sendEmail3(phoneNum,Locale.getDefault().getCountry());
                         verificationCountDownTimer.timerStart(true);
                     }else
                         ToastUtils.showShort(this,R.string.email_code);
                 }
                break;
        }
        if(!TextUtils.isEmpty(loginType)){
            if(mOauthLoginPresenter == null)
                mOauthLoginPresenter = new SOauthLoginPresenter(this,this);
            mOauthLoginPresenter.login(loginType);
        }
    }

    private void changeView(View v){
        // Code mode animates from -screenWidth to 0 and account mode from 0 to -screenWidth, so
        // each toggle undoes the previous one over 600 ms.
        ObjectAnimator first = ObjectAnimator.ofFloat(v, "translationX", isNewMethod ? -DensityUtil.getScreenWidth() : 0, !isNewMethod ? -DensityUtil.getScreenWidth() : 0);
        first.setDuration(600);
        first.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded before any request-code check so that Facebook login results reach its
        // callback, whatever this activity's own codes are.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0x64) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Serializable result = data.getSerializableExtra("result");
                    if (result != null) {
                        AreaCodeInfos.AreaListBean bean = (AreaCodeInfos.AreaListBean) result;
                        areaView.setText("+" + bean.getTel());
                    }
                }
            }
        }

        // 0x65 is the AddPhoneActivity round trip. Only RESULT_OK saves the pending user; any
        // other result, including back, logs out through SLogoutPresenter.
        if(requestCode == 0x65){
            if (resultCode == RESULT_OK) {
                saveUserAndFinish();
            }else {
                new SLogoutPresenter(null).logout();
            }
        }
    }

    @Override
    public void onLoginSuccess(AutohorLoginModel autohorLoginModel) {
        this.autohorLoginModel = autohorLoginModel;

        // The user is saved at once if the confirm value is 4 or the region is outside China.
        // Otherwise the access token goes to AddPhoneActivity, and saving waits for its result.
        if(autohorLoginModel.getConfirmIntValue() == 4 || !CountryUtils.isChinaArea()){
            saveUserAndFinish();
        }else{
            Intent intent = new Intent(this,AddPhoneActivity.class);
            intent.putExtra("token",autohorLoginModel.access_token);
            startActivityForResult(intent, 0x65);
        }
    }

    /**
     * Does nothing while no model is held, so a 0x65 result with no login in progress leaves the
     * screen open.
     */
    private void saveUserAndFinish(){
        if(autohorLoginModel !=null) {
            SLocalUser.builder().login(autohorLoginModel).save(this);
            if (mLoadingDialog != null)
                mLoadingDialog.dismiss();

            // Posts event code 65 with the logged-in model as the event object, so other screens
            // get the new session before this one finishes.
            EventModel eventModel = new EventModel(null, 65);
            eventModel.setObj(autohorLoginModel);
            EventBusUtils.post(eventModel);

            finish();
        }
    }

    @Override
    public void onLoginFail(int errCode) {
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();

        switch (errCode) {
            case 33:
                ToastUtils.showShort(this, R.string.no_network_tips);
                break;
            case 49:
                ToastUtils.showShort(this, R.string.myinfo_loginfail);
                break;
            case 17:
                ToastUtils.showShort(this, R.string.myinfo_tip_emaiIsError);
                break;
            case 18:
                ToastUtils.showShort(this, R.string.vertify_code_error);
                break;
            case 25:
                ToastUtils.showShort(this, R.string.myinfo_tip_emailisnull);
                break;
        }

    }

    @Override
    public void onLoginFail(String errCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort(LoginActivityNew.this,R.string.ouathfail);
            }
        });
    }

    @Override
    public void onLoginSuccess(String userName, String userIcon, int gender, String id, String type) {
        if(mLoginPresenter == null)
            mLoginPresenter = new SLoginPresenter(this);

        LogUtils.d("第三方登陆信息："+userName+"|"+userIcon+"|"+gender+"|"+id+"|"+type);
        String area = CountryUtils.getCountryCode();
        mLoginPresenter.oauthLogin(userName,id, type,area, gender, userIcon);
    }

    @Override
    public void onLoginFinish() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void onStartLogin() {
        mLoadingDialog.show();
    }

    @Override
    public void onLoginFail(int errCode, String errStr) {
        onLoginFail(errCode);
    }

    @Override
    public void onFail(int errCode) {
        int errStrRes = -1;
        switch (errCode) {
            case 33:
                errStrRes = R.string.no_network_tips;
                break;
            case 17:
                errStrRes = R.string.myinfo_tip_emaiIsError;
                break;
            case 18:
                errStrRes = R.string.password_format_error;
                break;
            case 19:
                errStrRes = R.string.myinfo_tip_confirmPassIsFail;
                break;
            case 20:
                errStrRes = R.string.password_format_error;
                break;
            case 24:
                errStrRes = R.string.vertify_code_error;
                break;
            case 21:
                errStrRes = R.string.username_exists;
                break;
            case 49:
                errStrRes = R.string.network_anomaly;
                break;
        }
        if (errStrRes > 0) {
            ToastUtils.showShort(this, errStrRes);
        }
    }

    @Override
    public void onSuccess() {

    }

    /**
     * Clickable span for the agreement text; both instances open DisclaimerActivity.
     */
    class MyClickableSpan extends ClickableSpan {

        private Context context;
        private String content;

        public MyClickableSpan(Context context,String content){
            this.context = context;
            this.content = content;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Chooses the page by comparing the span's text with the terms string: a match sends
            // EXTRA_TYPE 2, and anything else, such as the privacy policy, sends 1.
            if(context.getString(R.string.terms_of_service).equals(content)){
                Intent intent = new Intent(context,DisclaimerActivity.class);
                intent.putExtra("EXTRA_TYPE",2);
                context.startActivity(intent);
            }else{
                Intent intent = new Intent(context,DisclaimerActivity.class);
                intent.putExtra("EXTRA_TYPE",1);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Creates a timer only when none exists, so an existing timer keeps its original duration and
     * only gets the button rebound.
     */
    private void setCountTimer(long time) {
        if (verificationCountDownTimer == null) {
            verificationCountDownTimer = new VerificationCountDownTimer(time, 1000);
        }
        verificationCountDownTimer.setBtnCaptcha(vertyTextView);
    }


    private void initCountDown() {
        // Uses the shared static fields: curMillis is treated as the start time of the last
        // countdown, which lasts 90 s. Example: a start 30000 ms ago resumes with 60000 ms left.
        // The first entry, or a lapsed window, gets a fresh 90000 ms timer that is not started.
        if (!VerificationCountDownTimer.FLAG_FIRST_IN && VerificationCountDownTimer.curMillis + 90000 > System.currentTimeMillis()) {
            setCountTimer( VerificationCountDownTimer.curMillis+90000-System.currentTimeMillis());
            // Resumes the remaining time, passing false rather than the true used when a code is
            // sent.
            verificationCountDownTimer.timerStart(false);
        } else
            setCountTimer(90000);
    }

    /**
     * Key listener that accepts only the characters it is given, while keeping the email keyboard
     * type.
     */
    private static class MyInputListener extends NumberKeyListener {

        private final String digits;

        MyInputListener(String digits){
            this.digits = digits;
        }

        @NonNull
        @Override
        protected char[] getAcceptedChars() {
            // Each call builds a new array from the stored string.
            return digits.toCharArray();
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        }
    }
}
