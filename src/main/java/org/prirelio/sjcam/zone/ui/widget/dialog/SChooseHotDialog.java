/*
 * Bottom dialog holding account and password fields, an eye toggle and three text actions. The
 * constructor fixes the bottom-dialog style and lets a back press or an outside touch cancel it.
 * onCreate inflates the layout, keeps the toggle and both fields, and wires the teach, start and
 * setting actions to onClick. onStart widens the window and pins it to the bottom. Action taps
 * forward a code to the callback without closing the dialog, the eye toggle flips the password
 * between masked and plain, and callers read the input through the getters.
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

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.widget.SwitchImageView;

public class SChooseHotDialog extends Dialog implements  SwitchImageView.onSwitchImageViewSelectListener, View.OnClickListener {

    private final Context mContext;
    SwitchImageView eyeSwitchImageView;
    EditText mEtPassword;
    EditText mEtAccount;
    private IActionClickCallBack mClickCallBack;


    public SChooseHotDialog(Context context) {
        this(context,0);
    }

    public SChooseHotDialog(Context context, int themeResId) {
        super(context, R.style.BottoDialogStyle);
        mContext = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lookups run on the inflated tree before setContentView, so the references are ready for
        // initView.
        View view = View.inflate(mContext, R.layout.layout_choose_hot, null);
        eyeSwitchImageView = (SwitchImageView) view.findViewById(R.id.iv_eye_lock);
        mEtPassword = (EditText) view.findViewById(R.id.et_password);
        mEtAccount = (EditText) view.findViewById(R.id.et_account);
        
        view.findViewById(R.id.tv_teach).setOnClickListener(this);
        view.findViewById(R.id.tv_start).setOnClickListener(this);
        view.findViewById(R.id.tv_setting).setOnClickListener(this);
        setContentView(view);
        
        // Must come after the lookups, since it registers this dialog on eyeSwitchImageView, which
        // is null until then.
        initView();
    }

    private void initView() {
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
        // Codes 5, 6 and 7 go with the view id. The dialog stays open after any of these taps, and
        // without a callback a tap does nothing.
        switch (v.getId()){
            case R.id.tv_teach:
                if (mClickCallBack != null){
                    mClickCallBack.onActionClick(5,v.getId());
                }
                break;
            case R.id.tv_start:
                if (mClickCallBack != null){
                    mClickCallBack.onActionClick(6,v.getId());
                }
                break;
            case R.id.tv_setting:
                if (mClickCallBack != null){
                    mClickCallBack.onActionClick(7,v.getId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * These getters return null until onCreate has run, that is, until the dialog is first shown.
     */
    public EditText getmEtAccount() {
        return mEtAccount;
    }

    public EditText getmEtPassword() {
        return mEtPassword;
    }

    public SwitchImageView getEyeSwitchImageView() {
        return eyeSwitchImageView;
    }

    @Override
    public void onSwitch(View v, boolean on){
        // on is false means masked: dots replace the characters; on is true shows the plain text.
        if (!on) {
            mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Puts the caret after the last character so typing goes on at the end after the display
        // changes, e.g. after a six-letter password the caret sits at index 6.
        mEtPassword.setSelection(mEtPassword.getText().length());
    }
}
