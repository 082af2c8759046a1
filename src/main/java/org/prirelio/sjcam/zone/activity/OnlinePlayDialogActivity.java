/*
 * Streams the video named by the "url" intent extra with ExoPlayer and can save that same file to
 * local storage. onCreate binds the views, reads the url, builds and prepares the player, then
 * wires the buttons. The url field feeds both the player and the download task, so it must be read
 * before initPlay and before any click. A download click hides both buttons and shows the progress
 * bar. The SDownloadManager listener then either closes the screen on success or restores the
 * buttons on error. The player lives until onDestroy releases it.
 */
package org.prirelio.sjcam.zone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.camera.download.SDownloadManager;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.view.progressbar.OvalHorizontalPb;

public class OnlinePlayDialogActivity extends Activity implements Player.Listener {
    PlayerView playerview;

    ProgressBar mOnlinePbLoading;
    TextView mVideoDown;
    TextView mVideoCancel;
    OvalHorizontalPb mDownPbProgress;
    //当前播放的地址
    private String url;

    /**
     * Built in initPlay and released in onDestroy; the activity registers itself as its listener
     * so the end-of-playback handling in onPlaybackStateChanged applies.
     */
    private ExoPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_online_play);
        mOnlinePbLoading = (ProgressBar) findViewById(R.id.online_pb_loading);
        mVideoDown = (TextView) findViewById(R.id.video_down);
        mVideoCancel = (TextView) findViewById(R.id.video_cancel);
        mDownPbProgress = (OvalHorizontalPb) findViewById(R.id.down_pb_progress);
        playerview = (PlayerView) findViewById(R.id.playerview);
        url = getIntent().getStringExtra("url");
        initPlay();
        initEvent();
        // The loading spinner is hidden as soon as setup returns, not on a player state change, so
        // it does not track buffering.
        mOnlinePbLoading.setVisibility(View.GONE);
    }

    private void initPlay() {
        mPlayer = new ExoPlayer.Builder(this).build();

        playerview.requestFocus();
        playerview.setPlayer(mPlayer);
        mPlayer.addListener(this);
        // With playWhenReady set before prepare, playback begins by itself once enough media is
        // buffered.
        mPlayer.setPlayWhenReady(true);
        MediaItem mediaItem = MediaItem.fromUri(url);
        mPlayer.setMediaItem(mediaItem);
        mPlayer.prepare();
    }

    private void initEvent() {
        mVideoCancel.setOnClickListener(v -> {
            onBackPressed();
        });
        // Each click resets the bar to zero and hides both buttons, so no second task or close can
        // start while a download runs. Cancel comes back in onSDownloadFinish just before the
        // screen closes, and both buttons come back in onDownloadError.
        mVideoDown.setOnClickListener(v -> {
            mDownPbProgress.setProgress(0);
            mVideoCancel.setVisibility(View.GONE);
            mVideoDown.setVisibility(View.GONE);
            mDownPbProgress.setVisibility(View.VISIBLE);

            // The manager and its listener are made once, on the first click, and kept in the
            // field, so a retry after an error adds a new task to the same manager.
            if (mDownloadManager == null) {
                mDownloadManager = new SDownloadManager();

                mDownloadManager.setDownloadListener(new SDownloadManager.OnSDownloadListener() {

                    @Override
                    public void onStartDownload(long size) {
                    }

                    @Override
                    public void onSDownload(int task, int loop, int download) {
                        // A reported 0 is drawn as 1 so the bar shows visible progress from the
                        // first report; other values pass through unchanged, e.g. 37 stays 37.
                        mDownPbProgress.setProgress(download == 0 ? 1 : download);
                    }

                    @Override
                    public void onSDownloadFinish(String path) {
                        ToastUtils.show(OnlinePlayDialogActivity.this, R.string.downloaded, Toast.LENGTH_SHORT);
                        mDownPbProgress.setVisibility(View.GONE);
                        mDownPbProgress.setProgress(0);
                        mVideoCancel.setVisibility(View.VISIBLE);
                        // After success the screen closes through onBackPressed, and onDestroy
                        // then releases the player.
                        onBackPressed();
                    }

                    @Override
                    public void onAllDownloadFinish(int successed, int fail, int total) {
                    }

                    @Override
                    public void onDownloadError(String err) {
                        ToastUtils.showShort(AppInit.getContext(), err);
                        mDownPbProgress.setVisibility(View.GONE);
                        mDownPbProgress.setProgress(0);
                        mVideoDown.setVisibility(View.VISIBLE);
                        mVideoCancel.setVisibility(View.VISIBLE);
                    }
                });
            }
            // The target is the directory from FileUtils.getSdPath plus the url's last path part
            // with its leading slash, e.g. ".../v/clip.mp4" appends "/clip.mp4"; the url must
            // contain "/" or substring(-1) throws.
            mDownloadManager.addTask(url, FileUtils.getSdPath("SJCAM/fun") + url.substring(url.lastIndexOf("/")));
        });
    }

    private SDownloadManager mDownloadManager;


    @Override
    protected void onResume() {
        super.onResume();
        // Opens a statistics session keyed by this class; onPause closes it, so each visible
        // period is counted.
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayer.release();
    }





    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackStateChanged(int state) {
        Player.Listener.super.onPlaybackStateChanged(state);
        // At the end the player seeks back to the start and pauses, leaving it ready so pressing
        // play replays from zero instead of staying ended.
        if (state == Player.STATE_ENDED) {
            mPlayer.seekTo(0);
            mPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
