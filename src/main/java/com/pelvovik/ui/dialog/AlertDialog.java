/*
 * Modal question dialog that stores its texts first and only puts them on screen in onCreate,
 * which runs on the first show, so setTexts has to come before show. An empty title or message
 * falls back to the overridable defaults, which are null here, and a title that is still empty is
 * hidden. Subclasses such as ClearAlertDialog change the look and the defaults by overriding the
 * layout and default getters. Any such layout must hold tvTitle, tvMsg, tvSure and tvCancel. Both
 * buttons run their listener, if one is set, then dismiss.
 */
package com.pelvovik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvovik.R;

/**
 * A question with an optional title, a message, a confirm and a cancel button. Each button
 * closes the dialog after its listener.
 */
public class AlertDialog extends Dialog {

    private String mTitle;
    private String mMessage;
    private String mPositiveText;
    private DialogInterface.OnClickListener mPositiveListener;
    private DialogInterface.OnClickListener mNegativeListener;

    public AlertDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Creates and shows one; an empty title is not shown.
     */
    public static AlertDialog showAlert(Context context, String title, String message, String positiveText) {
        AlertDialog dialog = new AlertDialog(context);
        dialog.setTexts(title, message, positiveText);
        dialog.show();
        return dialog;
    }

    /**
     * Texts shown when the dialog is created; empty ones take the defaults.
     */
    protected void setTexts(String title, String message, String positiveText) {
        mTitle = title;
        mMessage = message;
        mPositiveText = positiveText;
    }

    protected int getLayoutId() {
        return R.layout.vemultitrack_dialog_alert_layout;
    }

    /**
     * Title shown when none is given; null hides the title.
     */
    protected String getDefaultTitle() {
        return null;
    }

    /**
     * Message shown when none is given.
     */
    protected String getDefaultMessage() {
        return null;
    }

    /**
     * The listener field is read when the button is tapped, so it can be set on the dialog that
     * showAlert returns, even though that dialog is already shown.
     */
    public AlertDialog setPositiveButton(DialogInterface.OnClickListener listener) {
        mPositiveListener = listener;
        return this;
    }

    public AlertDialog setNegativeButton(DialogInterface.OnClickListener listener) {
        mNegativeListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvMsg = findViewById(R.id.tvMsg);
        TextView tvSure = findViewById(R.id.tvSure);
        String title = TextUtils.isEmpty(mTitle) ? getDefaultTitle() : mTitle;
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        // With the default of null here, TextView shows an empty message.
        tvMsg.setText(TextUtils.isEmpty(mMessage) ? getDefaultMessage() : mMessage);
        // With no positive text, the button keeps the text given in the layout.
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
            // A transparent window background lets only the layout's own background draw; the
            // dialog spans the full width, wraps its height and is centred.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }
}
