/*
 * Builds a rename dialog whose confirm and close buttons report to a listener. The Builder
 * inflates the layout once and wires both buttons. create() builds the dialog, sizes its window
 * and enables cancelling. The Builder keeps no reference to the dialog and never dismisses it, so
 * closing it after a callback is up to the caller.
 */
package com.pelvovik.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

public class RenameDialog extends Dialog {

    /**
     * The constructor is private, so instances come only from Builder.create().
     */
    private RenameDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface OnClickRenameListener {
        void changeName(String data);

        void cancel();
    }

    public static class Builder {
        private final Context mContext;
        private final View mView;
        private OnClickRenameListener mListener;
        private EditText mEtName;
        private Button mBtnSure;

        public Builder(Context context) {
            this.mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.dialog_rename, null);
            initView();
        }

        private void initView() {
            mEtName = (EditText) mView.findViewById(R.id.etName);
            mBtnSure = (Button) mView.findViewById(R.id.btnSure);
            mBtnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String data = mEtName.getText().toString();
                    // Only empty text is rejected. A name made only of spaces still reaches
                    // changeName unchanged.
                    if (TextUtils.isEmpty(data))
                        return;
                    if (mListener != null)
                        mListener.changeName(data);
                }
            });

            // Close reports cancel() to the listener, but the dialog stays open unless the
            // listener dismisses it.
            mView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.cancel();
                }
            });
        }

        /**
         * 设置名字
         *
         * @param name name
         */
        public Builder setName(String name) {
            // The field is already bound by initView() in the constructor, so this works at any
            // point before or after create().
            mEtName.setText(name);
            return this;
        }

        /**
         * 监听取消视图
         *
         * @param listener listener
         */
        public Builder setListener(OnClickRenameListener listener) {
            mListener = listener;
            return this;
        }

        public RenameDialog create() {
            RenameDialog mDialog = new RenameDialog(mContext, R.style.dialog_style);
            mDialog.setContentView(mView);

            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // The width is 80% of the display width, so a 1080 px screen gives 864 px; the
                // height wraps the content.
                window.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER_VERTICAL);
                window.setWindowAnimations(com.dalrivio.common.R.style.vecommon_dialog_anim);
            }

            // Back-key and outside-touch dismissals do not call the listener's cancel(), because
            // no link to it is set up here.
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setCancelable(true);
            return mDialog;
        }
    }
}
