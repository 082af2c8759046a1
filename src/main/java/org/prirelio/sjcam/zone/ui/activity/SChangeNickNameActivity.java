/*
 * Edits the user's nickname, which is prefilled from the locally stored user. Tapping the save
 * menu item checks the text. If it passes, a loading dialog is shown and the presenter is asked to
 * change the nickname using the user's token. onSuccess hides the dialog, shows a toast and closes
 * the screen without changing the local user record. onFail hides the dialog and shows a failure
 * toast.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SModifyUserInfoPresenter;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.dialog.SLoadingDialog;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class SChangeNickNameActivity extends BaseActivity implements ISBasePresenterView {

    EditText mEtNickname;

    private SModifyUserInfoPresenter mPresenter;
    private SLoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schange_nick_name);

        mEtNickname = (EditText) findViewById(R.id.et_nickname);
        mPresenter = new SModifyUserInfoPresenter(this);

        String nickName = SLocalUser.builder().user().getNickname();
        if (nickName != null) {
            mEtNickname.setText(nickName);
            // Places the cursor after the last character so typing continues the existing name.
            mEtNickname.setSelection(nickName.length());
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_schange_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_schange_save:
                // The dialog is built on the first save tap. onSuccess and onFail depend on it,
                // because a request is only sent after this point.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new SLoadingDialog();
                }
                String nickName = mEtNickname.getText().toString();
                UserModel user = SLocalUser.builder().user();
                // Accepts 1 to 20 characters. An empty field shows nickname_no_empty and a
                // 21-character name shows nickname_to_long; in both cases no request is sent.
                if (!TextUtils.isEmpty(nickName) && nickName.length() <= 20) {
                    mLoadingDialog.show(getSupportFragmentManager());
                    mPresenter.changeNickName(user.getToken(), nickName);
                } else {
                    if (!TextUtils.isEmpty(nickName)) {
                        ToastUtils.showShort(this, R.string.nickname_to_long);
                    } else {
                        ToastUtils.showShort(this, R.string.nickname_no_empty);
                    }
                }
                break;
            default:
                break;
        }
        // The menu item is still passed to the base class handler after the save case is handled.
        return super.onMenuItemClick(item);
    }

    @Override
    public void onSuccess() {
        mLoadingDialog.dismiss();
        ToastUtils.showShort(this, getString(R.string.submitted_successfully_it_will_take_effect_after_review));
        finish();
    }

    @Override
    public void onFail(int errorCode) {
        mLoadingDialog.dismiss();
        ToastUtils.showShort(this, getString(R.string.set_up_failed));
    }
}
