/*
 * Edits the user's signature and shows how many of 200 characters are left. The counter is set
 * from the stored signature in onCreate and updated by afterTextChanged as the user types. The
 * save menu item shows a loading dialog and sends the trimmed text with the user's token to the
 * presenter. onSuccess and onFail both hide the dialog and show a toast, and success also closes
 * the screen.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SModifyUserInfoPresenter;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.dialog.SLoadingDialog;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class SChangeSignatureActivity extends BaseActivity implements ISBasePresenterView, TextWatcher {

    EditText mEtValue;
    TextView mtvCount;

    private SLoadingDialog mLoadingDialog;
    private SModifyUserInfoPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schange_signature);

        mEtValue = (EditText) findViewById(R.id.et_value);
        mtvCount = (TextView) findViewById(R.id.tv_count);

        mPresenter = new SModifyUserInfoPresenter(this);

        String signature = SLocalUser.builder().user().getSignature();
        if (signature != null) {
            mEtValue.setText(signature);
            mEtValue.setSelection(signature.length());
            // The count left is 200 minus the length, so a 150-character signature shows 50. When
            // no signature is stored, the counter keeps the layout's text until the first edit.
            mtvCount.setText(200 - signature.length() + "");
        }

        // Attached after the initial setText, so filling the field does not run afterTextChanged.
        mEtValue.addTextChangedListener(this);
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
                // Built on the first save and reused; the callbacks check it for null before
                // dismissing.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new SLoadingDialog();
                }
                mLoadingDialog.show(getSupportFragmentManager());
                // Leading and trailing spaces are removed before sending, but the counter still
                // counts them.
                String value = mEtValue.getText().toString().trim();
                UserModel user = SLocalUser.builder().user();
                mPresenter.changeSignature(user.getToken(), value);
                break;
        }
        return super.onMenuItemClick(item);
    }

    @Override
    public void onSuccess() {
        // The dismiss is skipped when the screen is finishing or no dialog was ever built.
        if (!isFinishing() && mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        ToastUtils.showShort(this, getString(R.string.submitted_successfully_it_will_take_effect_after_review));
        finish();
    }

    @Override
    public void onFail(int errorCode) {
        if (!isFinishing() && mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        ToastUtils.showShort(this, getString(R.string.set_up_failed));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts the full text, spaces included, every time it changes.
        mtvCount.setText(200 - s.toString().length() + "");
    }
}
