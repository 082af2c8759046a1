/*
 * Shows a full-screen dialog offering three choices, album, file or cancel, and reports the tap to
 * a listener. The Builder inflates the layout and wires the clicks once in its constructor, then
 * collects the listener and cancel flags, and create() builds the dialog from them.
 */
package com.dalrivio.publik.fragment.transcod;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalrivio.publik.R;

/**
 * 转码弹框
 */
public class TranscodPop extends Dialog {

    public TranscodPop(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Both cancel flags default to true, so the dialog closes on back press or an outside tap
     * unless told otherwise.
     */
    public static class Builder {
        private final Context mContext;
        private final View mView;
        private final TextView mTvAlbum;
        private final TextView mTvFile;
        private final TextView mIvCancel;
        private OnLoadingListener mListener;
        private boolean mIsCancelable = true;
        private boolean mIsCanceledOnTouchOutside = true;

        public Builder(Context context) {
            mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.vepub_transcod_pop, null);
            mTvAlbum = (TextView) mView.findViewById(R.id.tvAlbum);
            mTvFile = (TextView) mView.findViewById(R.id.tvFile);
            // Each click handler reads mListener at tap time, so a listener set after construction
            // is still used, and taps before one is set do nothing.
            mTvAlbum.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onAlbum();
                }
            });
            mTvFile.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onFile();
                }
            });
            mIvCancel = (TextView) mView.findViewById(R.id.tvCancel);
            mIvCancel.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onCancel();
                }
            });
        }

        public Builder setListener(OnLoadingListener listener) {
            mListener = listener;
            if (mIvCancel != null) {
                mIvCancel.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mIsCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean flag) {
            mIsCanceledOnTouchOutside = flag;
            return this;
        }

        /**
         * The inflated view is reused as content, so a Builder should make only one dialog; a
         * second call would give the same view to another parent.
         */
        public TranscodPop create() {
            TranscodPop raItemPop = new TranscodPop(mContext, R.style.vepub_dialog_style);
            raItemPop.setContentView(mView);
            Window window = raItemPop.getWindow();
            if (window != null) {
                // Skipped when the dialog has no window; otherwise the window is made transparent
                // and stretched to fill the screen.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            raItemPop.setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
            raItemPop.setCancelable(mIsCancelable);
            return raItemPop;
        }
    }

    public interface OnLoadingListener {
        void onAlbum();

        void onFile();

        void onCancel();
    }
}
