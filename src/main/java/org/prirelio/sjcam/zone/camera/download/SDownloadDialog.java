/*
 * Shows a non-cancelable progress dialog for a batch of downloads run by one of two managers:
 * addTask(url, savePath) queues into an SDownloadManager, while addTask with a Context queues into
 * an SDownloadManagerSJ8Pro that the starDownTask methods start. Both managers report back through
 * this dialog's listener methods. These update the bar and the count text while the fragment is
 * added, then pass each event on to the listener given to setOnDownloadListener. The isFinish flag
 * lets the outside listener hear the all-finished event only once per batch, whether it comes from
 * completion, the close button or cancelAllTask. reSet clears that flag and has onStart zero the
 * bar.
 */
package org.prirelio.sjcam.zone.camera.download;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.ui.fragment.home.LocalMediaFragment;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.view.progressbar.OvalHorizontalPb;

/**
 * 使用网络下载工具
 */
public class SDownloadDialog extends AppCompatDialogFragment implements View.OnClickListener, SDownloadManager.OnSDownloadListener {

    private OvalHorizontalPb mProgressBar;
    private TextView mTvTip;
    private SDownloadManager mDownloadManager;
    private SDownloadManagerSJ8Pro mDownloadManagerSJ8Pro;
    private SDownloadManager.OnSDownloadListener mTaskListener;
    /**
     * Set by reSet and consumed by the next onStart, which zeroes the bar once.
     */
    private boolean isReSet;
    /**
     * True between onStart/onResume and onPause; the automatic dismiss on completion happens only
     * while it is set.
     */
    private boolean isVisible;
    private boolean isFinish;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_camera_mediadownload, container);
        mProgressBar = root.findViewById(R.id.pb_progress);
        mTvTip = root.findViewById(R.id.tv_tip);
        View ib = root.findViewById(R.id.ib_close);
        ib.setOnClickListener(this);
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside touches do not dismiss, so the dialog closes only through the
        // close button or a successful finish.
        setCancelable(false);
    }


    @Override
    public void onStart() {
        super.onStart();
        isVisible = true;
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.FILL_PARENT; //宽度设置全屏
        getDialog().getWindow().setAttributes(params);
        // The bar may still be null when reSet runs before the view has been created; the reset
        // then stays pending.
        if (isReSet&&mProgressBar!=null){
            isReSet = false;
            mProgressBar.setProgress(0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }


    @Override
    public void onClick(View v) {
        if (mDownloadManager != null) {
            mDownloadManager.cancelAllTask();
        }
        if (mDownloadManagerSJ8Pro != null) {
            mDownloadManagerSJ8Pro.cancelAllTask();
        }
        // Reports a zero result to the outside listener so it learns the batch ended, unless a
        // finish was already reported.
        if (mTaskListener != null&&!isFinish) {
            mTaskListener.onAllDownloadFinish(0, 0,0);
        }
        isFinish = true;
        dismiss();
    }

    public void addTask(String url, String savePath) {
        if (mDownloadManager == null) {
            mDownloadManager = new SDownloadManager();
            mDownloadManager.setDownloadListener(this);
        }
        mDownloadManager.addTask(url, savePath);
    }


    public void setOnDownloadListener(SDownloadManager.OnSDownloadListener listener) {
        this.mTaskListener = listener;
    }

    @Override
    public void onSDownload(int finishCount, int taskCount, int progress) {
        // Callbacks can arrive after the fragment is removed; getString needs an attached context
        // and would throw otherwise.
        if(isAdded()){
            // A progress of 0 is drawn as 1 and any other value as given, e.g. 0 becomes 1 and 57
            // stays 57.
            mProgressBar.setProgress(progress == 0 ? 1 : progress);
            // With finishCount 2 and taskCount 5 the text ends in "...2/5".
            mTvTip.setText(getString(R.string.downloading) + "..." + finishCount + "/" + taskCount);
        }
        if (mTaskListener != null) {
            mTaskListener.onSDownload(finishCount, taskCount, progress);
        }
    }

    @Override
    public void onSDownloadFinish(@Nullable String savePath) {
        if (mTaskListener != null) {
            LocalMediaFragment.Companion.setDownloadFile(true);
            mTaskListener.onSDownloadFinish(savePath);
        }
    }

    @Override
    public void onAllDownloadFinish(int succCount, int errorCount, int errorCode) {
        Log.e("SDownloadDialog","==================onSDownloadFinish:"+isAdded());
        if(isAdded()){
            // Error code 2 shows the out-of-space message and keeps the dialog open so it can be
            // read; other codes show completion and dismiss only if the dialog is visible.
            mTvTip.setText((errorCode == 2 ? getString(R.string.enospc) : getString(R.string.downloadcompleted)) + "!");
            if(errorCode!=2&&isVisible){
                SDownloadDialog.this.dismiss();
            }
        }
        // Set before forwarding so a later close or cancel does not report the batch a second
        // time.
        if (mTaskListener != null&&!isFinish) {
            isFinish = true;
            mTaskListener.onAllDownloadFinish(succCount, errorCount,errorCode);
        }
    }

    @Override
    public void onDownloadError(String path) {
        ToastUtils.showShort(AppInit.getContext(),path);
    }

    @Override
    public void onStartDownload(long fileLen) {

    }

    /**
     * 重置
     */
    public void reSet() {
        // Only managers that exist are reset; if neither has been created, the flags stay as they
        // are.
        if (mDownloadManager != null) {
            mDownloadManager.reSet();
            isFinish = false;
            isReSet = true;
        }if (mDownloadManagerSJ8Pro != null) {
            mDownloadManagerSJ8Pro.reSet();
            isFinish = false;
            isReSet = true;
        }
    }


    public void addTask(String url, String savePath,Context context) {
        if (mDownloadManagerSJ8Pro == null) {
            mDownloadManagerSJ8Pro = new SDownloadManagerSJ8Pro(context);
            mDownloadManagerSJ8Pro.setDownloadListener(this);
        }
        mDownloadManagerSJ8Pro.addTask(url, savePath);
    }

    public void starDownTask(boolean isReSet){
        // Precondition: addTask(url, savePath, context) must have created the SJ8Pro manager,
        // since this dereferences it without a check.
        mDownloadManagerSJ8Pro.setDownloadListener(this);
        mDownloadManagerSJ8Pro.start(isReSet);
    }

    public void starDownTask(){
        starDownTask(false);
    }
    /**
     * Same cancel and one-time report as the close button, but leaves the dialog showing.
     */
    public void cancelAllTask() {
        if (mDownloadManager != null) {
            mDownloadManager.cancelAllTask();
        }
        if (mDownloadManagerSJ8Pro != null) {
            mDownloadManagerSJ8Pro.cancelAllTask();
        }
        if (mTaskListener != null&&!isFinish) {
            mTaskListener.onAllDownloadFinish(0, 0,0);
        }
        isFinish = true;
    }
}
