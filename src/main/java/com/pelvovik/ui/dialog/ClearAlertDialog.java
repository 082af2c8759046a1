package com.pelvovik.ui.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.pelvovik.R;

/**
 * {@link AlertDialog} in the clear-layout look. Without a text given it asks whether to replace
 * the current content. Each button closes the dialog after its listener.
 */
public class ClearAlertDialog extends AlertDialog {

    public ClearAlertDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Creates and shows one
     */
    public static ClearAlertDialog showAlert(Context context, String title, String message, String positiveText) {
        ClearAlertDialog dialog = new ClearAlertDialog(context);
        dialog.setTexts(title, message, positiveText);
        dialog.show();
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vemultitrack_dialog_clear_layout;
    }

    @Override
    protected String getDefaultTitle() {
        return getContext().getString(R.string.vemultitrack_text_image_replace_title);
    }

    @Override
    protected String getDefaultMessage() {
        return getContext().getString(R.string.vemultitrack_text_image_replace_msg);
    }
}
