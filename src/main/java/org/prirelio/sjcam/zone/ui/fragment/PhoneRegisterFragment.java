/*
 * Registers an account by phone number or email with a verification code and a password typed
 * twice, handing the fields to SRegisterPresenter and reacting to its onSuccess and onFail
 * callbacks. Clicks open the area chooser, open the protocol screen, send a code, or submit. The
 * chosen area comes back through onActivityResult as "name+tel" text, which both submit and
 * send-code read back from the view. A VerificationCountDownTimer locks the send-code text for a
 * minute, and resumes a countdown that is still running according to static fields on that timer
 * class. Page statistics are opened and closed from both lifecycle and visibility callbacks, and
 * hasStarted keeps a session from being opened twice.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import cn.smssdk.SMSSDK;

import java.util.Locale;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.AreaCodeInfos;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.SRegisterPresenter;
import org.prirelio.sjcam.zone.ui.activity.AreaChooseActivity;
import org.prirelio.sjcam.zone.ui.activity.SRegisterProtocolActivity;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.SimpleLoading;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.view.VerificationCountDownTimer;

public class PhoneRegisterFragment extends SBaseFragment implements ISBasePresenterView, View.OnClickListener {
    TextView areaTextView;
    EditText accountEditText;
    AppCompatEditText vertyEditText;
    TextView vertyTextView;
    AppCompatEditText pswEditText;
    AppCompatEditText psw2EditText;
    private SimpleLoading mLoading;
    private VerificationCountDownTimer verificationCountDownTimer;
    /**
     * True while a UmengUtils statistics session for this class is open; onResume checks it so
     * that a session already opened by setUserVisibleHint is not started again.
     */
    private boolean hasStarted;
    private SRegisterPresenter mPresenter;
    /**
     * Holds the last value passed to setUserVisibleHint; onResume and onPause only touch
     * statistics while it is true.
     */
    private boolean isVisiable;

    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计当前界面（只有当前界面被显示时，并且友盟没有被统计时）
        if (isVisiable && !hasStarted) {
            hasStarted = true;
            UmengUtils.startStatistics(this.getClass());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a visible page had a session opened, so only then is it ended; clearing hasStarted
        // lets the next onResume open a new one.
        if (isVisiable) {
            hasStarted = false;
            UmengUtils.endStatistics(this.getClass());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisiable = isVisibleToUser;
        // Becoming visible always opens a session, but becoming hidden closes one only if it is
        // open, so two hidden calls in a row end the session at most once.
        if (isVisibleToUser) {
            hasStarted = true;
            UmengUtils.startStatistics(this.getClass());
        } else {
            if (hasStarted) {
                hasStarted = false;
                UmengUtils.endStatistics(this.getClass());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout:
                // Request code 100 is matched in onActivityResult, which accepts the chosen area
                // only for this request.
                startActivityForResult(new Intent(getContext(), AreaChooseActivity.class), 100);
                break;
            case R.id.tv_registe: {
                // The loading dialog is created lazily once and reused; onSuccess and onFail both
                // dismiss it.
                if (mLoading == null){
                    mLoading = new SimpleLoading(getContext());
                }
                mLoading.show();
                String phone = accountEditText.getText().toString();
                String passwors = pswEditText.getText().toString();
                String password2 = psw2EditText.getText().toString();
                String verifyCode = vertyEditText.getText().toString();
                String areaCode = areaTextView.getText().toString();
                // No checks are done here; the raw area text, such as "XX+86", is passed to the
                // presenter unchanged.
                mPresenter.phoneRegister(phone, passwors, password2, verifyCode, areaCode);
            }
            break;
            case R.id.tv_note: {
                startActivity(new Intent(getContext(), SRegisterProtocolActivity.class));
            }
            break;
            case R.id.tv_verty: {
                String s = accountEditText.getText().toString();
                String areaCode = areaTextView.getText().toString();
                // Both the account and the area must be non-empty; otherwise only the phone_area
                // toast is shown, and no code is sent or countdown started.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(areaCode)) {
                    if (StrUtils.isEmail(s)) {
                        mPresenter.sendEmail(s, Locale.getDefault().getCountry());
                        verificationCountDownTimer.timerStart(true);
                    } else {
                        // The area text is built in onActivityResult as shortName + "+" + tel, so
                        // "XX+86" splits into ["XX", "86"] and index 1 gives "86" for the SMS
                        // request.
                        String code = areaCode.split("\\+")[1];
                        SMSSDK.getVerificationCode(code, s);
                        // The countdown starts as soon as the request is issued, not when delivery
                        // is confirmed.
                        verificationCountDownTimer.timerStart(true);
                    }
                } else {
                    ToastUtils.showShort(getContext(), R.string.phone_area);
                }
            }
            break;
        }
    }

    @Override
    public int getFragmentView() {
        return R.layout.fragment_phone_register;
    }

    @Override
    public void BindViewRootView(View view) {
        areaTextView = view.findViewById(R.id.tv_area);
        accountEditText = view.findViewById(R.id.et_account);
        vertyEditText = view.findViewById(R.id.et_verty_number);
        vertyTextView = view.findViewById(R.id.tv_verty);
        pswEditText = view.findViewById(R.id.et_psw_number);
        psw2EditText = view.findViewById(R.id.et_psw2_number);
        view.findViewById(R.id.relativeLayout).setOnClickListener(this);
        view.findViewById(R.id.tv_registe).setOnClickListener(this);
        view.findViewById(R.id.tv_note).setOnClickListener(this);
        view.findViewById(R.id.tv_verty).setOnClickListener(this);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        initCountDown();
        if (mPresenter == null) {
            mPresenter = new SRegisterPresenter(getContext(), this);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The chooser returns the selected entry as a Serializable under "result"; if it
                // is missing, the area text stays unchanged.
                AreaCodeInfos.AreaListBean areaListBeans = (AreaCodeInfos.AreaListBean) data.getSerializableExtra("result");
                if (areaListBeans != null)
                    areaTextView.setText(areaListBeans.getShortName() + "+" + areaListBeans.getTel());
            }
        }
    }

    /**
     * Builds a timer of millis length that ticks every second, but does not start it; the new
     * instance replaces verificationCountDownTimer, which the send-code click then starts.
     */
    private void setCountTimer(final long millis) {
        verificationCountDownTimer = new VerificationCountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // isAdded guards the view and getString calls, because ticks can still arrive
                // after the fragment has left its activity.
                if (isAdded()) {
                    vertyTextView.setEnabled(false);
                    // Shows whole seconds left: 42 500 ms left gives 42 after integer division, so
                    // the text reads "42s".
                    vertyTextView.setText((millisUntilFinished / 1000) + "s");
                }
            }

            @Override
            public void onFinish() {
                if (isAdded()) {
                    vertyTextView.setEnabled(true);
                    vertyTextView.setText(getString(R.string.myinfo_send_imgcode));
                    // A shortened timer resumed by initCountDown is replaced here by a full 60 000
                    // ms one, so the next send counts a whole minute.
                    if (millis != 60000) {
                        setCountTimer(60000);
                    }
                }
            }
        };
    }

    private void initCountDown() {
        // Resumes an earlier wait when the recorded start plus 60 s is still in the future: with a
        // start 20 000 ms ago, a 40 000 ms timer is built and started at once. Otherwise a fresh
        // 60 s timer is built and waits for a click.
        if (!VerificationCountDownTimer.FLAG_FIRST_IN && (VerificationCountDownTimer.curMillis + 60 * 1000) > System.currentTimeMillis()) {
            setCountTimer((VerificationCountDownTimer.curMillis + 60 * 1000) - System.currentTimeMillis());
            verificationCountDownTimer.timerStart(false);
        } else {
            setCountTimer(60 * 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks and the finish callback from reaching views after
        // destruction.
        if (verificationCountDownTimer != null) {
            verificationCountDownTimer.cancel();
            verificationCountDownTimer = null;
        }
        if (mPresenter != null) mPresenter.release();
    }

    @Override
    public void onSuccess() {
        if (mLoading != null) {
            mLoading.dismiss();
        }
        // A successful registration closes the hosting activity.
        getActivity().finish();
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
            case 24:
                resId = R.string.vertify_code_error;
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
            case 25:
                resId = R.string.phone_area;
                break;
        }
        if (resId > 0) ToastUtils.showShort(getContext(), resId);
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }
}
