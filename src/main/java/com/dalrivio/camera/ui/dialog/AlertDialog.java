/*
 * Builds a confirmation window entirely in code and shows it. showAlert constructs the dialog,
 * lays out its views through build, shows it and returns it, so callers attach listeners with
 * setPositiveButton or setNegativeButton afterwards. The listeners are kept in fields and read
 * only when a button is clicked, so setting them after show still takes effect. Each button first
 * dismisses the dialog, then calls its listener if one is set.
 */
package com.dalrivio.camera.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirmation dialog: title, message, a cancel button and a positive button whose action is set
 * with setPositiveButton. Either button closes it.
 */
public class AlertDialog extends Dialog {

    /**
     * Read by the positive button's click handler at click time; while null, a click only closes
     * the dialog.
     */
    private DialogInterface.OnClickListener mPositiveListener;
    private DialogInterface.OnClickListener mNegativeListener;

    private AlertDialog(Context context) {
        super(context);
    }

    /**
     * Builds and shows the dialog.
     */
    public static AlertDialog showAlert(Context context, String title, String message, String positive) {
        AlertDialog dialog = new AlertDialog(context);
        dialog.build(title, message, positive);
        dialog.show();
        return dialog;
    }

    public void setPositiveButton(DialogInterface.OnClickListener listener) {
        mPositiveListener = listener;
    }

    public void setNegativeButton(DialogInterface.OnClickListener listener) {
        mNegativeListener = listener;
    }

    private void build(String title, String message, String positive) {
        Context context = getContext();
        // Converts 16 dp to pixels for the screen's density (for example 32 px at density 2.0).
        // This value is the outer padding and the message's space above and below.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        // When title is null or empty no title view is added, so the message is the first row.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(context);
            tvTitle.setText(title);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            tvTitle.setGravity(Gravity.CENTER);
            root.addView(tvTitle);
        }
        TextView tvMessage = new TextView(context);
        tvMessage.setText(message);
        tvMessage.setPadding(0, pad, 0, pad);
        root.addView(tvMessage);
        LinearLayout buttons = new LinearLayout(context);
        Button negative = new Button(context);
        negative.setText(android.R.string.cancel);
        negative.setOnClickListener(v -> {
            // Dismissing before the listener runs means the listener sees a closed dialog and may
            // open another one.
            dismiss();
            if (mNegativeListener != null) {
                mNegativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        Button positiveButton = new Button(context);
        // A null or empty label falls back to the platform's OK text.
        positiveButton.setText(TextUtils.isEmpty(positive) ? context.getString(android.R.string.ok) : positive);
        positiveButton.setOnClickListener(v -> {
            dismiss();
            if (mPositiveListener != null) {
                mPositiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        });
        // Width 0 with weight 1 shares the row equally between the buttons. The positive button
        // gets its own copy of these params.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(negative, lp);
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(lp));
        root.addView(buttons);
        setContentView(root);
    }
}
