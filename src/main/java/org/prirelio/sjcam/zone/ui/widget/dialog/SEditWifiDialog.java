/*
 * Bottom dialog for editing a network name and password, reusing the hot-spot layout with its
 * setting and teach rows hidden. The constructor sets the bottom-dialog style and lets a back
 * press or an outside touch cancel it. onCreate sets the content, finds the fields, toggle and
 * tips text, and wires only the start action. onStart pins the widened window to the bottom.
 * Callers fill the fields through setAccount, setPsw and setTips after the dialog is shown, and
 * read them back through the getters.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.widget.SwitchImageView;

public class  SEditWifiDialog extends Dialog implements SwitchImageView.onSwitchImageViewSelectListener,View.OnClickListener {

    private final Context mContext;
    SwitchImageView eyeSwitchImageView;
    EditText mEtPassword;
    EditText mEtAccount;
    TextView mSettingText;
    TextView mTeachText;
    private IActionClickCallBack mClickCallBack;
    TextView mTipsText;


    public SEditWifiDialog(Context context) {
        this(context,0);
    }

    public SEditWifiDialog(Context context, int themeResId) {
        super(context, R.style.BottoDialogStyle);
        mContext = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.layout_choose_hot, null);
        // Must come before the findViewById calls below, because the dialog's findViewById
        // searches the content view set here.
        setContentView(view);
        eyeSwitchImageView = (SwitchImageView) findViewById(R.id.iv_eye_lock);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mSettingText = (TextView) findViewById(R.id.tv_setting);
        mTeachText = (TextView) findViewById(R.id.tv_teach);
        mTipsText = (TextView) findViewById(R.id.tv_tips);

        // Only start is wired, and setting and teach are hidden, so start is the single action
        // this dialog reports.
        findViewById(R.id.tv_start).setOnClickListener(this);

        initView();
    }

    private void initView() {
        // Hiding these rows adapts the shared hot-spot layout to this edit-only form.
        mSettingText.setVisibility(View.GONE);
        mTeachText.setVisibility(View.GONE);
        eyeSwitchImageView.setSwitchListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ViewGroup.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((WindowManager.LayoutParams) params).gravity = Gravity.BOTTOM;
        getWindow().setAttributes((WindowManager.LayoutParams) params);
    }

    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.mClickCallBack = clickCallBack;
    }

    @Override
    public void onClick(View v) {
        // Sends code 8 with the view id and leaves the dialog open; with no callback the tap does
        // nothing.
        if (v.getId() == R.id.tv_start){
            if (mClickCallBack != null){
                mClickCallBack.onActionClick(8,v.getId());
            }
        }
    }

    public EditText getmEtAccount() {
        return mEtAccount;
    }

    public EditText getmEtPassword() {
        return mEtPassword;
    }

    public SwitchImageView getEyeSwitchImageView() {
        return eyeSwitchImageView;
    }


    /**
     * This setter and setAccount and setPsw need onCreate to have run, otherwise their fields are
     * still null.
     */
    public void setTips(String tips){
        mTipsText.setText(tips);
    }

    public void setAccount(String apName) {
        mEtAccount.setText(apName);
    }

    public void setPsw(String apPsw) {
        mEtPassword.setText(apPsw);
        // Forces the masked display after a new password is filled in, whatever the toggle showed
        // before.
        onSwitch(mEtPassword, false);
    }


    @Override
    public void onSwitch(View v, boolean on){
        if (!on) {
            mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Moves the caret to the end of the text, e.g. index 8 for an eight-character password, so
        // editing continues after the last character.
        mEtPassword.setSelection(mEtPassword.getText().length());
    }
}
