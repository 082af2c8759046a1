/*
 * Plays a video, or an audio file, handed over by an intent, and offers publishing and sharing of
 * it. onCreate fills mList from a VIEW intent's data, from a single ACTION_PATH extra (sent to
 * mAudioPath instead when its MIME type is audio) or from a PARAM_LIST_PATH list, and finishes
 * when nothing playable is left. Once read-storage permission is granted or not needed, reload
 * makes one Scene per entry plus optional music and builds them into the view; the player
 * listener's prepared callback then calls prepare, which sizes the seek bar and starts playback.
 * playVideo and pauseVideo keep the play-state icon in step with the player, and onPause and
 * onResume carry the position across through mLastPlayPostion.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dalrivio.publik.VideoPreviewActivity;
import com.dalrivio.publik.utils.RUtils;
import com.pelvovik.utils.helper.ShareHelper;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.Scene;
import com.alvaza.utils.Log;
import com.dalrivio.base.BaseActivity;
import com.dalrivio.helper.DateTimeUtils;
import com.dalrivio.helper.UriUtils;
import com.dalrivio.helper.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.BarUtils;
import org.prirelio.sjcam.zone.utils.CountryUtils;

/**
 * 功能：视频分享
 */
public class SShareVideoActivity extends BaseActivity {

    /**
     * Request code checked in onRequestPermissionsResult; results with any other code go to the
     * superclass.
     */
    private static final int REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS = 1;
    private TextView mTvVideoCurrentPos;// 视频播放的当前位置
    private TextView mTvVideoDuration; // 视频播放的总时长
    private SeekBar mSbPlayControl;// seekbar
    private ImageView mIvVideoPlayState;//播放状态
    private VirtualVideoView mVirtualVideoView;// 播放控制器
    /**
     * Set only when the ACTION_PATH extra is audio; mList then stays empty, and reload adds this
     * path as music rather than as a scene.
     */
    private String mAudioPath;//音频预览
    public static final String ACTION_PATH = "action_path";
    public static final String PARAM_LIST_PATH = "param_list_path";
    /**
     * Paths or URI strings, each becoming its own Scene in reload; null when the PARAM_LIST_PATH
     * extra is absent, which onCreate treats like an empty list.
     */
    private List<String> mList;

    /**
     * Player position saved by onPause, with -1 meaning nothing to restore; onResume resumes only
     * when it is above 0.
     */
    private float mLastPlayPostion;
    /**
     * Static, so setPreView can be called before launching; it stays set across instances until
     * onBackPressed clears it.
     */
    private static boolean isPreView = false;
    private ImageView mIvAudioThumb;
    /**
     * The ACTION_PATH extra, used by publish, share and the preview-mode delete; null for VIEW
     * intents and list launches.
     */
    private String mPath;
    private ShareHelper mShareHelper;
    private VirtualVideo mVirtualVideo;

    public static void gotoPlay(Context context, String path) {
        Intent intent = new Intent(context, SShareVideoActivity.class);
        intent.putExtra(ACTION_PATH, path);
        context.startActivity(intent);
    }

    public static void setPreView(boolean preView) {
        isPreView = preView;
    }

    /**
     * This overload starts VideoPreviewActivity, not this class, and adds FLAG_ACTIVITY_NEW_TASK
     * so a non-activity context can start it.
     */
    public static void gotoPlay(Context context, ArrayList<String> list) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putStringArrayListExtra(PARAM_LIST_PATH, list);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Lowercases the MIME type first, so "Audio/..." also counts as audio.
     */
    private boolean isAudio(String file) {
        return FileUtils.getMimeType(file).toLowerCase().startsWith("audio");
    }

    ExtButton btnLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStrActivityPageName = getString(R.string.last_tag);
        setContentView(R.layout.activity_share_video);
        showTipDialog(getString(R.string.album_save_tip), getString(R.string.album_save_success));
        btnLeft = (ExtButton) findViewById(R.id.btnLeft);
        initStatusBar();
        mShareHelper = new ShareHelper(this);

        Intent intent = getIntent();
        mIvAudioThumb = $(R.id.ivAudioThumb);
        // A file-scheme URI is stored as a plain path and any other scheme as the whole URI
        // string; null data leaves the list empty, so the check below finishes the activity.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            mList = new ArrayList<>();
            if (uri != null) {
                String host = uri.getScheme();
                if ("file".equalsIgnoreCase(host)) {
                    mList.add(uri.getPath());
                } else {
                    mList.add(uri.toString());
                }
            }
        } else {
            mPath = intent.getStringExtra(ACTION_PATH);
            if (!TextUtils.isEmpty(mPath)) {
                boolean audio;
                mList = new ArrayList<>();
                audio = isAudio(mPath);
                // A URI string may not yield an audio MIME type by itself, so the check is
                // repeated on the path UriUtils resolves from it.
                if (!audio && RUtils.isUri(mPath)) {
                    audio = isAudio(UriUtils.getAbsolutePath(this, Uri.parse(mPath)));
                }
                if (audio) {
                    mAudioPath = mPath;
                    mIvAudioThumb.setVisibility(View.VISIBLE);
                } else
                    mList.add(mPath);
            } else
                mList = intent.getStringArrayListExtra(PARAM_LIST_PATH);
        }
        mTvVideoCurrentPos = (TextView) findViewById(R.id.tvEditorCurrentPos);
        mTvVideoDuration = (TextView) findViewById(R.id.tvEditorDuration);
        mSbPlayControl = (SeekBar) findViewById(R.id.sbEditor);
        mIvVideoPlayState = (ImageView) findViewById(R.id.ivPlayerState);
        mVirtualVideoView = (VirtualVideoView) findViewById(R.id.vvPriview);
        btnLeft.setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.tvTitle)).setText(mStrActivityPageName);
        mSbPlayControl.setOnSeekBarChangeListener(mOnSeekbarListener);
        // Temporary range; prepare replaces it with the player duration once playback is prepared.
        mSbPlayControl.setMax(100);

        mLastPlayPostion = -1;
        // Finishes only when there are neither list entries nor an audio path, so an audio-only
        // launch goes on with an empty but non-null list.
        if (mList == null || mList.isEmpty()) {
            if (TextUtils.isEmpty(mAudioPath)) {
                finish();
                return;
            }
        }
        // The share helper gets the audio path when there is one, otherwise the first list entry.
        mShareHelper.init(!TextUtils.isEmpty(mAudioPath) ? mAudioPath : mList.get(0));

        // Preview mode hides the whole share area.
        findViewById(R.id.shareLayout).setVisibility(isPreView ? View.GONE : View.VISIBLE);
        // In the China area the shareDy entry and the platform row are shown; elsewhere only the
        // shareSys entry is shown.
        if (CountryUtils.isChinaArea()) {
            findViewById(R.id.shareDy).setVisibility(View.VISIBLE);
            findViewById(R.id.share_platform_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.shareSys).setVisibility(View.VISIBLE);
            findViewById(R.id.share_platform_layout).setVisibility(View.GONE);
        }
        findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes mPath, which is null when the activity was opened through a VIEW intent
                // or a list.
                SPublishContentActivity.open(SShareVideoActivity.this, mPath, 1);
                finish();
            }
        });

        mVirtualVideo = new VirtualVideo();
        initPlayer();

        List<String> pers = new ArrayList<String>();
        // On Android 13 and above with a target API of 33 or more, no storage permission is
        // requested; otherwise READ_EXTERNAL_STORAGE is requested only if not yet granted. Either
        // way, reload runs here or after a full grant.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && CoreUtils.getAppTargetApi() >= 33)) {
            //不加
        } else {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                pers.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        if (!pers.isEmpty()) {
            String[] ps = new String[pers.size()];
            pers.toArray(ps);
            requestPermissions(ps, REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS);
        } else
            reload();
    }

    /**
     * The dialog is created fresh on each call, so it is not yet showing and the call ends up
     * showing it; the OK button only dismisses it.
     */
    private void showTipDialog(String tip, String des) {
        AlertDialog temp = new AlertDialog.Builder(this).setTitle(tip).setMessage(des)
                .setPositiveButton(getString(R.string.sure), (dialog, which) -> {
                    dialog.dismiss();
                }).create();
        if (temp != null && temp.isShowing()) {
            temp.dismiss();
        } else if (temp != null) {
            temp.show();
        }
    }

    /**
     * init the statusBar
     */
    private void initStatusBar() {
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS == requestCode) {
            // One denied permission is enough to toast an error and finish; reload runs only when
            // every permission was granted.
            for (int i = 0; i < permissions.length; i++) {
                if (PackageManager.PERMISSION_GRANTED != grantResults[i]) {
                    onToast(com.dalrivio.camera.R.string.permission_external_storage_error);
                    finish();
                    return;
                }
            }
            reload();
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Rebuilds playback from scratch: pause, reset, one Scene per list entry, optional music, then
     * build into the view.
     */
    private void reload() {
        pauseVideo();
        mVirtualVideo.reset();
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            Scene scene = VirtualVideo.createScene();
            // An entry that throws InvalidArgumentException is skipped, so the remaining entries
            // still play.
            try {
                scene.addMedia(mList.get(i));
                mVirtualVideo.addScene(scene);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }

        // Music is added for an existing file, or for any non-empty string RUtils treats as a URI
        // without a file check.
        if (FileUtils.isExist(mAudioPath) || (!TextUtils.isEmpty(mAudioPath) && RUtils.isUri(mAudioPath))) {
            try {
                mVirtualVideo.addMusic(VirtualVideo.createMusic(mAudioPath));
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }

        // A build failure is logged and shown as a play-error toast; the activity stays open.
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
            onToast(R.string.app_play_error);
        }
    }

    /**
     * init player
     */
    private void initPlayer() {
        mVirtualVideoView.setPreviewAspectRatio(0);

        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                // The Utils.s2ms value becomes the seek bar maximum and the duration label, which
                // gettime formats as milliseconds.
                prepare(Utils.s2ms(mVirtualVideoView.getDuration()));
            }

            @Override
            public void onPlayerCompletion() {
                onComplete();
            }

            @Override
            public void onGetCurrentPosition(float position) {
                // Uses the same Utils.s2ms conversion as the maximum set in prepare, so progress
                // and maximum are on one scale.
                int currentPosition = Utils.s2ms(position);
                mSbPlayControl.setProgress(currentPosition);
                mTvVideoCurrentPos.setText(gettime(currentPosition));
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                Log.e(TAG, "onPlayerError: " + what + " extra:" + extra);
                onToast(R.string.app_play_error);
                return false;
            }

        });
        mVirtualVideoView.setOnClickListener(mPlayStateListener);
    }

    /**
     * Shows the play icon, seeks to the start, sets the duration label and seek bar range, and
     * then always starts playback.
     */
    private void prepare(int duration) {
        if (mIvVideoPlayState.getVisibility() != View.VISIBLE)
            mIvVideoPlayState.setVisibility(View.VISIBLE);
        onSeekTo(0);

        mTvVideoDuration.setText(gettime(duration));
        mSbPlayControl.setMax(duration);
        // When a position was saved by onPause, the current-time label is left as it is rather
        // than reset to zero.
        if (mLastPlayPostion == -1)
            mTvVideoCurrentPos.setText(gettime(0));
        playVideo();
    }

    private String gettime(int currentPosition) {
        return DateTimeUtils.stringForMillisecondTime(currentPosition, true, true);
    }

    private void onSeekTo(int time) {
        mVirtualVideoView.seekTo(Utils.ms2s(time));
    }

    /**
     * Rewinds and resets the bar, icon and time label to the start, but does not restart playback.
     */
    private void onComplete() {
        onSeekTo(0);
        mSbPlayControl.setProgress(0);
        mIvVideoPlayState.setImageResource(com.dalrivio.common.R.drawable.vepub_btn_play);
        mIvVideoPlayState.setVisibility(View.VISIBLE);
        mTvVideoCurrentPos.setText(DateTimeUtils.stringForMillisecondTime(0L, false, true));

    }

    @Override
    public void onBackPressed() {
        if (mVirtualVideoView != null) {
            if (mVirtualVideoView.isPlaying()) {
                pauseVideo();
            }
        }
        // In preview mode, leaving deletes the file at mPath and clears the static flag, so later
        // launches are not previews unless setPreView is called again.
        if (isPreView) {
            FileUtils.deleteAll(mPath);
            isPreView = false;
        }
        super.onBackPressed();
    }

    /**
     * SeekBar onChange
     */
    private final SeekBar.OnSeekBarChangeListener mOnSeekbarListener = new SeekBar.OnSeekBarChangeListener() {
        // Remembers whether the drag paused a running playback, so that onStopTrackingTouch
        // resumes only in that case.
        private boolean IsPlayingOnSeek;// 判断是否是因为测控滑动然后暂停的

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek; progress set from onGetCurrentPosition has fromUser false and
            // does not loop back into seekTo.
            if (fromUser) {
                seek(progress);
            }
        }

        private void seek(int progress) {
            mTvVideoCurrentPos.setText(DateTimeUtils.stringForMillisecondTime(progress, false, true));
            // The seek bar works in the Utils.s2ms scale, so Utils.ms2s turns progress back into
            // the player's unit.
            mVirtualVideoView.seekTo(Utils.ms2s(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (mVirtualVideoView.isPlaying()) {
                pauseVideo();
                IsPlayingOnSeek = true;
            } else {
                IsPlayingOnSeek = false;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks once more to the final progress so playback starts exactly where the thumb was
            // released.
            seek(seekBar.getProgress());
            if (IsPlayingOnSeek) {
                playVideo();
            }
        }
    };

    /**
     * Tapping the video view toggles between play and pause through mPlayStateListener.
     */
    @Override
    public void clickView(View v) {
        if (mVirtualVideoView.isPlaying()) {
            pauseVideo();
        } else {
            playVideo();
        }
    }

    private final View.OnClickListener mPlayStateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickView(v);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        if (mVirtualVideoView != null) {
            // Saves the position before pausing so onResume can seek back to it.
            mLastPlayPostion = mVirtualVideoView.getCurrentPosition();
            pauseVideo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view and the video are stopped and released, then nulled; the null checks in onPause
        // and onBackPressed depend on this.
        if (mVirtualVideoView != null) {
            mVirtualVideoView.stop();
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores only a positive saved position and then resets it to -1, so a later resume
        // without a pause does not seek again.
        if (mLastPlayPostion > 0 && mVirtualVideoView != null) {
            onSeekTo(Utils.s2ms(mLastPlayPostion));
            mLastPlayPostion = -1;
            playVideo();
        }
    }

    private void playVideo() {
        mVirtualVideoView.start();
        mIvVideoPlayState.setImageResource(com.dalrivio.common.R.drawable.vepub_btn_pause);
        // The icon fades out and is then hidden while playback runs; pauseVideo makes it visible
        // again.
        mIvVideoPlayState.setAnimation(AnimationUtils
                .loadAnimation(this, android.R.anim.fade_out));
        mIvVideoPlayState.setVisibility(View.INVISIBLE);
    }

    private void pauseVideo() {
        // Pauses only a playing view but always shows the play icon, so it is harmless when called
        // from reload before anything has been built.
        if (mVirtualVideoView.isPlaying()) {
            mVirtualVideoView.pause();
        }
        mIvVideoPlayState.setImageResource(com.dalrivio.common.R.drawable.vepub_btn_play);
        mIvVideoPlayState.setVisibility(View.VISIBLE);
    }

    /**
     * Sends mPath as a video stream to the package tagPkg through a chooser. On Android N and
     * above it uses a FileProvider content URI with a read grant, and on older versions a plain
     * file URI.
     */
    private void share(String tagPkg) {
        File file = new File(mPath);
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, "org.prirelio.sjcam.zone.fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        share_intent.putExtra(Intent.EXTRA_STREAM, uri);
        share_intent.setType("video/*");
        share_intent.setPackage(tagPkg);
        startActivity(Intent.createChooser(share_intent, "Share from videoapp:"));
    }

}
