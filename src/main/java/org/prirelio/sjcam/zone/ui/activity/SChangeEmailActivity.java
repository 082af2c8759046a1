/*
 * Lets the user bind an email address: a verification code is requested for the typed address,
 * then the address and code are submitted, and on success the user is logged in again. Both
 * buttons go through onClick, which first makes sure a countdown timer exists for the code button.
 * That timer runs for 90 seconds, or less if the last send recorded in the timer's static state
 * was recent. The register presenter reports results through onSuccess and onFail. onSuccess
 * stores the email and starts a login, whose result arrives in onLoginSuccess; that method saves
 * the login, sends two events and closes the screen.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Locale;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.AutohorLoginModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISLoginPresenterView;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SLoginPresenter;
import org.prirelio.sjcam.zone.presenter.SRegisterPresenter;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.view.VerificationCountDownTimer;

public class SChangeEmailActivity extends BaseActivity implements ISBasePresenterView, ISLoginPresenterView, View.OnClickListener {

    EditText mEtEmail;
    EditText etVerifyView;
    Button verifyView;
    /**
     * Presenter for both sendEmail2 and bindEmail; it receives this activity as both of its
     * listener arguments.
     */
    private SRegisterPresenter emailPresenter;

    /**
     * Drives the countdown shown on verifyView; it is created on the first click and cancelled in
     * onDestroy.
     */
    private VerificationCountDownTimer verificationCountDownTimer;
    /**
     * Used only after a successful bind, to log in with the new email.
     */
    private SLoginPresenter mLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schange_email);

        mEtEmail = (EditText) findViewById(R.id.et_email);
        verifyView = (Button) findViewById(R.id.tv_verty);
        etVerifyView = (EditText) findViewById(R.id.et_verty_number);

        findViewById(R.id.tv_registe).setOnClickListener(this);
        findViewById(R.id.tv_verty).setOnClickListener(this);

        String email = SLocalUser.builder().user().getEmail();
        if (email != null) {
            mEtEmail.setText(email);
            // Moves the cursor after the last character so typing continues the stored address.
            mEtEmail.setSelection(email.length());
        }

        if (emailPresenter == null) {
            emailPresenter = new SRegisterPresenter(this, this);
        }

        if (mLoginPresenter == null) {
            mLoginPresenter = new SLoginPresenter(this);
        }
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
        // Cancelling here stops the timer from ticking on after the activity is gone.
        if (verificationCountDownTimer != null) {
            verificationCountDownTimer.cancel();
            verificationCountDownTimer = null;
        }
    }

    /**
     * 初始化倒计时
     */
    private void initCountDown() {
        // Restores a countdown still running from an earlier send. Example: if the static
        // curMillis lies 30000 ms in the past, the remaining time is 90000 − 30000 = 60000 ms, and
        // that timer is started at once with false. If 90000 ms or more have passed, or
        // FLAG_FIRST_IN is set, a full 90000 ms timer is built but not started.
        if (!VerificationCountDownTimer.FLAG_FIRST_IN) {
            if (VerificationCountDownTimer.curMillis + 90000 > System.currentTimeMillis()) {
                setCountTimer(VerificationCountDownTimer.curMillis + 90000 - System.currentTimeMillis());
                verificationCountDownTimer.timerStart(false);
            } else {
                setCountTimer(90000);
            }
        } else {
            setCountTimer(90000);
        }
    }

    /**
     * 初始化CountTimer
     */
    private void setCountTimer(long mills) {
        // The timer is built only when none exists. Later calls keep its original duration and
        // only rebind the button.
        if (verificationCountDownTimer == null) {
            verificationCountDownTimer = new VerificationCountDownTimer(mills, 1000);
        }
        verificationCountDownTimer.setBtnCaptcha(verifyView);
    }

    @Override
    public void onClick(View v) {
        // Runs on the first click, so the timer exists before either branch uses it.
        if (verificationCountDownTimer == null) {
            initCountDown();
        }
        String email = mEtEmail.getText().toString();
        String code = etVerifyView.getText().toString();
        switch (v.getId()) {
            case R.id.tv_registe:
                // An empty email shows email_code, and an email without a code shows
                // vertify_code_error; a request is sent only when both fields are filled.
                if (!TextUtils.isEmpty(email)) {
                    if (!TextUtils.isEmpty(code)) {
                        emailPresenter.bindEmail(email, code);
                    } else {
                        ToastUtils.showShort(this, R.string.vertify_code_error);
                    }
                } else {
                    ToastUtils.showShort(this, R.string.email_code);
                }
                break;
            case R.id.tv_verty:
                if (!TextUtils.isEmpty(email)) {
                    // The address must be non-empty and pass StrUtils.isEmail; otherwise the
                    // email_code toast is shown and no code is requested.
                    if (StrUtils.isEmail(email)) {
                        emailPresenter.sendEmail2(email, Locale.getDefault().getCountry());
                        // The old timer is cancelled and nulled first, because setCountTimer only
                        // builds a new one when the field is null. Without this, a restored
                        // shorter timer would be reused instead of a fresh 90000 ms one.
                        verificationCountDownTimer.cancel();
                        verificationCountDownTimer = null;
                        setCountTimer(90000);
                        verificationCountDownTimer.timerStart(true);
                    } else {
                        ToastUtils.showShort(this, R.string.email_code);
                    }
                } else {
                    ToastUtils.showShort(this, R.string.email_code);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess() {
        ToastUtils.showShort(this, getString(R.string.set_up_successfully));
        EventBusUtils.post(new EventModel(null, 32));
        // Skipped when the activity is already finishing, so no login starts for a closing screen.
        // The typed verification code is passed as login's second argument.
        if (!isFinishing()) {
            String email = mEtEmail.getText().toString();
            SLocalUser.builder().user().setEmail(email);
            String emailCode = etVerifyView.getText().toString();
            mLoginPresenter.login(email, emailCode);
        }
    }

    @Override
    public void onFail(int errorCode) {
        if (!isFinishing()) {
            // Codes 17, 21 and 34 only show a message, and 33 also calls timeCancel on the timer
            // if one exists. Any other code is shown as "error:" followed by the number.
            switch (errorCode) {
                case 17:
                    ToastUtils.showShort(this, R.string.myinfo_tip_emaiIsError);
                    break;
                case 21:
                    ToastUtils.showShort(this, R.string.email_exists);
                    break;
                case 33:
                    ToastUtils.showShort(this, getString(R.string.email_bind));
                    if (verificationCountDownTimer != null) {
                        verificationCountDownTimer.timeCancel();
                    }
                    break;
                case 34:
                    ToastUtils.showShort(this, getString(R.string.email_code_send_success));
                    break;
                default:
                    ToastUtils.showShort(this, "error:" + errorCode);
                    break;
            }
        }
    }

    @Override
    public void onLoginSuccess(AutohorLoginModel data) {
        // The returned login data is saved before the events go out and the screen closes.
        SLocalUser.builder().login(data).save(this);
        EventModel eventModel65 = new EventModel(null, 65);
        EventModel eventModel66 = new EventModel(null, 66);
        eventModel65.send();
        eventModel66.send();
        finish();
    }

    @Override
    public void onLoginFail(int errorCode) {

    }

    @Override
    public void onLoginFail(int code, String msg) {

    }
}
