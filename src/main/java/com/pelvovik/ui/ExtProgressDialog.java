package com.pelvovik.ui;

import android.content.Context;

/**
 * Progress dialog (message, bar, close button); the same dialog as
 * {@link com.dalrivio.publik.ui.ExtProgressDialog}.
 */
public class ExtProgressDialog extends com.dalrivio.publik.ui.ExtProgressDialog {

    public ExtProgressDialog(Context context) {
        super(context);
    }

    public ExtProgressDialog(Context context, int theme) {
        super(context, theme);
    }
}
