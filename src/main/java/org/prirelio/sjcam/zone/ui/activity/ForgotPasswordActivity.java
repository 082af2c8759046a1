/*
 * Sends a password recovery request for the typed email. The send button lazily creates a
 * ForgotPasswordPresenter, shows a SimpleLoading dialog and calls findBackPsw with the email and
 * the default locale's country code. The presenter answers through onSuccess or onFail, and both
 * dismiss the dialog before showing a toast. The presenter is released in onDestroy only if it was
 * ever created.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Locale;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.presenter.ForgotPasswordPresenter;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.SimpleLoading;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class ForgotPasswordActivity extends BaseActivity implements ISBasePresenterView,View.OnClickListener
{
    EditText mEtEmail;
    Button mBtnSend;
    private ForgotPasswordPresenter mPasswordPresenter;
    private SimpleLoading mSimpleLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mBtnSend.setOnClickListener(this);

        mSimpleLoading =new SimpleLoading(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        UmengUtils.startStatistics(this.getClass());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
    }

    @Override
    public void onClick(View v)
    {
        // Created on the first click and reused for later clicks.
        if (mPasswordPresenter == null)
        {
            mPasswordPresenter = new ForgotPasswordPresenter(this);
        }
        mSimpleLoading.show();
        String email = mEtEmail.getText().toString();
        // The country comes from the default locale, for example "US" for an en_US device, and may
        // be empty if the locale has no country.
        mPasswordPresenter.findBackPsw(email, Locale.getDefault().getCountry());

    }

    @Override
    public void onSuccess()
    {
        mSimpleLoading.dismiss();
        ToastUtils.showShort(this,R.string.sendemailsuccess);
    }

    @Override
    public void onFail(int errorcode)
    {
        mSimpleLoading.dismiss();
        // Error code 17 shows the invalid-email message; every other code shows the not-bound
        // message.
        if(errorcode==17){
            ToastUtils.showShort(this,R.string.myinfo_tip_emaiIsError);
        }else{
            ToastUtils.showShort(this,R.string.email_not_bind);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mPasswordPresenter != null)
        {
            mPasswordPresenter.release();
        }
    }
}
