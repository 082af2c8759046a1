/*
 * Bottom dialog with a title and cancel and confirm buttons that reports each tap to an
 * IActionClickCallBack: action 13 for cancel and 14 for confirm, each with the tapped view's id.
 * Neither tap dismisses the dialog, so closing it is left to the callback holder. Back press and
 * outside touches do cancel it.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class SWifiDeleteDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    TextView titleText;
    TextView tipTextView;
    TextView cancelTextView;
    TextView conFirmTextView;
    private IActionClickCallBack mClickCallBack;

    public SWifiDeleteDialog(@NonNull Context context) {
        this(context, 0);
    }

    public SWifiDeleteDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.BottoDialogStyle);
        this.mContext = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's tips text is hidden by initView, so only the title and the two buttons
        // remain visible.
        View rootView = View.inflate(mContext, R.layout.layout_auth_dialog, null);
        setContentView(rootView);
        tipTextView = findViewById(R.id.tv_tips);
        cancelTextView = findViewById(R.id.tv_cancel);
        conFirmTextView = findViewById(R.id.tv_confirm);
        titleText = findViewById(R.id.tv_title);
        cancelTextView.setOnClickListener(this);
        conFirmTextView.setOnClickListener(this);
        initView();
    }

    private void initView(){
        tipTextView.setVisibility(View.GONE);
    }

    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.mClickCallBack = clickCallBack;
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.tv_cancel) {
            if (mClickCallBack != null) {
                // The dialog stays open after this callback; the receiver must dismiss it if
                // needed.
                mClickCallBack.onActionClick(13, v.getId());
            }
        } else if (clickId == R.id.tv_confirm) {
            if (mClickCallBack != null) {
                mClickCallBack.onActionClick(14, v.getId());
            }
        }
    }

    /**
     * titleText is assigned only in onCreate, so this works only after the dialog has been shown
     * once. A String argument selects this overload over Dialog's own setTitle.
     */
    public void setTitle(String title){
        titleText.setText(title);
    }
}
