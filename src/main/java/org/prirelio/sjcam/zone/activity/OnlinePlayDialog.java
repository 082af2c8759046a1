/*
 * Shows a remote video in a full-width, non-cancelable dialog and lets the user save the file
 * locally with a progress bar. onAttach keeps the host, which must be a CameraControlActivity, and
 * onCreateView binds the views, wires the listeners and readies the player. play(url) keeps the
 * url for downloading and starts the stream once the view exists. The dialog closes on the cancel
 * button or any non-zero player status, and each dismissal runs the host's onResume.
 */
package org.prirelio.sjcam.zone.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.camera.SStreamPlayer;
import org.prirelio.sjcam.zone.camera.download.SDownloadManager;
import org.prirelio.sjcam.zone.ui.activity.camerControl.CameraControlActivity;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.view.progressbar.OvalHorizontalPb;

public class OnlinePlayDialog extends AppCompatDialogFragment {

    private CameraControlActivity mControlActivity;
    SStreamPlayer mOnlineSsVideo;
    TextView mVideoCancel;
    TextView mVideoDown;
    OvalHorizontalPb mDownPbProgress;
    private SDownloadManager mDownloadManager;
    private String url;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_dialog_online_play, container);

        mVideoDown = view.findViewById(R.id.video_down);
        mVideoCancel = view.findViewById(R.id.video_cancel);
        mDownPbProgress = view.findViewById(R.id.down_pb_progress);
        // The layout, shared with OnlinePlayDialogActivity's own player, holds this player hidden.
        mOnlineSsVideo = view.findViewById(R.id.ss_video);
        mOnlineSsVideo.setVisibility(View.VISIBLE);
        initEvent();

        // Marks the player visible, so that play() starts it.
        mOnlineSsVideo.onStart();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the dialog; only the cancel button or a
        // non-zero player status does.
        setCancelable(false);

    }

    @Override
    public void onStart() {
        super.onStart();

        // Set in onStart, when the dialog window exists, so the dialog spans the screen width; the
        // download bar is reset each time it is shown.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(lp);
        if (null != mDownPbProgress) {
            mDownPbProgress.setProgress(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops on both pause and stop, and nothing here restarts it, so play(url) must
        // be called again after the fragment returns.
        mOnlineSsVideo.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        mOnlineSsVideo.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void play(String url) {
        this.url = url;
        // Before onCreateView the player is null: the url is kept for the download button, but
        // nothing plays until play is called again.
        if (null != mOnlineSsVideo) mOnlineSsVideo.play(url);
    }

    private void initEvent() {
        mOnlineSsVideo.addPalyerEvent(status -> {
            // Status 0 is ignored; any other value closes the dialog.
            if (status != 0) {
                dismiss();
            }
        });
        mVideoCancel.setOnClickListener(v -> {
            dismiss();
        });

        mVideoDown.setOnClickListener(v -> {
            mDownPbProgress.setProgress(0);
            mDownPbProgress.setVisibility(View.VISIBLE);
            // The manager and its listener are created on the first tap and reused, so later taps
            // add tasks to the same manager.
            if (null == mDownloadManager) {
                mDownloadManager = new SDownloadManager();
                mDownloadManager.setDownloadListener(new SDownloadManager.OnSDownloadListener() {
                    @Override
                    public void onStartDownload(long length) {
                    }

                    @Override
                    public void onSDownload(int preNum, int curNum, int progress) {
                        // A reported 0 is shown as 1.
                        mDownPbProgress.setProgress(progress == 0 ? 1 : progress);
                    }

                    @Override
                    public void onSDownloadFinish(String filePath) {
                        // Finish and error both hide and reset the bar; error also shows its
                        // message as a toast.
                        mDownPbProgress.setVisibility(View.GONE);
                        mDownPbProgress.setProgress(0);
                    }

                    @Override
                    public void onDownloadError(String msg) {
                        ToastUtils.showShort(AppInit.getContext(), msg);
                        mDownPbProgress.setVisibility(View.GONE);
                        mDownPbProgress.setProgress(0);
                    }

                    @Override
                    public void onAllDownloadFinish(int curNum, int successNum, int failNum) {
                    }
                });
            }
            // Saves under the "SJCAM/fun" folder using the url's last path segment with its slash,
            // e.g. ".../A001.MP4" becomes getSdPath("SJCAM/fun") + "/A001.MP4".
            mDownloadManager.addTask(url, FileUtils.getSdPath("SJCAM/fun") + url.substring(url.lastIndexOf("/")));

        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs the host activity's onResume directly whenever the dialog closes.
        mControlActivity.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a CameraControlActivity.
        mControlActivity = (CameraControlActivity) context;
    }
}
