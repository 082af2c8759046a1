/*
 * Confirmation dialog with a tip text and cancel and confirm buttons, which closes on outside
 * touches. onCreate inflates the layout and binds the views. Clicks go to the callback set through
 * setmClickCallBack as action 0 for cancel or 1 for confirm, with the clicked view id as the
 * second argument. The dialog does not dismiss itself on either button.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class AuthCancelDialog extends Dialog implements View.OnClickListener {
    private IActionClickCallBack mClickCallBack;
    private final Context mContext;
    public void setmClickCallBack(IActionClickCallBack clickCallBack) {
        this.mClickCallBack = clickCallBack;
    }
    TextView tipTextView;
    TextView cancelTextView;
    TextView conFirmTextView;

    public AuthCancelDialog(Context context) {
        this(context, 0);
    }

    public AuthCancelDialog(Context context, int themeResId) {
        super(context, R.style.blueTooth_connect);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.layout_auth_cancel_dialog, null);
        setContentView(view);
        tipTextView = findViewById(R.id.tv_tips);
        cancelTextView = findViewById(R.id.tv_cancel);
        conFirmTextView = findViewById(R.id.tv_confirm);
        cancelTextView.setOnClickListener(this);
        conFirmTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // With no callback registered, taps on both buttons have no effect.
        if (i == R.id.tv_cancel) {
            if (mClickCallBack != null) {
                mClickCallBack.onActionClick(0, v.getId());
            }
        } else if (i == R.id.tv_confirm) {
            if (mClickCallBack != null) {
                mClickCallBack.onActionClick(1, v.getId());
            }
        }
    }
    /**
     * Fills the live_account format string with content. tipTextView is only bound in onCreate, so
     * this must run after the dialog has been shown.
     */
    public void setTipTextView(String content){
        tipTextView.setText(String.format(mContext.getString(R.string.live_account),content));
    }
}
