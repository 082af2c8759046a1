/*
 * Runs the bind-phone flow. The dialing code starts from AreaCodeInfos.defaultTel and can be
 * replaced by a pick from AreaChooseActivity, which comes back through onActivityResult. The code
 * button sends an SMS through SMSSDK and starts a 90-second countdown on that button. Confirm
 * hands code, number, SMS code and token to AddPhonePresenter. The presenter answers through
 * onObjSuccess, which closes with RESULT_OK, or onObjFail, which stops the countdown and shows a
 * toast.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.AreaCodeInfos;
import org.prirelio.sjcam.zone.presenter.AddPhonePresenter;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.view.VerificationCountDownTimer;

import cn.smssdk.SMSSDK;

/**
 * Binds a phone number to an account that signed in without one (China): an SMS code is sent to
 * the number, then number and code go to api/account/verifyPhone with the login's "token" extra.
 * RESULT_OK when the cloud accepts it; leaving the screen gives RESULT_CANCELED.
 */
public class AddPhoneActivity extends BaseActivity implements View.OnClickListener, ISObjectPresenterView<Object> {

    /**
     * Request code for the area picker; onActivityResult accepts a dialing code only for this
     * code.
     */
    private static final int RC_AREA = 100;

    private TextView mTvArea;
    private EditText mEtPhone;
    private EditText mEtCode;
    private Button mBtnCode;
    /**
     * Dialing code digits without the plus sign; the "+" is added only for display, and SMSSDK and
     * the presenter get the bare digits.
     */
    private String mTel;
    private String mToken;
    private AddPhonePresenter mPresenter;
    private VerificationCountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_phone);
        // Passed unchanged to addPhone; it is not checked here.
        mToken = getIntent().getStringExtra("token");
        mTvArea = findViewById(R.id.tv_area);
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mBtnCode = findViewById(R.id.tv_verty);
        mTel = AreaCodeInfos.defaultTel(this);
        mTvArea.setText("+" + mTel);
        mTvArea.setOnClickListener(this);
        mBtnCode.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        // 90 * 1000 = 90000 ms in total with a tick every 1000 ms, so the code button counts down
        // 90 seconds.
        mTimer = new VerificationCountDownTimer(90 * 1000, 1000);
        mTimer.setBtnCaptcha(mBtnCode);
        mPresenter = new AddPhonePresenter(this);
        // Set first so that every exit except a successful bind reports RESULT_CANCELED;
        // onObjSuccess overrides it with RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_area) {
            startActivityForResult(new Intent(this, AreaChooseActivity.class), RC_AREA);
        } else if (id == R.id.tv_verty) {
            String phone = mEtPhone.getText().toString().trim();
            // With an empty number no SMS is requested and the countdown does not start.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort(this, R.string.phone_number_empty);
                return;
            }
            // The countdown starts as soon as the request is issued, without waiting for the SMS
            // service to answer.
            SMSSDK.getVerificationCode(mTel, phone);
            mTimer.timerStart(true);
        } else if (id == R.id.btn_confirm) {
            String phone = mEtPhone.getText().toString().trim();
            String code = mEtCode.getText().toString().trim();
            // A missing number or a missing code both show the same empty-number toast, and
            // nothing is sent.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                ToastUtils.showShort(this, R.string.phone_number_empty);
                return;
            }
            mPresenter.addPhone(mTel, phone, code, mToken);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the picker, or a missing extra, keeps the current dialing code.
        if (requestCode == RC_AREA && resultCode == RESULT_OK && data != null) {
            AreaCodeInfos.AreaListBean bean = (AreaCodeInfos.AreaListBean) data.getSerializableExtra(AreaChooseActivity.EX_RESULT);
            if (bean != null) {
                mTel = bean.getTel();
                mTvArea.setText("+" + mTel);
            }
        }
    }

    @Override
    public void onObjSuccess(Object data) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onObjFail(int failInt) {
        // Cancelling the countdown on failure lets the user request a new code right away.
        mTimer.timeCancel();
        ToastUtils.showShort(this, R.string.verify_phone_failed);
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
        // Stops the countdown and releases the presenter before the activity is torn down.
        mTimer.cancel();
        mPresenter.release();
        super.onDestroy();
    }
}
