/*
 * Collects a feedback message and a reply email and submits them through an SFeedbackPresenter
 * that reports back to this view. The submit item from the menu_sfeedback menu triggers validation
 * in onMenuItemClick: the message must be non-empty and the email must pass StrUtils.isEmail
 * before feedback is sent. onSuccess thanks the user and closes the screen, onFail asks them to
 * try again, and the presenter is released in onDestroy.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.SFeedbackPresenter;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

/**
 * FeedBack activity
 */
public class FeedBackActivity extends BaseActivity implements ISBasePresenterView
{
    EditText mEditText;
    EditText mEditEamil;

    private SFeedbackPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mEditText = (EditText) findViewById(R.id.et_content);
        mEditEamil = (EditText) findViewById(R.id.et_email);
        mPresenter = new SFeedbackPresenter(this,this);
        setToolbarTitle(getString(R.string.setting_feedback));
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

    /**
     * Any other menu item falls straight through to the base handler.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        if( item.getItemId()==R.id.menu_submit){
            String txt = mEditText.getText().toString();
            String email = mEditEamil.getText().toString();
            // Checks run in order and stop at the first failure, each showing its own toast. An
            // empty message is reported even when the email is also wrong.
            if (TextUtils.isEmpty(txt))
            {
                ToastUtils.showShort(this,R.string.descisnull);
                return super.onMenuItemClick (item);
            }
            if(!StrUtils.isEmail(email)){
                ToastUtils.showShort(this,R.string.myinfo_tip_emaiIsError);
                return  super.onMenuItemClick (item);
            }
            // Reached only when both fields are valid; the result comes back through onSuccess or
            // onFail.
            mPresenter.feedback(txt,email);
        }

        return super.onMenuItemClick (item);
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_sfeedback,menu);
        return super.onCreateOptionsMenu (menu);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mPresenter.release();
    }

    @Override
    public void onSuccess()
    {
        ToastUtils.showShort(this,R.string.thanks_for_your_feedback);
        finish ();
    }

    @Override
    public void onFail(int errorcode)
    {
        ToastUtils.showShort(this,R.string.try_again_later);
    }
}
