/*
 * Sets the user's sex with a two-button radio group. Each change of the checked button sends the
 * new value to the presenter at once and shows a loading dialog. Success stores and saves the
 * value locally and closes the screen. Failure resets the group to the stored value and shows a
 * toast.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SModifyUserInfoPresenter;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.dialog.SLoadingDialog;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class SChangeSexActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ISBasePresenterView {

    RadioGroup mRgSelect;
    private SModifyUserInfoPresenter mPresenter;
    /**
     * true means the man button was chosen; it is set before each request and written to the local
     * user on success.
     */
    private boolean mSex;
    private SLoadingDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schange_sex);

        mRgSelect = (RadioGroup) findViewById(R.id.rg_select);
        mProgressDialog = new SLoadingDialog();
        mPresenter = new SModifyUserInfoPresenter(this);

        UserModel user = SLocalUser.builder().user();

        // The stored value is checked before the listener is attached, so showing it does not send
        // a request.
        mRgSelect.check(user.isMan() ? R.id.rb_man : R.id.rb_woman);

        mRgSelect.setOnCheckedChangeListener(this);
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
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_man:
            case R.id.rb_woman:
                // Both buttons lead here; rb_man gives true and rb_woman gives false.
                mSex = checkedId == R.id.rb_man;
                change();
                break;
            default:
                break;
        }
    }

    private void change() {
        mProgressDialog.show(getSupportFragmentManager());
        UserModel user = SLocalUser.builder().user();
        mPresenter.changeSex(user.getToken(), mSex);
    }

    @Override
    public void onSuccess() {
        mProgressDialog.dismiss();
        // The local record changes only after the server confirms, and onFail reads this same
        // record to roll the buttons back.
        SLocalUser.builder().user().setSex(mSex);
        SLocalUser.builder().save(SChangeSexActivity.this);
        finish();
    }

    @Override
    public void onFail(int errorCode) {
        mProgressDialog.dismiss();
        // The listener is removed during the reset so that check() does not call onCheckedChanged
        // and send another request; it is attached again right after.
        mRgSelect.setOnCheckedChangeListener(null);
        mRgSelect.check(SLocalUser.builder().user().isMan() ? R.id.rb_man : R.id.rb_woman);
        mRgSelect.setOnCheckedChangeListener(this);
        ToastUtils.showShort(this, getString(R.string.set_up_failed));
    }
}
