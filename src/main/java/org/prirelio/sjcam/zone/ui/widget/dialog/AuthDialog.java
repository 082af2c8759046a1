/*
 * Bottom-styled dialog with a title, tip text and cancel and confirm buttons, which closes on
 * outside touches. Views are bound in onCreate, so every setter below needs the dialog to have
 * been shown first. Cancel reports action 0 and confirm reports action 1 to the
 * IActionClickCallBack, each with the clicked view id, and closing after a button press is left to
 * the callback.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class AuthDialog extends Dialog implements View.OnClickListener {
    private IActionClickCallBack mClickCallBack;
    private final Context mContext;
    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.mClickCallBack = clickCallBack;
    }
    TextView tipTextView;
    TextView cancelTextView;
    TextView conFirmTextView;
    TextView titleView;

    public AuthDialog(Context context) {
        this(context, 0);
    }

    public AuthDialog(Context context, int themeResId) {
        super(context, R.style.BottoDialogStyle);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.layout_auth_dialog, null);
        setContentView(view);
        titleView = findViewById(R.id.tv_title);
        tipTextView = findViewById(R.id.tv_tips);
        cancelTextView = findViewById(R.id.tv_cancel);
        conFirmTextView = findViewById(R.id.tv_confirm);
        cancelTextView.setOnClickListener(this);
        conFirmTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both branches check the callback, so taps before setClickCallBack are dropped.
        int i = v.getId();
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
     * Replaces whatever title the layout shows with the given string resource.
     */
    public void setTitleText(int resId){
        titleView.setText(resId);
    }
    /**
     * In the int overload the string resource is shown as is, while the String overload inserts
     * content into the live_account format string.
     */
    public void setTipTextView(int resId){
        tipTextView.setText(resId);
    }
    public void setTipTextView(String content){
        tipTextView.setText(String.format(mContext.getString(R.string.live_account),content));
    }
}
