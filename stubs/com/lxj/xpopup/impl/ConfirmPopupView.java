// Stand-in for the XPopup library (not served by any registry): only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/** A title, a text and cancel / confirm buttons. */
public class ConfirmPopupView extends CenterPopupView {

    protected final LinearLayout body;
    protected final TextView tvTitle;
    protected final TextView tvContent;
    protected final TextView tvCancel;
    protected final TextView tvConfirm;
    OnConfirmListener confirmListener;
    OnCancelListener cancelListener;

    public ConfirmPopupView(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        // The dialog is built from plain views in code, with fixed sizes and colours. XPopup
        // inflates its own layout resource instead, so styling and theming differ.
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(Color.WHITE);
        body.setPadding(pad, pad, pad, pad);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(17);
        tvTitle.setTextColor(Color.BLACK);
        tvContent = new TextView(context);
        tvContent.setTextSize(15);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        tvCancel = new TextView(context);
        tvCancel.setPadding(pad, pad, pad, 0);
        tvConfirm = new TextView(context);
        tvConfirm.setPadding(pad, pad, 0, 0);
        buttons.addView(tvCancel);
        buttons.addView(tvConfirm);
        body.addView(tvTitle);
        body.addView(tvContent);
        body.addView(buttons);
        contentContainer.addView(body);
        contentContainer.getLayoutParams().width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        tvCancel.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            onConfirmClick();
            dismiss();
        });
    }

    protected void onConfirmClick() {
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content, CharSequence hint) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence text) {
        tvCancel.setText(TextUtils.isEmpty(text) ? context().getString(android.R.string.cancel) : text);
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence text) {
        tvConfirm.setText(TextUtils.isEmpty(text) ? context().getString(android.R.string.ok) : text);
        return this;
    }

    public ConfirmPopupView setListener(OnConfirmListener confirm, OnCancelListener cancel) {
        this.confirmListener = confirm;
        this.cancelListener = cancel;
        return this;
    }

    public ConfirmPopupView hideCancel(boolean hide) {
        tvCancel.setVisibility(hide ? View.GONE : View.VISIBLE);
        return this;
    }

    private Context context() {
        return getContext();
    }
}
