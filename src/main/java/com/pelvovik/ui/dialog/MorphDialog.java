/*
 * Confirm dialog for applying morph, made only through Builder, which puts its listener on the new
 * instance. With a listener, sure and cancel call it and leave closing the dialog to it. Without
 * one they just dismiss, and the prompt icon does nothing.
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
 * Confirms applying morph (smooth transition between clips), with a "?" that opens its tip.
 */
public class MorphDialog extends Dialog {

    /**
     * Set only by Builder.create and read at each tap.
     */
    private OnClickListener mListener;

    private MorphDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_morph);
        findViewById(R.id.tvSure).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSure();
            } else {
                dismiss();
            }
        });
        findViewById(R.id.tvCancel).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel();
            } else {
                dismiss();
            }
        });
        findViewById(R.id.ivPrompt).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onPrompt();
            }
        });
        // Transparent background so only the layout draws; full width, wrapped height, centred.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Declared here, this name hides DialogInterface.OnClickListener inside the class.
     */
    public interface OnClickListener {
        void onSure();

        void onCancel();

        /**
         * The "?" was tapped: show what morph does.
         */
        void onPrompt();
    }

    public static class Builder {
        private final Context mContext;
        private OnClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(OnClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog with the listener set so far; the dialog is not shown.
         */
        public MorphDialog create() {
            MorphDialog dialog = new MorphDialog(mContext);
            dialog.mListener = mListener;
            return dialog;
        }
    }
}
