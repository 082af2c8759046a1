/*
 * Builds a full-width action sheet anchored to the screen bottom, with fixed rows for close,
 * export, edit, rename and delete. Each row's click handler passes a fixed index from 0 to 4 to
 * the listener set through the Builder. create() wraps the inflated view in a dialog window
 * aligned to the bottom and uses the menu animation style.
 */
package com.pelvovik.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.pelvovik.R;

public class Select3Dialog extends Dialog {


    private Select3Dialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private final Context mContext;

        private final View mView;

        private boolean mIsCancelable = true;
        private boolean mIsCanceledOnTouchOutside = true;

        private OnClickRenameListener mListener;

        public Builder(@NonNull Context context) {
            mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.dialog_select3, null);
            // Taps call mListener with no null check, so setListener must be called before the
            // dialog is shown. The indices here follow the documented 0 to 4 mapping.
            mView.findViewById(R.id.ivClose).setOnClickListener(v -> mListener.onSelect(0));
            mView.findViewById(R.id.rlExport).setOnClickListener(v -> mListener.onSelect(1));
            mView.findViewById(R.id.rlEdit).setOnClickListener(v -> mListener.onSelect(2));
            mView.findViewById(R.id.rlRename).setOnClickListener(v -> mListener.onSelect(3));
            mView.findViewById(R.id.rlDelete).setOnClickListener(v -> mListener.onSelect(4));
        }

        public Builder setCancelable(boolean cancelable) {
            mIsCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mIsCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setListener(OnClickRenameListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog around the view inflated in the constructor. The window
         * uses full width, content height and bottom gravity, so the sheet sits at the screen
         * bottom.
         */
        public Select3Dialog create() {
            Select3Dialog dialog = new Select3Dialog(mContext, R.style.dialog_style);
            dialog.setContentView(mView);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.vemultitrack_menu_anim);
            }
            dialog.setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
            dialog.setCancelable(mIsCancelable);
            return dialog;
        }
    }

    /**
     * Receives the index of the tapped row; it fires for every row, not only rename.
     */
    public interface OnClickRenameListener {
        /***
         *
         * @param pos 0:close  1:export  2:edit  3:rename  4:delete
         */
        void onSelect(int pos);
    }

}
