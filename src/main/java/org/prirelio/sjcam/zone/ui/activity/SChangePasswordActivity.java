/*
 * Changes the password using three fields: new, confirm and current. The save menu item shows a
 * loading indicator and passes all three values with the user's token to the presenter, with no
 * checks here. Format, match and current-password errors therefore come back as codes to onFail.
 * On success the user is logged out, the login screen opens with the account's email (or its login
 * name when no email is set), an event is sent and this screen closes.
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

public class SChangePasswordActivity extends BaseActivity implements ISBasePresenterView {

    EditText mEtPassword;
    EditText mEtConfrimPassword;
    EditText mEtSourcePassword;
    private SModifyUserInfoPresenter mPresenter;
    private SimpleLoading mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schange_password);

        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtConfrimPassword = (EditText) findViewById(R.id.et_confrim_password);
        mEtSourcePassword = (EditText) findViewById(R.id.et_source_password);

        mPresenter = new SModifyUserInfoPresenter(this);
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
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_schange_save:
                LogUtils.d("menu_schange_save");
                // Built once, on the first save, and reused after that; onSuccess and onFail
                // dismiss it, so they depend on this having run.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new SimpleLoading(this);
                }
                mLoadingDialog.show();
                String password = mEtPassword.getText().toString();
                String passwordConfrim = mEtConfrimPassword.getText().toString();
                String passwordSource = mEtSourcePassword.getText().toString();
                UserModel user = SLocalUser.builder().user();
                // The arguments go in the order new, confirm, then current password.
                mPresenter.changePassword(user.getToken(), password, passwordConfrim, passwordSource);
                break;
            default:
                break;
        }
        return super.onMenuItemClick(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_schange_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onSuccess() {
        mLoadingDialog.dismiss();
        // The account name is read before logout(this) runs and is then passed to
        // SLoginActivity.open. Any non-empty email is used ahead of the login name; the login name
        // is used only when the email is null or empty.
        UserModel userModel = SLocalUser.builder().user();
        String userName;
        if (TextUtils.isEmpty(userModel.getEmail())) {
            userName = userModel.getLogin_name();
        } else {
            userName = userModel.getEmail();
        }
        SLocalUser.builder().logout(this);
        SLoginActivity.open(this, userName, null, false);
        new EventModel(null, 65).send();
        finish();
    }

    @Override
    public void onFail(int errorCode) {
        mLoadingDialog.dismiss();
        // Codes 18 and 20 share the format message, 19 gives the confirmation-mismatch message and
        // 22 the current-password message. Any other code is shown as "error:" followed by the
        // number.
        switch (errorCode) {
            case 18:
            case 20:
                ToastUtils.showShort(this, R.string.password_format_error);
                break;
            case 19:
                ToastUtils.showShort(this, R.string.myinfo_tip_confirmPassIsFail);
                break;
            case 22:
                ToastUtils.showShort(this, R.string.source_password_error);
                break;
            default:
                ToastUtils.showShort(this, "error:" + errorCode);
                break;
        }
    }
}
