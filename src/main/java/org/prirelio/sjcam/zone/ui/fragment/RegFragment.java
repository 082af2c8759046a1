/*
 * Registration form with one account field that may hold an email address or a mobile number, two
 * password fields with show/hide eye toggles, and a verification code. Submit and send-code both
 * classify the account with StrUtils.isEmail and then isMobile, and pick the email or phone path
 * of SRegisterPresenter; the phone path always uses area code "86". The send-code button is locked
 * by a VerificationCountDownTimer that can resume from static state on that class. On success the
 * typed account and password go to LoginAndRegActivity.autoLogin, and then the form is cleared.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import cn.smssdk.SMSSDK;

import java.util.Locale;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.SRegisterPresenter;
import org.prirelio.sjcam.zone.ui.activity.LoginAndRegActivity;
import org.prirelio.sjcam.zone.ui.activity.SRegisterProtocolActivity;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.SimpleLoading;
import org.prirelio.sjcam.zone.ui.widget.SwitchImageView;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.view.VerificationCountDownTimer;

public class RegFragment extends SBaseFragment implements SwitchImageView.onSwitchImageViewSelectListener, ISBasePresenterView, View.OnClickListener {

    EditText mEtAccount;
    EditText mEtPassword;
    SwitchImageView mIvEyeLock;
    EditText mEtPassword2;
    SwitchImageView mIvEyeLock2;
    EditText mEtCode;
    Button mBtnCode;

    private SRegisterPresenter mPresenter;
    private SimpleLoading mLoading;
    /**
     * initCountDown creates it and setCountTimer replaces it when a resumed timer finishes; the
     * send-code click starts whichever instance is current.
     */
    private VerificationCountDownTimer verificationCountDownTimer;

    @Override
    public int getFragmentView() {
        return R.layout.frg_reg;
    }

    @Override
    public void BindViewRootView(View view) {
        mEtAccount = view.findViewById(R.id.et_account);
        mEtPassword = view.findViewById(R.id.et_password);
        mIvEyeLock = view.findViewById(R.id.iv_eye_lock);
        mEtPassword2 = view.findViewById(R.id.et_password2);
        mIvEyeLock2 = view.findViewById(R.id.iv_eye_lock2);
        mEtCode = view.findViewById(R.id.et_code);
        mBtnCode = view.findViewById(R.id.btn_code);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.ll_protocol).setOnClickListener(this);
        view.findViewById(R.id.btn_code).setOnClickListener(this);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mIvEyeLock.setSwitchListener(this);
        mIvEyeLock2.setSwitchListener(this);
        initCountDown();
        if (mPresenter == null) {
            mPresenter = new SRegisterPresenter(getContext(), this);
        }
    }

    private void initCountDown() {
        // If the recorded start plus 60 s is still ahead, for example 15 000 ms ago, a 45 000 ms
        // timer is built and started at once; otherwise a 60 s timer is built and left unstarted
        // until a code is sent.
        if (!VerificationCountDownTimer.FLAG_FIRST_IN && (VerificationCountDownTimer.curMillis + 60 * 1000) > System.currentTimeMillis()) {
            setCountTimer((VerificationCountDownTimer.curMillis + 60 * 1000) - System.currentTimeMillis());
            verificationCountDownTimer.timerStart(false);
        } else {
            setCountTimer(60 * 1000);
        }
    }

    /**
     * Builds a timer of millis length that ticks every second, without starting it; each call
     * replaces verificationCountDownTimer.
     */
    private void setCountTimer(final long millis) {
        verificationCountDownTimer = new VerificationCountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBtnCode.setEnabled(false);
                // Integer division drops the fraction, so 9 800 ms left shows "9s".
                mBtnCode.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                mBtnCode.setEnabled(true);
                mBtnCode.setText("发送验证码");
                // Only a shortened, resumed timer is swapped for a full 60 000 ms one; a full
                // timer is kept and reused for the next send.
                if (millis != 60000) {
                    setCountTimer(60000);
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login: {
                if (mLoading == null) {
                    mLoading = new SimpleLoading(getContext());
                }
                // The dialog is shown before the account is classified, so the invalid-input
                // branch below has to dismiss it itself.
                mLoading.show();
                String account = mEtAccount.getText().toString();
                String password = mEtPassword.getText().toString();
                String password2 = mEtPassword2.getText().toString();
                String code = mEtCode.getText().toString();
                // Email is tested first, so input that passes both checks takes the email path.
                if (StrUtils.isEmail(account)) {
                    mPresenter.emailRegister(account, password, password2, code);
                } else if (StrUtils.isMobile(account)) {
                    // Phone registration here always passes the fixed area code "86".
                    mPresenter.phoneRegister(account, password, password2, code, "86");
                } else {
                    mLoading.dismiss();
                    ToastUtils.showShort(getContext(), "请输入正确的手机号或邮箱");
                }
            }
            break;
            case R.id.btn_code: {
                String s = mEtAccount.getText().toString();
                // Empty input and unrecognised input both show the same toast; no code is sent and
                // the countdown does not start.
                if (!TextUtils.isEmpty(s)) {
                    if (StrUtils.isEmail(s)) {
                        // 发送邮箱验证码
                        mPresenter.sendEmail(s, Locale.getDefault().getCountry());
                        // The countdown starts when the request is issued, whatever its outcome.
                        verificationCountDownTimer.timerStart(true);
                    } else if (StrUtils.isMobile(s)) {
                        // 发送手机验证码
                        String code = "86";
                        SMSSDK.getVerificationCode(code, s);
                        verificationCountDownTimer.timerStart(true);
                    } else {
                        ToastUtils.showShort(getContext(), "请输入正确的手机号或邮箱");
                    }
                } else {
                    ToastUtils.showShort(getContext(), "请输入正确的手机号或邮箱");
                }
            }
            break;
            case R.id.ll_protocol: {
                startActivity(new Intent(getContext(), SRegisterProtocolActivity.class));
            }
            break;
        }
    }

    @Override
    public void onSwitch(View view, boolean isOpen) {
        TransformationMethod transformationMethod;
        // When isOpen is true, HideReturnsTransformationMethod shows the password as plain text;
        // otherwise PasswordTransformationMethod masks it.
        if (isOpen) {
            transformationMethod = HideReturnsTransformationMethod.getInstance();
        } else {
            transformationMethod = PasswordTransformationMethod.getInstance();
        }
        // One listener serves both eye icons, and the view id picks which password field changes.
        if (view.getId() == R.id.iv_eye_lock) {
            mEtPassword.setTransformationMethod(transformationMethod);
        } else if (view.getId() == R.id.iv_eye_lock2) {
            mEtPassword2.setTransformationMethod(transformationMethod);
        }
    }

    @Override
    public void onSuccess() {
        if (mLoading != null) {
            mLoading.dismiss();
        }
        FragmentActivity activity = getActivity();
        // autoLogin reads the field texts before they are cleared below, and clearing them first
        // would pass empty strings. Outside LoginAndRegActivity, success only dismisses the dialog
        // and leaves the form as it is.
        if (activity != null && activity instanceof LoginAndRegActivity) {
            ((LoginAndRegActivity) activity).autoLogin(mEtAccount.getText().toString(), mEtPassword.getText().toString());
            mEtAccount.setText("");
            mEtPassword.setText("");
            mEtPassword2.setText("");
            mEtCode.setText("");
        }
    }

    @Override
    public void onFail(int errorCode) {
        // Error codes with no case here keep -1, so no toast is shown, but the loading dialog is
        // still dismissed below.
        int resId = -1;
        switch (errorCode) {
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
            case 17:
                resId = R.string.myinfo_tip_emaiIsError;
                break;
            case 33:
                resId = R.string.no_network_tips;
                break;
            case 49:
                resId = R.string.network_anomaly;
                break;
        }
        if (resId > 0) ToastUtils.showShort(getContext(), resId);
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.release();
        }
        // Cancelling stops pending ticks and the finish callback from touching mBtnCode after
        // destruction.
        if (verificationCountDownTimer != null) {
            verificationCountDownTimer.cancel();
            verificationCountDownTimer = null;
        }
    }
}
