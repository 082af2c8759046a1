/*
 * A login screen offering email and password sign-in plus buttons for several third-party
 * platforms. onCreate wires the views and the click listener, registers with EventBus, then reads
 * the launch extras through checkExData, which may prefill the fields and schedule a login click.
 * Email login goes to a lazily created SLoginPresenter. Third-party buttons pass a platform string
 * to SOauthLoginPresenter, whose success callback is forwarded to the same SLoginPresenter through
 * oauthLogin. On success the user is saved, an event is posted and the screen finishes; onDestroy
 * unregisters, cancels any pending auto-login and releases whichever presenters exist.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.AutohorLoginModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.presenter.IView.IOauthLoginView;
import org.prirelio.sjcam.zone.presenter.IView.ISLoginPresenterView;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SLoginPresenter;
import org.prirelio.sjcam.zone.presenter.SOauthLoginPresenter;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.SimpleLoading;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SLoginActivity extends BaseActivity implements ISLoginPresenterView, IOauthLoginView, View.OnClickListener {

    EditText mEtEmail;
    EditText mEtPassword;
    Button mBtnrLogin;
    /**
     * Created only on first use, by either the login button or a third-party success callback, so
     * every use and the release in onDestroy go through a null check.
     */
    private SLoginPresenter mLoginPresenter;
    // 第三方登录
    private SOauthLoginPresenter mOauthLoginPresenter;
    private SimpleLoading mLoadingDialog;
    /**
     * Kept so onDestroy can remove it; without that, closing the screen within the one-second
     * delay would still run performClick on a destroyed activity.
     */
    private Runnable mAutoLoginRunnable;

    /**
     * open writes these keys and checkExData reads them, so both must keep using the same
     * constants.
     */
    private static final String EX_USERNAME = "un";
    private static final String EX_PASSWORD = "ps";
    private static final String EX_AUTOLOGIN = "ag";

    public static void open(Context context, String username, String password, boolean autoLogin) {
        Intent intent = new Intent(context, SLoginActivity.class);
        intent.putExtra(EX_USERNAME, username);
        intent.putExtra(EX_PASSWORD, password);
        intent.putExtra(EX_AUTOLOGIN, autoLogin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slogin);
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mBtnrLogin = (Button) findViewById(R.id.btnr_login);
        findViewById(R.id.btnr_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        // 第三方登录
        findViewById(R.id.login_share_facebook).setOnClickListener(this);
        findViewById(R.id.login_share_twitter).setOnClickListener(this);
        findViewById(R.id.login_share_google).setOnClickListener(this);
        findViewById(R.id.login_share_instagram).setOnClickListener(this);
        findViewById(R.id.login_share_weixin).setOnClickListener(this);
        findViewById(R.id.login_share_qq).setOnClickListener(this);
        findViewById(R.id.login_share_sina).setOnClickListener(this);
        findViewById(R.id.login_share_baidu).setOnClickListener(this);
        // 如果需要监听注册结果，需要注册EventBus
        EventBusUtils.register(this);
        // Created before any click can arrive, because the login branch of onClick and
        // onStartLogin call show without a null check.
        mLoadingDialog = new SimpleLoading(this);
        // Runs after the views are found, since it writes into the email and password fields and
        // posts to the login button.
        checkExData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with endStatistics in onPause, both keyed by this class, so each visible period
        // is counted once.
        UmengUtils.startStatistics(SLoginActivity.this.getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(SLoginActivity.this.getClass());
    }

    private void checkExData() {
        Intent intent = getIntent();
        if (intent != null) {
            String username = intent.getStringExtra(EX_USERNAME);
            String password = intent.getStringExtra(EX_PASSWORD);
            boolean autoLogin = intent.getBooleanExtra(EX_AUTOLOGIN, false);
            // When a username arrives, focus moves to the password field so the user only has to
            // type the password.
            if (username != null) {
                mEtEmail.setText(username);
                // 让密码输入框获取焦点
                mEtPassword.requestFocus();
                mEtPassword.setFocusable(true);
            }

            if (password != null) {
                mEtPassword.setText(password);
            }

            // The delayed performClick runs the normal onClick path, so it reads whatever the
            // fields hold after the 1000 ms delay, not the values set here.
            if (autoLogin) {
                mAutoLoginRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mBtnrLogin.performClick();
                    }
                };
                mBtnrLogin.postDelayed(mAutoLoginRunnable, 1000);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sloginactivity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The register screen reports back through EventBus, which registerSuccess picks up while
        // this screen stays registered.
        if (item.getItemId() == R.id.menu_sloginactivity_registe) {
            startActivity(new Intent(SLoginActivity.this, SRegisterActivity.class));
        }
        return super.onMenuItemClick(item);
    }


    @Override
    public void onLoginSuccess(AutohorLoginModel model) {
        // 保存用户信息
        SLocalUser.builder().login(model).save(SLoginActivity.this);
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
        // Posted after the user is saved, so subscribers handling this event can already read the
        // stored login.
        EventBusUtils.post(new EventModel(null, 65));
        finish();
    }

    @Override
    public void onLoginFail(int reason) {
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
        // Any code other than 17, 18, 33 or 49 only dismisses the dialog and shows no message.
        switch (reason) {
            case 17:
                ToastUtils.showShort(SLoginActivity.this, R.string.myinfo_tip_emaiIsError);
                break;
            case 18:
                ToastUtils.showShort(SLoginActivity.this, R.string.myinfo_tip_passisnull);
                break;
            case 33:
                ToastUtils.showShort(SLoginActivity.this, R.string.no_network_tips);
                break;
            case 49:
                ToastUtils.showShort(SLoginActivity.this, R.string.myinfo_loginfail);
                break;
        }
    }

    /**
     * Delivered only between the register call in onCreate and the unregister in onDestroy. Events
     * with any other tag are ignored, and the object is cast to String, so the sender must put the
     * email there.
     */
    @Subscribe
    public void registerSuccess(EventModel eventModel) {
        if ("register_succ".equals(eventModel.modelTag)) {
            String email = (String) eventModel.getObj();
            mEtEmail.setText(email);
            // The password is cleared so an old value is not sent with the newly registered email.
            mEtPassword.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for the login and forgot-password buttons, so the third-party step after the
        // switch is skipped for them.
        String platform = null;
        switch (v.getId()) {
            // 登录
            case R.id.btnr_login:
                if (mLoginPresenter == null) {
                    mLoginPresenter = new SLoginPresenter(this);
                }
                // The dialog is dismissed in onLoginSuccess or onLoginFail. Field text is passed
                // as typed, so empty fields reach the presenter as empty strings.
                mLoadingDialog.show();
                String un = mEtEmail.getText().toString();
                String ps = mEtPassword.getText().toString();
                mLoginPresenter.login(un, ps);
                break;
            case R.id.tv_forget_password:
                Tools.startAvtivity(this, ForgotPasswordActivity.class);
                break;
            case R.id.login_share_facebook:
                platform = "facebook";
                break;
            case R.id.login_share_twitter:
                platform = "twitter";
                break;
            case R.id.login_share_google:
                // The plus sign is part of the key handed to the third-party presenter.
                platform = "google+";
                break;
            case R.id.login_share_instagram:
                platform = "instagram";
                break;
            case R.id.login_share_weixin:
                platform = "wxsession";
                break;
            case R.id.login_share_qq:
                platform = "qq";
                break;
            case R.id.login_share_sina:
                platform = "sina";
                break;
            case R.id.login_share_baidu:
                platform = "baidu";
                break;
        }
        // isEmpty also covers the null left by the non-platform buttons.
        if (!TextUtils.isEmpty(platform)) {
            if (mOauthLoginPresenter == null) {
                mOauthLoginPresenter = new SOauthLoginPresenter(this, this);
            }
            mOauthLoginPresenter.login(platform);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // The runnable exists only when auto-login was requested, so the check skips screens
        // opened without it.
        if (mAutoLoginRunnable != null) mBtnrLogin.removeCallbacks(mAutoLoginRunnable);
        if (mLoginPresenter != null) mLoginPresenter.release();
        if (mOauthLoginPresenter != null) mOauthLoginPresenter.release();
    }

    // 以下回调是关于第三方登录的回调
    @Override
    public void onStartLogin() {
        // 开始登录中浮层
        mLoadingDialog.show();
    }

    @Override
    public void onLoginFail(int reason, String errorMessage) {
        // The message is dropped and the code goes through the same toast mapping as email login.
        onLoginFail(reason);
    }

    @Override
    public void onLoginFail(String message) {
        LogUtils.d("第三方登陆失败");
        ToastUtils.showShort(SLoginActivity.this, R.string.ouathfail);
    }

    @Override
    public void onLoginSuccess(String uid, String name, int gender, String wxToken, String bitHeadUlr) {
        // Created here too because a third-party login can succeed without the email login button
        // ever having been pressed.
        if (mLoginPresenter == null) {
            mLoginPresenter = new SLoginPresenter(this);
        }
        // 成功回调
        LogUtils.d("第三方登陆信息：" + uid + "|" + name + "|" + gender + "|" + bitHeadUlr);
        String coutryCode = CountryUtils.getCountryCode();
        // The platform's token is passed in the wxToken slot together with the device country
        // code, avatar, gender and name, so the server login runs through the same presenter as
        // email login.
        mLoginPresenter.oauthLogin(uid, wxToken, bitHeadUlr, coutryCode, gender, name);
    }

    @Override
    public void onLoginFinish() {
        // 结束登录浮层
        mLoadingDialog.dismiss();
    }
}
