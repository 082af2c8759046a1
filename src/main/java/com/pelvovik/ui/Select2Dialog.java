/*
 * Builds a full-screen dialog with a transparent background that shows an optional title above a
 * vertical list whose adapter the caller supplies. The Builder inflates the layout once in its
 * constructor. Its setters adjust the title, the list adapter and the cancel flags. create() wraps
 * that same view in a new dialog and applies the flags. The builder keeps the last dialog it
 * created so the root view's click handler can dismiss it.
 */
package com.pelvovik.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;

public class Select2Dialog extends Dialog {


    private Select2Dialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private final Context mContext;

        private final View mView;

        private final RecyclerView mRvOption;

        private final TextView mTvTitle;

        private boolean mIsCancelable = true;
        private boolean mIsCanceledOnTouchOutside = true;

        private Select2Dialog mMenuDialog;

        public Builder(@NonNull Context context) {
            mContext = context;
            // Inflated with no parent so it can later become a dialog's content; this one view
            // instance is reused by every create() call on the builder.
            mView = LayoutInflater.from(context).inflate(R.layout.dialog_select2, null);
            mRvOption = mView.findViewById(R.id.rv_option);
            mTvTitle = mView.findViewById(R.id.tv_title);

            // The window is stretched over the whole screen, so there is no area outside it; a tap
            // on the root layout is handled as an outside touch instead. It only dismisses after
            // create() has run and while cancel-on-outside is enabled.
            mView.findViewById(R.id.rl_root)
                    .setOnClickListener(view -> {
                        if (mMenuDialog != null && mIsCanceledOnTouchOutside) {
                            mMenuDialog.dismiss();
                        }
                    });

            mRvOption.setLayoutManager(new WrapContentLinearLayoutManager(
                    context, RecyclerView.VERTICAL, false));
        }

        public Builder setTitle(String title) {
            if (mTvTitle != null) {
                // A null or empty title leaves the title view exactly as the layout defines it.
                if (!TextUtils.isEmpty(title)) {
                    mTvTitle.setText(title);
                    mTvTitle.setVisibility(View.VISIBLE);
                }
            }
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mIsCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mIsCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setAdapter(RecyclerView.Adapter adapter) {
            if (adapter != null && mRvOption != null) {
                mRvOption.setAdapter(adapter);

            }
            return this;
        }

        public Select2Dialog create() {
            mMenuDialog = new Select2Dialog(mContext, R.style.dialog_style);
            // A view can have only one parent, so it is detached from a dialog built by an earlier
            // create() before being reused.
            if (mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
            mMenuDialog.setContentView(mView);
            Window window = mMenuDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(com.dalrivio.common.R.style.vecommon_dialog_anim);
            }
            mMenuDialog.setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
            mMenuDialog.setCancelable(mIsCancelable);
            return mMenuDialog;
        }

    }

}
