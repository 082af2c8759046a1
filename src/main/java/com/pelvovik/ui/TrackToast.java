/*
 * Shows a centred confirmation dialog with cancel and sure buttons, built only through the nested
 * Builder because the constructor is private. The Builder collects the listener and two cancel
 * flags, and create copies them onto a new dialog without showing it. onCreate then inflates the
 * layout, wires the buttons to the listener and sizes the window.
 */
package com.pelvovik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.pelvovik.R;

/**
 * Asks before motion tracking runs again over existing tracking data: cancel keeps the data, sure
 * starts a new tracking.
 */
public class TrackToast extends Dialog {

    private OnLoadingListener mListener;

    private TrackToast(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_track_toast);
        // With a listener set, neither button dismisses the dialog, so closing it is left to the
        // listener; without one, either button just dismisses.
        findViewById(R.id.tvCancel).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel();
            } else {
                dismiss();
            }
        });
        findViewById(R.id.tvSure).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSure();
            } else {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets the layout's own background show; the window
            // spans the full width, takes its content's height and is centred.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    public interface OnLoadingListener {
        void onCancel();

        void onSure();
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Both options start as true, so back presses and outside taps close the dialog unless the
         * caller turns them off.
         */
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private OnLoadingListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            mCanceledOnTouchOutside = canceled;
            return this;
        }

        public Builder setListener(OnLoadingListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog with the current settings; the caller still has to call
         * show.
         */
        public TrackToast create() {
            TrackToast toast = new TrackToast(mContext);
            toast.mListener = mListener;
            toast.setCancelable(mCancelable);
            toast.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            return toast;
        }
    }
}
