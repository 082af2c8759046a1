/*
 * Registers an account by email: the user enters an email, requests a code, types the code and the
 * password twice, then submits. Taps on the three clickable views all reach onClick, which passes
 * the work to SRegisterPresenter; the presenter answers through onSuccess or onFail, and both
 * dismiss the loading dialog. A VerificationCountDownTimer disables the code button while it
 * counts down. initCountDown reads the static curMillis on that timer class to resume a wait that
 * is still running, so reopening the screen does not reset it. Two flags keep the statistics start
 * and end calls paired across visibility and lifecycle changes.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Locale;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.SRegisterPresenter;
import org.prirelio.sjcam.zone.ui.activity.SRegisterProtocolActivity;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.SimpleLoading;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.view.VerificationCountDownTimer;

public class EmailRegisterFragment extends SBaseFragment implements ISBasePresenterView, View.OnClickListener {
    AppCompatEditText emailEditText;
    AppCompatEditText vertyEditText;
    TextView vertyTextView;
    AppCompatEditText pswEditText;
    AppCompatEditText psw2EditText;
    private SRegisterPresenter mPresenter;
    private SimpleLoading mLoading;
    private VerificationCountDownTimer verificationCountDownTimer;


    /**
     * Set only by setUserVisibleHint, so onResume and onPause act only while a parent has marked
     * this page visible.
     */
    private boolean isVisiable; //用于标记当前的Fragment是否显示到屏幕上
    /**
     * Guards against a second start: setUserVisibleHint(true) may already have started statistics
     * before onResume runs.
     */
    private boolean hasStarted; //用于标记当前是否已经启动了统计



    @Override
    public void onResume() {
        super.onResume();
        if (isVisiable && !hasStarted) {
            hasStarted = true;
            UmengUtils.startStatistics(getClass());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends only when visible; a page that was hidden already got its end call from
        // setUserVisibleHint(false).
        if (isVisiable) {
            hasStarted = false;
            UmengUtils.endStatistics(getClass());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisiable = isVisibleToUser;
        if (isVisibleToUser) {
            hasStarted = true;
            UmengUtils.startStatistics(getClass());
        } else {
            // Without this check, hiding a page that never started would send an unmatched end
            // call.
            if (hasStarted) {
                hasStarted = false;
                UmengUtils.endStatistics(getClass());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_registe:
                //注册
                if (mLoading == null) {
                    // Created lazily on the first submit and reused; onSuccess and onFail check
                    // for null because they may run before any submit.
                    mLoading = new SimpleLoading(getContext());
                }
                mLoading.show();
                String email = emailEditText.getText().toString();
                String psw = pswEditText.getText().toString();
                String psw2 = psw2EditText.getText().toString();
                String verty = vertyEditText.getText().toString();
                // The four values go to the presenter as typed, with no trimming or checks here;
                // problems come back as codes to onFail.
                mPresenter.emailRegister(email, psw, psw2, verty);
                break;
            case R.id.tv_verty:
                // Despite the variable name, this is the email field; empty or non-email input
                // gets the same toast.
                String phone = emailEditText.getText().toString();
                if(!TextUtils.isEmpty(phone)) {
                    boolean isPhone = StrUtils.isEmail(phone);
                    if(isPhone) {
                        mPresenter.sendEmail(phone, Locale.getDefault().getCountry());
                        // The countdown starts right after the request is sent, without waiting
                        // for the presenter's result.
                        verificationCountDownTimer.timerStart(true);
                    } else {
                        ToastUtils.showShort(getContext(),R.string.email_code);
                    }
                } else {
                    ToastUtils.showShort(getContext(),R.string.email_code);
                }
                break;
            case R.id.tv_note:
                startActivity(new Intent(getContext(), SRegisterProtocolActivity.class));
                break;
        }
    }

    @Override
    public void BindViewRootView(View rootView) {
        emailEditText = rootView.findViewById(R.id.et_email_number);
        vertyEditText = rootView.findViewById(R.id.et_verty_number);
        vertyTextView = rootView.findViewById(R.id.tv_verty);
        pswEditText = rootView.findViewById(R.id.et_psw_number);
        psw2EditText = rootView.findViewById(R.id.et_psw2_number);
        rootView.findViewById(R.id.tv_registe).setOnClickListener(this);
        rootView.findViewById(R.id.tv_note).setOnClickListener(this);
        rootView.findViewById(R.id.tv_verty).setOnClickListener(this);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // The timer is built before any click can reach tv_verty, which calls timerStart on it.
        initCountDown();
        if (mPresenter == null) {
            mPresenter = new SRegisterPresenter(getContext(), this);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    /**
     * Ticks once per second. The timer is created here but only runs once timerStart is called.
     */
    private void setCountTimer(long millisInFuture) {
        verificationCountDownTimer = new VerificationCountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks can still arrive after the fragment is detached; the isAdded check keeps
                // them from touching views or resources.
                if (isAdded()) {
                    vertyTextView.setEnabled(false);
                    // Whole seconds left, e.g. 42500 ms left shows "42s".
                    String text = millisUntilFinished / 1000 + "s";
                    vertyTextView.setText(text);
                }
            }

            @Override
            public void onFinish() {
                if (isAdded()) {
                    vertyTextView.setEnabled(true);
                    vertyTextView.setText(getString(R.string.myinfo_send_imgcode));
                    // A resumed timer has a shorter length, so after it ends a fresh 60 000 ms
                    // timer replaces it and the next request waits a full minute.
                    if (millisInFuture != 1 * 60 * 1000) {
                        setCountTimer(1 * 60 * 1000);
                    }


                }

            }
        };
    }

    @Override
    public void onDestroy() {
        // Runs the finish logic by hand, which re-enables the button and may replace the timer
        // with a fresh one.
        verificationCountDownTimer.onFinish();
        super.onDestroy();
    }

    private void initCountDown() {
        if (!VerificationCountDownTimer.FLAG_FIRST_IN) {
            // Example: if curMillis was 20 s ago, 20000 + 60000 is still ahead of now, so a 40000
            // ms timer resumes at once and shows "40s" going down.
            if (VerificationCountDownTimer.curMillis + 1 * 60 * 1000 > System.currentTimeMillis()) {
                setCountTimer((VerificationCountDownTimer.curMillis + 1 * 60 * 1000) - System.currentTimeMillis());
                verificationCountDownTimer.timerStart(false);
            } else {
                setCountTimer(1 * 60 * 1000);
            }
        } else {
            // On a first entry, or when the last wait is over, a full minute is prepared but not
            // started.
            setCountTimer(1 * 60 * 1000);
        }
    }

    @Override
    public void onSuccess() {
        if (mLoading != null) {
            mLoading.dismiss();
        }
        // On success the whole host activity closes, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onFail(int error) {
        // Codes with no case below leave msgId at -1, so no toast is shown, but the loading dialog
        // is still dismissed.
        int msgId = -1;
        switch (error) {
            case 33:
                msgId = R.string.no_network_tips;
                break;
            case 17:
                msgId = R.string.myinfo_tip_emaiIsError;
                break;
            case 18:
            case 20:
                msgId = R.string.password_format_error;
                break;
            case 19:
                //确认密码失败
                msgId = R.string.myinfo_tip_confirmPassIsFail;
                break;
            case 21:
                //用户已存在
                msgId = R.string.username_exists;
                break;
            case 24:
                msgId = R.string.vertify_code_error;
                break;
            case 49:
                msgId = R.string.network_anomaly;
                break;
        }
        if (msgId > 0) {
            ToastUtils.showShort(getContext(), msgId);
        }
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    @Override
    public int getFragmentView() {
        return R.layout.fragment_email_register;
    }
}
