/*
 * Shows a dialog with one close button. Builder.create passes an optional listener into the dialog
 * before it is shown, and onCreate inflates the layout and sizes the window. Pressing the button
 * either leaves closing to the listener or, when no listener was set, dismisses the dialog itself.
 */
package com.pelvovik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.pelvovik.R;

/**
 * How-to tips (e.g. for importing a morph) with a button that closes them. Built through Builder.
 */
public class TipDialog extends Dialog {

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Set only by Builder.create. When it is null, the button dismisses the dialog directly.
     */
    private OnCloseListener mListener;

    private TipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_tip_layout);
        findViewById(R.id.tvSure).setOnClickListener(v -> {
            // With a listener the dialog stays open until the listener dismisses it, so a listener
            // that does nothing leaves it showing.
            if (mListener != null) {
                mListener.onClose();
            } else {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show; the window is full
            // width, as tall as its content, and centred.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    public static class Builder {
        private final Context mContext;
        private OnCloseListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Told when the button is pressed (the listener closes the dialog).
         */
        public Builder setListener(OnCloseListener listener) {
            mListener = listener;
            return this;
        }

        public TipDialog create() {
            TipDialog dialog = new TipDialog(mContext);
            dialog.mListener = mListener;
            return dialog;
        }
    }
}
