/*
 * Adds a smaller detail line to the AlertDialog body and can hide every button except the positive
 * one, through the base class's addBody and showButton hooks. Those hooks read the fields when
 * they run, so setMessage and setSingle must be called before the body and buttons are built.
 */
package com.dalrivio.publik.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Alert with a message and a smaller detail line; type 1 shows the detail above the message.
 * A single alert keeps only its positive button.
 */
public class myAlertDialog extends AlertDialog {

    private String mDetail;
    private int mType;
    private boolean mSingle = false;

    public myAlertDialog(Context context) {
        super(context);
    }

    /**
     * A type of 1 places the detail above the message, and any other value places it below.
     */
    public void setMessage(String message, String detail, int type) {
        setMessage(message);
        mDetail = detail;
        mType = type;
    }

    public void setSingle(boolean single) {
        mSingle = single;
    }

    @Override
    protected void addBody(LinearLayout content) {
        TextView detail = null;
        // A null or empty detail creates no view, so only the base body is shown.
        if (!TextUtils.isEmpty(mDetail)) {
            detail = new TextView(getContext());
            detail.setText(mDetail);
            detail.setTextSize(12);
        }
        if (detail != null && mType == 1) {
            content.addView(detail);
        }
        // Views added before the base body appear above it in the LinearLayout, and views added
        // after appear below it.
        super.addBody(content);
        if (detail != null && mType != 1) {
            content.addView(detail);
        }
    }

    @Override
    protected boolean showButton(int which) {
        // When the alert is not single, every button is shown. When it is single, only
        // BUTTON_POSITIVE passes, so the negative and neutral buttons are hidden.
        return !mSingle || which == DialogInterface.BUTTON_POSITIVE;
    }
}
