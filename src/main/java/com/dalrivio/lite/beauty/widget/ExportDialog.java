/*
 * Lets the user pick an export resolution from a fixed list, and reports it as an integer when the
 * export button is tapped. The Builder inflates the view and tracks the chosen size as the seek
 * bar moves. create wraps that same view in a centered dialog. A listener must be set for taps to
 * be reported.
 */
package com.dalrivio.lite.beauty.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.lite.R;
import com.pelvovik.ui.edit.ListSeekBarView;

import java.util.ArrayList;

/**
 * 导出分辨率
 */
public class ExportDialog extends Dialog {

    private ExportDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Selected size. 0 stands for the original option and is the default, matching the seek
         * bar's initial index 0.
         */
        private int mSize = 0;
        private final View mView;
        private OnExportListener mListener;

        public Builder(Context context) {
            mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.veliteuisdk_dialog_export_size, null);
            View btnBack = mView.findViewById(R.id.btn_export);
            // The tap only forwards mSize; nothing here dismisses the dialog.
            btnBack.setOnClickListener(v -> {
                if (mListener != null)
                    mListener.onSize(mSize);

            });
            initView();
        }

        private void initView() {
            ArrayList<String> nameArray = new ArrayList<>();
            nameArray.add(mContext.getString(com.dalrivio.publik.R.string.proportion_original));
            nameArray.add("480");
            nameArray.add("720");
            nameArray.add("1080");
            nameArray.add("2K");
            ListSeekBarView listSeekBar = mView.findViewById(R.id.lsb_size);
            listSeekBar.setData(nameArray, 0);
            // Maps the selected index to a pixel size: index 1 gives 480, 2 gives 720, 3 gives
            // 1080, and 4 ('2K') gives 2160. Index 0 or any other value falls back to 0.
            listSeekBar.setListener((index, content) -> {
                if (index == 1) {
                    mSize = 480;
                } else if (index == 2) {
                    mSize = 720;
                } else if (index == 3) {
                    mSize = 1080;
                } else if (index == 4) {
                    mSize = 2160;
                } else {
                    mSize = 0;
                }

            });

        }

        public Builder setListener(OnExportListener listener) {
            mListener = listener;
            return this;
        }

        public ExportDialog create() {

            final ExportDialog dialog = new ExportDialog(this.mContext, R.style.velite_dialog_style);
            dialog.setContentView(mView);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // Width is 80% of the screen width, truncated to int; for example, 1080 px gives
                // 864 px.
                window.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.8),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);

            }

            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            return dialog;
        }
    }


    /**
     * 导出分辨率选择回调
     */
    public interface OnExportListener {
        void onSize(int size);
    }
}
