/*
 * Builds a full-width option sheet anchored to the screen bottom, with rows made from
 * name-and-drawable options. The Builder owns the list's adapter, installs it in the constructor
 * and routes each item click to the listener by position, so the reported index is the option's
 * position in the adapter. create() can be called more than once because it detaches the shared
 * view from any earlier dialog before reusing it.
 */
package com.pelvovik.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.DialogOptionAdapter;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;

import java.util.ArrayList;

public class SelectDialog extends Dialog {

    private SelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private final Context mContext;

        private final View mView;

        private final DialogOptionAdapter mAdapter;

        private boolean mIsCancelable = true;
        private boolean mIsCanceledOnTouchOutside = true;

        private OnClickRenameListener mListener;

        public Builder(@NonNull Context context) {
            mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.dialog_select, null);

            RecyclerView rvOption = mView.findViewById(R.id.rv_option);
            rvOption.setLayoutManager(new WrapContentLinearLayoutManager(
                    context, RecyclerView.VERTICAL, false));
            // The adapter is created once per builder; options passed to setOption go into it, and
            // item clicks arrive with their row position.
            mAdapter = new DialogOptionAdapter();
            rvOption.setAdapter(mAdapter);

            // The listener field is read on each click, so setListener may be called after the
            // constructor; clicks before any listener is set are ignored.
            mAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, model) -> {
                if (mListener != null) {
                    mListener.onSelect(position);
                }
            });
        }

        /**
         * Options are handed to the adapter's addAll, and their order decides the position index
         * later passed to onSelect.
         */
        public Builder setOption(ArrayList<SelectOption> options) {
            mAdapter.addAll(options);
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

        public Builder setListener(OnClickRenameListener listener) {
            mListener = listener;
            return this;
        }

        public SelectDialog create() {
            SelectDialog dialog = new SelectDialog(mContext, R.style.dialog_style);
            // A view can only have one parent, so it is removed from a dialog built earlier before
            // becoming this one's content.
            if (mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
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

    public interface OnClickRenameListener {
        /***
         *
         * @param pos index of the clicked option
         */
        void onSelect(int pos);
    }

    /**
     * Holds one row: the label text and the icon drawable, both public and mutable.
     */
    public static class SelectOption {

        public String name;

        public Drawable drawable;

        public SelectOption(String name, Drawable drawable) {
            this.name = name;
            this.drawable = drawable;
        }
    }

}
