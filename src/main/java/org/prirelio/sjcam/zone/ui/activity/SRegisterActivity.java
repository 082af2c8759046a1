/*
 * Runs the sign-up form: a tap on the register button shows a loading dialog and passes the typed
 * email, password and confirmation to SRegisterPresenter. This activity is that presenter's view,
 * so the result arrives in onSuccess or onFail. On success it posts an EventModel tagged
 * EVENT_SUCCESS that carries the email through EventBusUtils, then closes. On failure it maps the
 * error code to a toast. Either way the dialog is dismissed. The underlined protocol link opens
 * SRegisterProtocolActivity, and onDestroy releases the presenter.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.SRegisterPresenter;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.SimpleLoading;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class SRegisterActivity extends BaseActivity implements ISBasePresenterView, View.OnClickListener {
    /**
     * Tag of the event posted by onSuccess, whose object is the email that was registered.
     */
    public static final String EVENT_SUCCESS = "register_succ";
    EditText mEtEmail;
    EditText mEtPassword;
    EditText mEtAgpassword;
    TextView mTvProtocol;
    private SimpleLoading mLoading;
    private SRegisterPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sregister);
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtAgpassword = (EditText) findViewById(R.id.et_agpassword);
        mTvProtocol = (TextView) findViewById(R.id.tv_protocol);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
        // This activity is passed in both arguments, and onSuccess and onFail below are its
        // ISBasePresenterView callbacks.
        mPresenter = new SRegisterPresenter(this, this);
        mTvProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with endStatistics in onPause, both keyed by this class.
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // The loading dialog is created on the first tap and reused after that. onSuccess
                // and onFail dismiss it.
                if (mLoading == null) {
                    mLoading = new SimpleLoading(this);
                }
                mLoading.show();
                // All three fields are read as typed, with no trimming or checks here.
                String email = mEtEmail.getText().toString();
                String passWord = mEtPassword.getText().toString();
                String agpass = mEtAgpassword.getText().toString();
                mPresenter.register(email, passWord, agpass);
                break;
            case R.id.tv_protocol:
                startActivity(new Intent(this, SRegisterProtocolActivity.class));
                break;
        }
    }

    @Override
    public void onSuccess() {
        if (mLoading != null) {
            mLoading.dismiss();
        }
        // The email is read from the field before finish(), so the posted event always carries the
        // current text.
        EventModel e = new EventModel(EVENT_SUCCESS, 0);
        e.setObj(mEtEmail.getText().toString());
        EventBusUtils.post(e);
        finish();
    }

    @Override
    public void onFail(int errorCode) {
        // -1 is the "no message" sentinel, so an unlisted code such as 50 shows no toast but still
        // dismisses the dialog. Codes 18 and 20 both map to the password format message.
        int errorStr = -1;
        switch (errorCode) {
            case 17:
                errorStr = R.string.myinfo_tip_emaiIsError;
                break;
            case 18:
            case 20:
                errorStr = R.string.password_format_error;
                break;
            case 19:
                errorStr = R.string.myinfo_tip_confirmPassIsFail;
                break;
            case 21:
                errorStr = R.string.username_exists;
                break;
            case 33:
                errorStr = R.string.no_network_tips;
                break;
            case 49:
                errorStr = R.string.network_anomaly;
                break;

        }
        // Resource ids are positive, so this only rejects the sentinel.
        if (errorStr > 0) {
            ToastUtils.showShort(this, errorStr);
        }
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released here because the presenter lives as long as this activity.
        mPresenter.release();
    }
}
