/*
 * Shows a preview of the first media item in a Scene passed through the launching Intent, and on
 * export re-encodes that item through the SDK compressor before returning the output path to the
 * caller. onCreate reads the scene, then initView binds the views, initPlayer attaches playback
 * callbacks and build loads the scene into the player and starts it; initView must run first
 * because initPlayer and build use mPlayer. Export reads bitrate and frame rate from the source,
 * sets up a CompressConfiguration and starts compression. The compress callbacks, a background
 * snapshot task and the main-thread Handler share mBitmap, epdExport and dialog to show and close
 * a progress dialog.
 */
package com.dalrivio.lite.demo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.SdkService;
import com.dalrivio.api.manager.CompressConfiguration;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.api.manager.VideoMetadataRetriever;
import com.dalrivio.lite.api.ICompressVideoCallback;
import com.dalrivio.lite.api.SdkEntry;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.dalrivio.publik.R;
import com.pelvovik.ui.HorizontalProgressDialog;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.SysAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class VideoMD5Activity extends LiteBaseActivity implements
        View.OnClickListener {
    /**
     * Log tag, taken from the class's simple name.
     */
    private static String TAG = VideoMD5Activity.class.getSimpleName();

    /**
     * Scene from the launching Intent; only its first media item is previewed, hashed or
     * compressed.
     */
    private Scene mScene;
    /**
     * Playback position saved in onPause, in the unit that MiscUtils.s2ms returns, which is the
     * same unit as the seek bar; -1 or 0 means nothing to restore.
     */
    private int mLastPlayPostion;
    private PreviewFrameLayout mPflVideoPreview;

    private TextView mTvVideoCurrentPos;
    private TextView mTvVideoDuration;
    private ImageView mIvVideoPlayState;

    private SeekBar mSbPlayControl;

    private VirtualVideoView mPlayer;

    private String videoPath;
    private VirtualVideo mVirtualVideo;
    /**
     * Frame captured at time 0 on a pool thread and shown in the export progress dialog.
     */
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dalrivio.lite.R.layout.velite_activity_video_md5);

        // Without a scene there is nothing to preview, so the activity toasts, finishes and
        // returns before any view or player is set up.
        mScene = getIntent().getParcelableExtra("intent_extra_scene");
        if (mScene == null) {
            onToast(R.string.select_media_hint);
            finish();
            return;
        }
        // Assumes the scene holds at least one media item; only index 0 is used here and in
        // videoExport.
        MediaObject item = mScene.getAllMedia().get(0);
        videoPath = item.getMediaPath();

        initView();
        initPlayer();
        mVirtualVideo = new VirtualVideo();
        // Adding 0.0F makes the division floating point: 1920 by 1080 gives about 1.78, where
        // plain int division would give 1.
        mPflVideoPreview.setAspectRatio(item.getWidth() / (item.getHeight() + 0.0F));

        RelativeLayout rlPreview = (RelativeLayout) findViewById(com.dalrivio.lite.R.id.rlPreview);
        showWatermark(rlPreview);
        // The loading dialog stays up until onPlayerPrepared or onPlayerError cancels it, or until
        // build fails.
        SysAlertDialog.showLoadingDialog(this, com.dalrivio.lite.R.string.veliteuisdk_loading);
        build();

    }

    private void initView() {
        TextView title = (TextView) $(com.dalrivio.lite.R.id.tvTitle);
        title.setText(com.dalrivio.lite.R.string.veliteuisdk_update_md5);
        mPflVideoPreview = (PreviewFrameLayout) $(com.dalrivio.lite.R.id.rlPlayerContainer);
        mTvVideoCurrentPos = (TextView) $(com.dalrivio.lite.R.id.tvEditorCurrentPos);
        mTvVideoDuration = (TextView) $(com.dalrivio.lite.R.id.tvEditorDuration);
        mSbPlayControl = (SeekBar) $(com.dalrivio.lite.R.id.sbEditor);
        mIvVideoPlayState = (ImageView) $(com.dalrivio.lite.R.id.ivPlayerState);
        mPlayer = (VirtualVideoView) $(com.dalrivio.lite.R.id.epvPreview);
        mPflVideoPreview.setClickable(true);
        // The play-state icon and the preview container share one click path in onClick that
        // toggles playback.
        $(com.dalrivio.lite.R.id.ivPlayerState).setOnClickListener(this);
        mPflVideoPreview.setOnClickListener(this);
        $(com.dalrivio.lite.R.id.btnLeft).setOnClickListener(this);
        $(com.dalrivio.lite.R.id.btn_update).setOnClickListener(this);

        mSbPlayControl.setOnSeekBarChangeListener(mOnSeekbarListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Pauses first so the preview is not playing while the export flow started by
        // prepareExport runs.
        if (id == com.dalrivio.lite.R.id.btn_update) {
            pauseVideo();
            prepareExport(1);
        } else if (id == com.dalrivio.lite.R.id.btnLeft) {
            onBackPressed();
        } else if (id == com.dalrivio.lite.R.id.ivPlayerState || id == com.dalrivio.lite.R.id.rlPlayerContainer) {
            if (mPlayer.isPlaying()) {
                pauseVideo();
            } else {
                playVideo();
            }
        }
    }


    private void initPlayer() {
        mPlayer.setOnPlaybackListener(new PlayerControl.PlayerListener() {


            @Override
            public void onPlayerPrepared() {

                // The duration is passed to BaseSdkEntry before the seek bar uses it.
                BaseSdkEntry.setEditDuration(mPlayer.getDuration());
                SysAlertDialog.cancelLoadingDialog();
                // The seek bar maximum and both time labels use the value from s2ms, so seek bar
                // progress is always in that unit; onSeekTo converts it back with ms2s.
                int ss = MiscUtils.s2ms(mPlayer.getDuration());
                mSbPlayControl.setMax(ss);
                mTvVideoDuration.setText(getTime(ss));
                mTvVideoCurrentPos.setText(getTime(0));
                // Runs only after preparation, when the video size is known.
                fixWatermarkRect();

            }

            @Override
            public boolean onPlayerError(final int what, final int extra) {
                // The loading dialog is closed here too, so a failed preview does not leave the
                // spinner up.
                Log.e(TAG, "onPlayerError: " + what + " extra:" + extra);
                SysAlertDialog.cancelLoadingDialog();
                onToast(com.dalrivio.lite.R.string.veliteuisdk_preview_error);
                return false;
            }

            @Override
            public void onPlayerCompletion() {
                onComplete();

            }

            @Override
            public void onGetCurrentPosition(final float time) {
                mIvVideoPlayState.setVisibility(View.INVISIBLE);

                int ss = MiscUtils.s2ms(time);
                mTvVideoCurrentPos.setText(getTime(ss));
                mSbPlayControl.setProgress(ss);

            }
        });

    }

    /**
     * Pauses, clears any earlier content, adds the scene and builds it into the player before
     * playing. If build throws InvalidStateException playback is not started and the loading
     * dialog is closed.
     */
    private void build() {
        pauseVideo();
        mVirtualVideo.reset();
        mVirtualVideo.addScene(mScene);
        try {
            mVirtualVideo.build(mPlayer);
            playVideo();
        } catch (InvalidStateException e) {
            e.printStackTrace();
            SysAlertDialog.cancelLoadingDialog();
        }
    }

    /**
     * Reads the whole file in 1024-byte blocks and returns the MD5 digest as lowercase hex, or
     * null when the path is empty, the file cannot be opened or reading fails.
     */
    private String getFileMD5() {
        if (TextUtils.isEmpty(videoPath)) {
            Log.e(TAG, "路径为空");
            return null;
        }
        FileInputStream fis = null;
        InputStream inputStream = null;
        byte[] baffer = new byte[1024];
        int length = 0;
        MessageDigest mDigest;

        try {
            mDigest = MessageDigest.getInstance("MD5");
            // Content URIs are opened through the ContentResolver and plain paths through
            // FileInputStream; whichever is non-null is read below.
            if (MiscUtils.isUri(videoPath)) {
                try {
                    inputStream = getContentResolver().openInputStream(Uri.parse(videoPath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    fis = new FileInputStream(new File(videoPath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (fis == null && inputStream == null) {
                return null;
            }
            InputStream inputStr = inputStream != null ? inputStream : fis;
            while ((length = inputStr.read(baffer, 0, baffer.length)) != -1) {
                mDigest.update(baffer, 0, length);
            }
            inputStr.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        // Signum 1 keeps the number non-negative. toString(16) drops leading zeros, so a digest
        // whose first byte is 0x0a gives 31 hex digits, not 32.
        BigInteger bi = new BigInteger(1, mDigest.digest());
        return bi.toString(16);
    }


    /**
     * progress is in seek-bar units; it is converted with ms2s for the player, while the label is
     * formatted from the unconverted value.
     */
    private void onSeekTo(int progress) {
        mPlayer.seekTo(MiscUtils.ms2s(progress));

        mTvVideoCurrentPos.setText(getTime(progress));
    }

    /**
     * On completion the player and seek bar go back to 0 and the play icon is shown, so the next
     * tap starts again from the beginning.
     */
    private void onComplete() {
        onSeekTo(0);
        mSbPlayControl.setProgress(0);
        mIvVideoPlayState.setImageResource(com.dalrivio.lite.R.drawable.veliteuisdk_btn_play);
        mIvVideoPlayState.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the position saved in onPause once, then sets -1 so later resumes do not seek
        // again. A saved 0 skips the seek.
        if (mLastPlayPostion > 0) {
            if (mPlayer != null) {
                onSeekTo(mLastPlayPostion);
            }
            mLastPlayPostion = -1;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            // Saves the position before pausing so onResume can seek back to it.
            mLastPlayPostion = MiscUtils.s2ms(mPlayer.getCurrentPosition());
            pauseVideo();
        }
    }

    @Override
    public void onBackPressed() {
        showCancelEditDialog();
    }

    @Override
    protected void onDestroy() {


        // The player and VirtualVideo are released and set to null before super.onDestroy; the
        // null checks in onPause and onResume depend on this.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.cleanUp();
            mPlayer = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        super.onDestroy();
    }

    private void playVideo() {
        mPlayer.start();
        // The fade-out animation hides the play icon while playback runs; pauseVideo shows it
        // again.
        mIvVideoPlayState.setAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), com.dalrivio.lite.R.anim.veliteuisdk_fade_out));
        mIvVideoPlayState.setVisibility(View.INVISIBLE);
    }

    private void pauseVideo() {
        // pause is called only while playing, but the icon is reset to the play image in every
        // case.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        mIvVideoPlayState.setImageResource(com.dalrivio.lite.R.drawable.veliteuisdk_btn_play);
        mIvVideoPlayState.setVisibility(View.VISIBLE);
    }

    @Override
    public ExportConfiguration getExportConfig() {
        return SdkEntry.getSdkService().getExportConfig();
    }

    /**
     * Export progress dialog, created once by the SNAPSHOT message and set back to null when
     * compression ends.
     */
    private HorizontalProgressDialog epdExport = null;
    private Dialog dialog = null;//标准取消对话框
    /**
     * Bound to the main Looper so the progress dialog is built on the UI thread even though the
     * SNAPSHOT message is sent from a pool thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SNAPSHOT) {
                // The null check means a repeated SNAPSHOT message only re-adds the keep-screen-on
                // flag instead of opening a second dialog.
                if (epdExport == null) {
                    epdExport = SysAlertDialog
                            .showHoriProgressDialog(VideoMD5Activity.this,
                                    getResources().getString(R.string.exporting_md5),
                                    false, true, new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                        }
                                    });
                    epdExport.setBitmap(mBitmap);
                    epdExport.setCanceledOnTouchOutside(false);
                    // Tapping cancel opens a confirmation; only the yes button calls
                    // SdkEntry.cancelCompressVideo, and only while the progress dialog still
                    // exists.
                    epdExport.setOnCancelClickListener(() -> {
                        dialog = SysAlertDialog.showAlertDialog(VideoMD5Activity.this, "",
                                getString(R.string.cancel_export),
                                getString(com.dalrivio.lite.R.string.veliteuisdk_no), (dialog, which) -> {
                                }, getString(com.dalrivio.lite.R.string.veliteuisdk_yes), (dialog, which) -> {
                                    if (epdExport != null) {
                                        SdkEntry.cancelCompressVideo();

                                    }
                                });
                    });


                }
                // The screen stays on during export; onCompressError clears the flag.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    };
    /**
     * Message code that the pool thread sends once the snapshot bitmap is ready.
     */
    private final static int SNAPSHOT = 100;

    @Override
    public void onExportVideo() {
        videoExport();
    }

    private void videoExport() {

        //获取原视频信息
        MediaObject item = mScene.getAllMedia().get(0);
        VideoMetadataRetriever mediaRetriever = new VideoMetadataRetriever();
        mediaRetriever.setDataSource(item.getMediaPath());
        // The string for metadata key 1 is parsed as an integer and divided by one million:
        // "4000000" gives vr = 4.0. An empty value gives 0.
        String videoBitrate = mediaRetriever
                .extractMetadata(1);

        float vr = TextUtils.isEmpty(videoBitrate) ? 0 : Integer.parseInt(videoBitrate) / 1000.f / 1000.f;
        String videoFrameRate = mediaRetriever
                .extractMetadata(4);
        // Metadata key 4 is parsed as a float and rounded: "29.97" gives 30, and an empty value
        // gives 0.
        int frameRate = TextUtils.isEmpty(videoFrameRate) ? 0 : Math.round(Float.parseFloat(videoFrameRate));

        SdkService sdkService = BaseSdkEntry.getSdkService();

        // The compress configuration is set only when the SDK service exists. Hardware coding is
        // off, and the source width and height are kept.
        if (sdkService != null) {
            CompressConfiguration.Builder builder = new CompressConfiguration.Builder()
                    .enableHWCode(false)
                    .setVideoSize(item.getWidth(), item.getHeight())
                    .setSavePath(PathUtils.getVEDCIM());
            // Bitrate and frame rate are set only when positive, so missing metadata leaves those
            // builder settings at their defaults; with vr = 4.0 the bitrate passed is 4.01.
            if (vr > 0) {
                builder.setBitRate(vr+0.01f);
            }
            if (frameRate > 0) {
                builder.setFrameRate(frameRate);
            }
            sdkService.initCompressConfiguration(builder.get());
        }

        SdkEntry.onCompressVideo(this, mScene.getAllMedia().get(0).getMediaPath(),
                new ICompressVideoCallback() {
                    @Override
                    public void onCompressStart() {
                        // The bitmap is sized from the player's video dimensions and filled with a
                        // snapshot at time 0 off the main thread. The dialog is requested only if
                        // the snapshot succeeds, and any SNAPSHOT message still queued is removed
                        // first so one is pending at most.
                        ThreadPoolUtils.executeEx(() -> {
                            mBitmap = Bitmap.createBitmap(mPlayer.getVideoWidth(),
                                    mPlayer.getVideoHeight(), Bitmap.Config.ARGB_8888);
                            boolean snapshot = mVirtualVideo.getSnapshot(VideoMD5Activity.this, 0, mBitmap, true);
                            if (snapshot) {
                                mHandler.removeMessages(SNAPSHOT);
                                mHandler.sendEmptyMessage(SNAPSHOT);
                            }
                        });




                    }

                    @Override
                    public void onProgress(int p1, int p2) {

                        // Progress before the dialog exists is dropped. p1 becomes the progress
                        // and p2 the maximum.
                        if (epdExport != null) {
                            epdExport.setProgress(p1);
                            epdExport.setMax(p2);
                        }

                    }

                    @Override
                    public void onCompressError(String errStr) {
                        // Removing a pending SNAPSHOT message keeps the dialog from opening after
                        // the error; the screen flag and both dialogs are then cleared.
                        mHandler.removeMessages(SNAPSHOT);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        if (epdExport != null) {
                            epdExport.dismiss();
                            epdExport = null;

                        }

                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }

                    @Override
                    public void onCompressComplete(String output) {
                        // Both dialogs are closed before the output path is returned as the
                        // "edit_result" extra with RESULT_OK and the activity finishes.
                        if (epdExport != null) {
                            epdExport.dismiss();
                            epdExport = null;
                        }

                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        onToast("导出成功");
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("edit_result", output);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                });

    }

    private SeekBar.OnSeekBarChangeListener mOnSeekbarListener = new SeekBar.OnSeekBarChangeListener() {
        // Remembers whether playback was running when the drag began, so onStopTrackingTouch
        // resumes only in that case.
        private boolean IsPlayingOnSeek;

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
            if (IsPlayingOnSeek) {
                playVideo();
            }
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
            if (mPlayer.isPlaying()) {
                pauseVideo();
                IsPlayingOnSeek = true;
            } else {
                IsPlayingOnSeek = false;
            }
        }

        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress,
                                      final boolean fromUser) {
            // Only drags by the user seek; progress set in code from onGetCurrentPosition or
            // onComplete passes fromUser false and does not seek again.
            if (fromUser) {
                onSeekTo(progress);
            }
        }
    };


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When focus comes back, playback is left as it is; playVideo or pauseVideo is called
        // again to match the play-state icon to it.
        if (hasFocus) {
            if (mPlayer.isPlaying()) {
                playVideo();
            } else {
                pauseVideo();
            }
        }
    }


}
