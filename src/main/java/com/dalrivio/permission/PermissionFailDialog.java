/*
 * Builds a dialog in code with a centred 17 sp title, a message and a row of two equal buttons,
 * cancel and ok, all inside 16 dp padding. The buttons call the listener, or just close the dialog
 * when no listener is set. It is not cancelable, so only the buttons close it. The private
 * constructor means instances come only from Builder.create.
 */
package com.dalrivio.permission;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells that a permission was refused; "sure" leads to the app's settings page (the caller's
 * listener does it), "cancel" gives up.
 */
public class PermissionFailDialog extends Dialog {

    public interface OnClickItemListener {
        void onSure();

        void onCancel();
    }

    private PermissionFailDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private final String mMessage;
        private final String mTitle;
        private OnClickItemListener mListener;

        public Builder(Context context, String message, String title) {
            mContext = context;
            mMessage = message;
            mTitle = title;
        }

        public Builder setListener(OnClickItemListener listener) {
            mListener = listener;
            return this;
        }

        public PermissionFailDialog create() {
            PermissionFailDialog dialog = new PermissionFailDialog(mContext);
            // 16 dp converted to pixels at the current density.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    mContext.getResources().getDisplayMetrics());
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);

            TextView title = new TextView(mContext);
            title.setText(mTitle);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setGravity(Gravity.CENTER);
            root.addView(title);

            TextView message = new TextView(mContext);
            message.setText(mMessage);
            message.setPadding(0, pad, 0, pad);
            root.addView(message);

            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            Button cancel = new Button(mContext);
            cancel.setText(android.R.string.cancel);
            // With a listener set the dialog is not dismissed here, so the listener must close it.
            cancel.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onCancel();
                } else {
                    dialog.dismiss();
                }
            });
            Button sure = new Button(mContext);
            sure.setText(android.R.string.ok);
            sure.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onSure();
                } else {
                    dialog.dismiss();
                }
            });
            // Width 0 with weight 1 shares the row equally between the two buttons.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            buttons.addView(cancel, lp);
            // A separate LayoutParams copy is given to the second button.
            buttons.addView(sure, new LinearLayout.LayoutParams(lp));
            root.addView(buttons);

            dialog.setContentView(root);
            // The back key does not close it, so one of the two buttons must be used.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
