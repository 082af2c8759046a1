/*
 * Makes sure a matting model's bin and param files exist locally, then reports their paths. If the
 * asset helper already has the model, native libraries are prepared through SoHelper before
 * success is reported. Otherwise, and only when showDialog is set, the model is downloaded behind
 * a non-cancelable progress dialog whose listener cancels the download. With the model missing and
 * showDialog false, the callback is never called.
 */
package com.dalrivio.matting;

import android.content.Context;

import com.dalrivio.camera.R;
import com.dalrivio.matting.mode.ModelAssetHelper;
import com.dalrivio.matting.so.SoHelper;
import com.pelvovik.ui.LoadingDialog;

public class ModelHelper {
    private ModelAssetHelper modelAssetHelper = new ModelAssetHelper();
    private LoadingDialog mLoadingDialog;
    private Context mContext;

    public void checkModel(Context context, int type, Callback callback, boolean showDialog) {
        // Kept for building the dialog and looking up strings in showLoading.
        mContext = context;
        ModelAssetHelper.IModel model = modelAssetHelper.checkModel(type);
        if (model != null) {
            new SoHelper().prepare(context, new SoHelper.Callback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess(model.getLocalBin(), model.getLocalParam());
                }

                @Override
                public void loading(float value) {

                }

                @Override
                public void failed() {
                    callback.onFailed();
                }
            });
        } else if (showDialog) {
            // Success on this path comes straight from the download, without the SoHelper step.
            modelAssetHelper.startDownload(context, new ModelAssetHelper.Callback() {
                final int MAX = 100;

                @Override
                public void begin() {
                    showLoading(context.getString(R.string.vecamera_downloading) + "0%");
                }

                @Override
                public void failed() {
                    hideLoading();
                    callback.onFailed();
                }

                @Override
                public void progress(float rate) {
                    // rate is a fraction: 0.42 times MAX gives 42, truncated to int, shown as
                    // "42%".
                    showLoading(context.getString(R.string.vecamera_downloading) + (int) (rate * MAX) + "%");
                }

                @Override
                public void complete(String bin, String param) {
                    hideLoading();
                    callback.onSuccess(bin, param);
                }
            });
        }
    }

    public void showLoading(String msg) {
        // Created once and reused across calls; its listener cancels the running download.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(mContext)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setListener(() -> modelAssetHelper.cancel())
                    .create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        // Text is updated even when already showing, so each progress call only changes the
        // message.
        mLoadingDialog.setProgress(msg);
    }

    public void showLoading() {
        showLoading(mContext.getString(R.string.vecamera_downloading));
    }

    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Reports the local paths of the model bin and param files, or failure.
     */
    public interface Callback {

        void onSuccess(String bin, String param);

        void onFailed();
    }
}
