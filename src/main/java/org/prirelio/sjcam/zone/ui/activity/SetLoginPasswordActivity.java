/*
 * Lets a signed-in user set a new login password. The save menu item shows a loading dialog and
 * passes the local user's login name and both typed fields to SModifyUserInfoPresenter, which
 * answers through onSuccess or onFail. On success the user is logged out and sent to the login
 * screen with their account; on failure a toast shows a message for the error code.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SModifyUserInfoPresenter;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.SimpleLoading;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SetLoginPasswordActivity extends BaseActivity implements ISBasePresenterView {
    /**
     * Both fields are read exactly as typed; nothing in this activity compares or checks them
     * before the presenter gets them.
     */
    EditText mEtPassword, mEtConfrimPassword;
    private SimpleLoading mLoadingDialog;
    private SModifyUserInfoPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_login_password);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtConfrimPassword = (EditText) findViewById(R.id.et_confrim_password);
        mPresenter = new SModifyUserInfoPresenter(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(this.getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_schange_save) {
            LogUtils.d("menu_schange_save");
            // The loading dialog is created on the first save and reused. onSuccess and onFail
            // dismiss it, so both rely on a save having run first.
            if (mLoadingDialog == null) {
                mLoadingDialog = new SimpleLoading(this);
            }
            mLoadingDialog.show();
            final String pwd = mEtPassword.getText().toString();
            final String confrim = mEtConfrimPassword.getText().toString();
            final UserModel mUser = SLocalUser.builder().user();
            LogUtils.d("user:" + mUser.getLogin_name());
            // The presenter's answer comes back through onSuccess or onFail, each of which closes
            // the loading dialog.
            mPresenter.setPassword(mUser.getLogin_name(), pwd, confrim);
        }
        return super.onMenuItemClick(menuItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_schange_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onSuccess() {
        mLoadingDialog.dismiss();
        // The user is read before logout. The email is used as the account, falling back to the
        // login name when the email is empty.
        final UserModel user = SLocalUser.builder().user();
        String account = user.getEmail();
        if (TextUtils.isEmpty(account)) {
            account = user.getLogin_name();
        }
        SLocalUser.builder().logout(this);
        SLoginActivity.open(this, account, null, false);
        // An event tagged 65 is sent with no data before this screen closes.
        new EventModel(null, 65).send();
        finish();
    }

    @Override
    public void onFail(int errCode) {
        mLoadingDialog.dismiss();
        // Codes 18 and 20 share the password-format message, and 19 shows the confirm-password
        // message. Any other code is shown raw, e.g. "error:7".
        switch (errCode) {
            case 18:
            case 20:
                ToastUtils.showShort(this, R.string.password_format_error);
                break;
            case 19:
                ToastUtils.showShort(this, R.string.myinfo_tip_confirmPassIsFail);
                break;
            default:
                ToastUtils.showShort(this, "error:" + errCode);
                break;
        }
    }
}
