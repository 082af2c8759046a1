/*
 * Bottom dialog with a close icon and a confirm button. Either tap dismisses it first and then
 * calls the matching method of the listener given to setOnClickListener. Back press and outside
 * touches cannot cancel it, so one of these two taps is how the user closes it.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import org.prirelio.sjcam.zone.R;

public class UploadTipsDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    private onClickListener mListener;

    public UploadTipsDialog(@NonNull Context context) {
        this(context, 0);
    }

    public UploadTipsDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.BottoDialogStyle);
        this.mContext = context;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(mContext, R.layout.dialog_upload_tips, null);
        setContentView(rootView);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        // The listener is called without a null check, so setOnClickListener must be called before
        // the user can tap either view.
        if (clickId == R.id.iv_cancel) {
            dismiss();
            mListener.cancelClick();
        } else if (clickId == R.id.btn_confirm) {
            dismiss();
            mListener.confirmClick();
        }
    }

    public void setOnClickListener(UploadTipsDialog.onClickListener onClickListener) {
        this.mListener = onClickListener;
    }

    public interface onClickListener {
        void cancelClick();

        void confirmClick();
    }
}
