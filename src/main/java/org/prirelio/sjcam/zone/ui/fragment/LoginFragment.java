/*
 * Login screen offering account and password, a Facebook login button and other third-party
 * platform buttons, with the region deciding which group of third-party buttons is visible.
 * Password login goes to SLoginPresenter.login, the other platforms go to
 * SOauthLoginPresenter.login with a platform key, and Facebook fetches the profile through a Graph
 * request. Third-party profiles arrive in onLoginSuccess(name, ...), which forwards them to
 * SLoginPresenter.oauthLogin; the final onLoginSuccess(model) saves the user, posts an event with
 * the avatar and closes the screen. Both presenters are created only when first needed and
 * released in onDestroy. Failures are shown as toasts chosen by error code or as one generic
 * message.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Collections;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.AutohorLoginModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.presenter.IView.IOauthLoginView;
import org.prirelio.sjcam.zone.presenter.IView.ISLoginPresenterView;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SLoginPresenter;
import org.prirelio.sjcam.zone.presenter.SOauthLoginPresenter;
import org.prirelio.sjcam.zone.ui.activity.ForgotPasswordActivity;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.SimpleLoading;
import org.prirelio.sjcam.zone.ui.widget.SwitchImageView;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for both presenters, so their results come back through the onLogin* callbacks
 * defined here.
 */
public class LoginFragment extends SBaseFragment implements SwitchImageView
        .onSwitchImageViewSelectListener, IOauthLoginView, ISLoginPresenterView, View.OnClickListener {

    EditText mEtAccount;
    EditText mEtPassword;
    SwitchImageView mIvEyeLock;
    LinearLayout mLlForgotPassword;
    Button mBtnLogin;
    LinearLayout mNoChainLayout, mChainLayout;

    private SLoginPresenter mLoginPresenter;
    private SimpleLoading mLoadingDialog;
    private SOauthLoginPresenter mOauthLoginPresenter;
    LoginButton mLoginButton;


    /**
     * The callback manager must already exist when BindViewRootView registers the Facebook
     * callback with it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallbackManager = CallbackManager.Factory.create();
    }

    private CallbackManager mCallbackManager;

    @Override
    public void BindViewRootView(View mRootView) {
        mEtAccount = mRootView.findViewById(R.id.et_account);
        mEtPassword = mRootView.findViewById(R.id.et_password);
        mIvEyeLock = mRootView.findViewById(R.id.iv_eye_lock);
        mLlForgotPassword = mRootView.findViewById(R.id.ll_forgot_password);
        mBtnLogin = mRootView.findViewById(R.id.btn_login);
        mNoChainLayout = mRootView.findViewById(R.id.layout_no_chain);
        mChainLayout = mRootView.findViewById(R.id.layout_chain);
        mLoginButton = mRootView.findViewById(R.id.login_button);

        mRootView.findViewById(R.id.ll_forgot_password).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_login).setOnClickListener(this);
        mRootView.findViewById(R.id.login_share_twitter).setOnClickListener(this);
        mRootView.findViewById(R.id.login_share_instagram).setOnClickListener(this);
        mRootView.findViewById(R.id.login_share_weixin).setOnClickListener(this);
        mRootView.findViewById(R.id.login_share_qq).setOnClickListener(this);
        mRootView.findViewById(R.id.login_share_baidu).setOnClickListener(this);

        // Only the public profile is requested; the Graph fields below ask for picture, name, id
        // and email.
        mLoginButton.setReadPermissions(Collections.singletonList("public_profile"));
        mLoginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                onStartLogin();
                Bundle parameters = new Bundle();
                parameters.putString("fields", "picture,name,id,email");
                // Asynchronous call to /me with the login's access token; its callback dismisses
                // the loading dialog on every outcome before reporting success or failure.
                GraphRequest request = new GraphRequest(loginResult.getAccessToken(), "/me", parameters, HttpMethod.GET, new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            JSONObject response_object = response.getJSONObject();
                            // A null JSON body means the request failed, so the response's error
                            // text is passed on as the failure message.
                            if (response_object == null) {
                                onLoginFinish();
                                onLoginFail(String.valueOf(response.getError()));
                                return;
                            }
                            // The picture URL sits at picture.data.url; a missing key in that
                            // chain, or a missing name or id, throws JSONException and lands in
                            // the catch below.
                            Uri uri = Uri.parse(response_object.getJSONObject("picture").getJSONObject("data").getString("url"));
                            String name = response_object.getString("name");
                            String id = response_object.getString("id");
                            if (response_object.has("email"))
                                response_object.getString("email");

                            onLoginFinish();
                            // Forwarded with login_type 2 and channel "facebook" to the same path
                            // the other platforms use.
                            onLoginSuccess(name, uri.toString(), 2, id, "facebook");

                        } catch (JSONException e) {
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
            public void onError(FacebookException e) {
            }
        });
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mIvEyeLock.setSwitchListener(this);
        mLoadingDialog = new SimpleLoading(getContext());
        // China-area users see the chain layout, all others the no-chain layout; exactly one of
        // the two is visible.
        if (CountryUtils.isChinaArea()) {
            mNoChainLayout.setVisibility(View.GONE);
            mChainLayout.setVisibility(View.VISIBLE);
        } else {
            mNoChainLayout.setVisibility(View.VISIBLE);
            mChainLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getFragmentView() {
        return R.layout.frg_login;
    }

    @Override
    public void onClick(View v) {

        // Stays null for the login and forgot-password buttons, so the third-party block at the
        // end is skipped for them.
        String platform = null;

        switch (v.getId()) {
            case R.id.btn_login:
                if (mLoginPresenter == null) {
                    mLoginPresenter = new SLoginPresenter(this);
                }
                // The loading dialog shown here is dismissed by onLoginFail(int) or
                // onLoginSuccess(model).
                mLoadingDialog.show();
                String account = mEtAccount.getText().toString();
                String pwd = mEtPassword.getText().toString();
                mLoginPresenter.login(account, pwd);
                break;
            case R.id.ll_forgot_password:

                Tools.startAvtivity(getContext(), ForgotPasswordActivity.class);
                break;
            case R.id.login_share_weixin:
                platform = "wxsession";
                break;
            case R.id.login_share_qq:
                platform = "qq";
                break;
            case R.id.login_share_baidu:
                platform = "baidu";
                break;
            case R.id.login_share_twitter:
                platform = "twitter";
                break;
            case R.id.login_share_instagram:
                platform = "instagram";
                break;
        }
        // Reached only for the five platform buttons; the presenter is created on first use and
        // reused afterwards.
        if (!TextUtils.isEmpty(platform)) {
            if (mOauthLoginPresenter == null)
                mOauthLoginPresenter = new SOauthLoginPresenter(getContext(), this);
            mOauthLoginPresenter.login(platform);
        }
    }

    @Override
    public void onSwitch(View v, boolean isChoice) {
        TransformationMethod transformationMethod = isChoice ?
                HideReturnsTransformationMethod.getInstance() :
                PasswordTransformationMethod.getInstance();
        mEtPassword.setTransformationMethod(transformationMethod);
    }

    @Override
    public void onStartLogin() {
        mLoadingDialog.show();
    }

    /**
     * Always shows the same generic toast and ignores the message; it leaves the dialog open, so
     * callers dismiss it first through onLoginFinish.
     */
    @Override
    public void onLoginFail(String message) {
        ToastUtils.showShort(getContext(), R.string.ouathfail);
    }

    @Override
    public void onLoginFinish() {
        mLoadingDialog.dismiss();
    }

    /**
     * Dismisses the dialog and re-enables the login button that autoLogin disables; codes other
     * than the four listed show no toast.
     */
    @Override
    public void onLoginFail(int code) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        mBtnLogin.setEnabled(true);
        switch (code) {
            case 49:
                ToastUtils.showShort(getContext(), R.string.myinfo_loginfail);
                break;
            case 33:
                ToastUtils.showShort(getContext(), R.string.no_network_tips);
                break;
            case 18:
                ToastUtils.showShort(getContext(), R.string.myinfo_tip_passisnull);
                break;
            case 17:
                ToastUtils.showShort(getContext(), R.string.myinfo_tip_emaiIsError);
                break;
        }
    }

    /**
     * The access token is ignored and handling falls back to the code-only version.
     */
    @Override
    public void onLoginFail(int errorType, String accesstoken) {
        onLoginFail(errorType);
    }

    /**
     * Runs only when both values are non-empty: it fills the fields and presses the login button
     * after 1000 ms, which goes through the normal onClick path.
     */
    public void autoLogin(String account, String password) {
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            mBtnLogin.setEnabled(false);
            mEtAccount.setText(account);
            mEtPassword.setText(password);
            mBtnLogin.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view is detached before onDestroyView, so the pending click is skipped
                    // here instead of removed there.
                    if (isAdded()) mBtnLogin.performClick();
                }
            }, 1000);
        }
    }

    /**
     * The presenter may not exist yet when only a third-party path was used, so it is created here
     * as well.
     */
    @Override
    public void onLoginSuccess(String name, String avar, int login_type, String id, String channel) {
        if (mLoginPresenter == null) {
            mLoginPresenter = new SLoginPresenter(this);
        }
        LogUtils.d("第三方登陆信息：" + name + "|" + avar + "|" + login_type + "|" + id + "|" + channel);
        String country = CountryUtils.getCountryCode();
        mLoginPresenter.oauthLogin(name, id, channel, country, login_type, avar);
    }

    @Override
    public void onLoginSuccess(AutohorLoginModel result) {
        // Persists the user before closing, and the posted event carries the returned avatar to
        // listeners on the event bus.
        SLocalUser.builder().login(result).save(getContext());
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        EventModel event = new EventModel(null, 65);
        event.setObj(result.avatar);
        EventBusUtils.post(event);
        finish();
    }

    /**
     * Releases whichever presenters were created; a presenter never used is null and skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoginPresenter != null)
            mLoginPresenter.release();

        if (mOauthLoginPresenter != null) {

            mOauthLoginPresenter.release();
        }

    }

}
