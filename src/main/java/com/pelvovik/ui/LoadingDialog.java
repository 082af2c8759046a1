/*
 * Builds a loading dialog that shows an animated image, a progress text and an optional cancel
 * icon. The Builder inflates the layout once, starts the animation and wires the cancel flow, and
 * create() hands the views to a new dialog and applies the window and cancel settings. When the
 * shake option is set, tapping the cancel icon first reveals a confirmation panel. The listener
 * then hears about cancel only after the user confirms there.
 */
package com.pelvovik.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.utils.glide.GlideUtils;

public class LoadingDialog extends Dialog {
    private TextView mTvProgress;
    private LinearLayout mLlStakepTips;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setView(TextView tvProgress) {
        this.mTvProgress = tvProgress;
    }

    public void setShakeView(LinearLayout llStakepTips, TextView tvKeepWaiting, TextView tvCancel) {
        this.mLlStakepTips = llStakepTips;
    }

    public void setProgress(String vaule) {
        // A null value is ignored. mTvProgress is set only through setView, which create() calls,
        // so this works on dialogs built by the Builder.
        if (vaule != null)
            mTvProgress.setText(vaule);
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    public interface OnLoadingListener {
        void onCancel();
    }

    /**
     * Setter values are read in create(), so every setter must be called before create() for its
     * value to apply.
     */
    public static class Builder {
        private final Context mContext;
        private final View mView;
        private final TextView mTvProgress;
        private final ImageView mIvCancel;
        private OnLoadingListener mListener;
        private boolean mIsCancelable = true;
        private boolean mIsCanceledOnTouchOutside = true;
        private boolean mIsShake = false;
        // 防抖弹窗相关
        private final LinearLayout mLlStakepTips;
        private final TextView mTvKeepWaiting;
        private final TextView mTvCancel;

        public Builder(Context context) {
            this.mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.dialog_pro_loading, null);
            ImageView loading = (ImageView) mView.findViewById(R.id.loading);
            // Loads the animated drawable into the loading image through GlideUtils as soon as the
            // Builder exists.
            GlideUtils.setCoverGif(Glide.with(loading), loading, R.drawable.animated, 0);
            mTvProgress = (TextView) mView.findViewById(R.id.tvProgress);
            mIvCancel = (ImageView) mView.findViewById(R.id.iv_cancel);

            mLlStakepTips = (LinearLayout) mView.findViewById(R.id.ll_shake_tips);
            mTvKeepWaiting = (TextView) mView.findViewById(R.id.tvKeepWaiting);
            mTvCancel = (TextView) mView.findViewById(R.id.tvCancel);
            // Reads mIsShake and mListener at click time, so changes made later through the
            // setters still take effect.
            mIvCancel.setOnClickListener(v -> {
                if (mIsShake)
                    mLlStakepTips.setVisibility(View.VISIBLE);
                else if (mListener != null)
                    mListener.onCancel();
            });
            // "Keep waiting" only hides the confirmation panel and leaves the dialog running.
            mTvKeepWaiting.setOnClickListener(v -> mLlStakepTips.setVisibility(View.GONE));
            // Confirming cancel hides the panel first and then notifies the listener, if any. The
            // dialog itself is not dismissed here.
            mTvCancel.setOnClickListener(v -> {
                mLlStakepTips.setVisibility(View.GONE);
                if (mListener != null)
                    mListener.onCancel();
            });
        }

        /**
         * 设置取消时是否先弹出确认提示
         *
         * @param isShake isShake
         */
        public Builder setIsShake(boolean isShake) {
            this.mIsShake = isShake;
            return this;
        }

        /**
         * 监听取消视图
         *
         * @param listener listener
         */
        public Builder setListener(OnLoadingListener listener) {
            mListener = listener;
            // The cancel icon is visible only while a listener is set, so passing null hides it.
            if (mIvCancel != null)
                mIvCancel.setVisibility(listener == null ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * 设置是否可取消
         *
         * @param cancelable cancelable
         */
        public Builder setCancelable(boolean cancelable) {
            mIsCancelable = cancelable;
            return this;
        }

        /**
         * 设置触摸外部是否可以取消
         *
         * @param canceledOnTouchOutside cancel
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mIsCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public LoadingDialog create() {
            // Every call makes a new dialog but reuses the single view inflated by this Builder.
            LoadingDialog mDialog = new LoadingDialog(mContext, R.style.dialog_style);
            mDialog.setContentView(mView);
            mDialog.setView(mTvProgress);
            mDialog.setShakeView(mLlStakepTips, mTvKeepWaiting, mTvCancel);

            Window window = mDialog.getWindow();
            if (window != null) {
                // A transparent window background lets the inflated layout define the visible
                // shape.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setGravity(Gravity.CENTER);
                window.setWindowAnimations(R.style.vecommon_dialog_anim);
            }

            // These flags govern back-key and outside-touch cancelling, which do not go through
            // OnLoadingListener.
            mDialog.setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
            mDialog.setCancelable(mIsCancelable);
            return mDialog;
        }
    }
}
