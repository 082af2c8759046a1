/*
 * Builds a rename dialog through its Builder. The Builder constructor inflates one of two layouts
 * depending on isSc and wires the confirm and close buttons to the listener. setName pre-fills the
 * text field, and setListener registers the callbacks. create wraps the inflated view in a dialog
 * with a transparent background, a width that depends on isSc, vertical centring and an enter/exit
 * animation. The buttons only report to the listener and never dismiss the dialog themselves, so
 * closing it is up to the caller.
 */
package com.pelvovik.demo.draft;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.StyleRes;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;

public class DraftRenameDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create.
     */
    private DraftRenameDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public interface OnClickRenameListener {
        void changeName(String name);

        void cancel();
    }

    public static class Builder {
        private final Context mContext;
        private final View mView;
        private EditText mEtName;
        /**
         * Chooses both the inflated layout and, in create, a full-width or 80%-width window.
         */
        private boolean isSc = false;
        private OnClickRenameListener mListener;

        public Builder(Context context, boolean isSc) {

            mContext = context;
            this.isSc = isSc;

            if (isSc) {
                mView = LayoutInflater.from(context).inflate(R.layout.dialog_draft_rename_new, null);
            } else {
                mView = LayoutInflater.from(context).inflate(R.layout.dialog_draft_rename, null);
            }

            // Must follow the inflation above; setName depends on mEtName, which is looked up
            // here.
            initView();
        }

        private void initView() {
            mEtName = mView.findViewById(R.id.etName);

            mView.findViewById(R.id.btnSure).setOnClickListener((v) -> {

                String trim = mEtName.getText().toString();
                // Empty input is ignored: the tap does nothing and the dialog stays open with the
                // keyboard up.
                if (TextUtils.isEmpty(trim)) {
                    return;
                }

                // The keyboard is hidden before the callback, so it is gone even if the listener
                // dismisses the dialog.
                InputUtls.hideKeyboard(mEtName);
                // With no listener set, a confirm tap only hides the keyboard.
                if (mListener != null) {
                    mListener.changeName(trim);
                }
            });
            mView.findViewById(R.id.btnClose).setOnClickListener((v) -> {
                if (mListener != null) {
                    mListener.cancel();
                }
            });
        }

        public Builder setName(String name) {
            mEtName.setText(name);
            return this;
        }

        public Builder setListener(OnClickRenameListener listener) {
            mListener = listener;
            return this;
        }

        public DraftRenameDialog create() {
            DraftRenameDialog dialog = new DraftRenameDialog(mContext, R.style.dialog_style);
            dialog.setContentView(mView);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);

                if (isSc) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    // Width is 80% of the screen; for example, 1080 px wide gives (int)(1080 *
                    // 0.8) = 864 px.
                    window.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
                }


                window.setGravity(Gravity.CENTER_VERTICAL);
                window.setWindowAnimations(com.dalrivio.common.R.style.vecommon_dialog_anim);
            }
            // A tap outside or the back key cancels the dialog without calling listener.cancel,
            // which only the close button triggers.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            return dialog;
        }
    }
}
