package com.pelvovik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvovik.R;

/**
 * Confirmation with a title, a message and two buttons. Without a text given it asks whether to
 * replace the current content. Each button closes the dialog after its listener.
 */
public class ClearAlertDialog extends Dialog {

    private String mTitle;
    private String mMessage;
    private String mPositiveText;
    private DialogInterface.OnClickListener mPositiveListener;
    private DialogInterface.OnClickListener mNegativeListener;

    public ClearAlertDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Creates and shows one
     */
    public static ClearAlertDialog showAlert(Context context, String title, String message, String positiveText) {
        ClearAlertDialog dialog = new ClearAlertDialog(context);
        dialog.mTitle = title;
        dialog.mMessage = message;
        dialog.mPositiveText = positiveText;
        dialog.show();
        return dialog;
    }

    public void setPositiveButton(DialogInterface.OnClickListener listener) {
        mPositiveListener = listener;
    }

    public void setNegativeButton(DialogInterface.OnClickListener listener) {
        mNegativeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_clear_layout);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvMsg = findViewById(R.id.tvMsg);
        TextView tvSure = findViewById(R.id.tvSure);
        tvTitle.setText(TextUtils.isEmpty(mTitle) ? getContext().getString(R.string.vemultitrack_text_image_replace_title) : mTitle);
        tvMsg.setText(TextUtils.isEmpty(mMessage) ? getContext().getString(R.string.vemultitrack_text_image_replace_msg) : mMessage);
        if (!TextUtils.isEmpty(mPositiveText)) {
            tvSure.setText(mPositiveText);
        }
        tvSure.setOnClickListener(v -> {
            if (mPositiveListener != null) {
                mPositiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
            dismiss();
        });
        findViewById(R.id.tvCancel).setOnClickListener(v -> {
            if (mNegativeListener != null) {
                mNegativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
            dismiss();
        });
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }
}
