/*
 * Plays one or more media paths, or a single audio file, taken from the launching intent: a viewed
 * URI, a single path with a request code, or a list of paths. onCreate sorts the input into mList,
 * where each path becomes a video scene, or mAudioPath, which becomes music. It sets the title and
 * the share and confirm controls from the static preview flag, then either asks for storage read
 * permission or calls reload, which builds the VirtualVideo into the view. When the player is
 * prepared, the seek bar is sized in milliseconds and playback starts; the seek bar, the
 * play-state icon and the lifecycle callbacks then pause, seek and resume through playVideo and
 * pauseVideo.
 */
package com.dalrivio.publik;

import android.Manifest;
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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.Scene;
import com.alvaza.utils.Log;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.RUtils;
import com.dalrivio.publik.utils.UriUtils;
import com.dalrivio.publik.utils.Utils;
import com.pelvovik.utils.helper.ShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频预览
 */
public class VideoPreviewActivity extends BaseActivity {

    /**
     * 视频路径
     */
    public final static String ACTION_PATH = "action_path";
    /**
     * Intent key for an int read in onCreate; when the value is 102 and the input is not audio, a
     * different non-preview title is used.
     */
    public final static String REQUEST_CODE = "request_code";
    /**
     * Intent key for the path list; onCreate reads it only when no single ACTION_PATH is given.
     */
    public final static String PARAM_LIST_PATH = "param_list_path";
    /**
     * Static, so it is shared by every instance and outlives one screen; setPreView must be called
     * before launch, and onBackPressed clears it. While true, the share, confirm and more controls
     * are hidden and a preview title is used.
     */
    private static boolean isPreView = false;
    private final static int REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS = 1;
    private VirtualVideoView mVirtualVideoView;
    private ImageView mIvVideoPlayState;
    private ImageView mIvAudioThumb;
    private SeekBar mSbPlayControl;
    private TextView mTvVideoCurrentPos;
    private TextView mTvVideoDuration;
    private List<String> mList;
    private VirtualVideo mVirtualVideo;
    /**
     * -1 means no saved position. onPause stores the player's current position here in the
     * player's own units, and onResume converts it with Utils.s2ms.
     */
    private float mLastPlayPostion;
    private ShareHelper mShareHelper;
    private String mPath;
    private TextView mTvSure;
    private String mAudioPath;
    /**
     * Stays -1 unless the single-path launch supplies REQUEST_CODE.
     */
    private int request_code = -1;
    /**
     * Set only for the single-path launch when the path's MIME type is audio; the path then goes
     * to mAudioPath, and mList stays empty.
     */
    private boolean mIsAudio = false;

    /**
     * 设置是否为预览模式
     *
     * @param b true 在预览
     */
    public static void setPreView(boolean b) {
        isPreView = b;
    }

    public static void gotoPlay(Context ctx, ArrayList<String> list) {
        // Sets no action and no ACTION_PATH, so onCreate falls through to reading PARAM_LIST_PATH.
        Intent intent = new Intent(ctx, VideoPreviewActivity.class);
        intent.putStringArrayListExtra(PARAM_LIST_PATH, list);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * Plays the one file at path (as a list of one, so any context may start it).
     */
    public static void gotoPlay(Context ctx, String path) {
        ArrayList<String> list = new ArrayList<>();
        list.add(path);
        gotoPlay(ctx, list);
    }

    public static void gotoPlay(Context ctx, String path, int request_code) {
        // Without FLAG_ACTIVITY_NEW_TASK, unlike the list variant, so ctx is expected to be able
        // to start an activity directly.
        Intent intent = new Intent(ctx, VideoPreviewActivity.class);
        intent.putExtra(ACTION_PATH, path);
        intent.putExtra(REQUEST_CODE, request_code);
        ctx.startActivity(intent);
    }

    private boolean isAudio(String audioPath) {
        // Compares in lower case, so "Audio/MPEG" and "audio/mpeg" both count as audio.
        final String mime = FileUtils.getMimeType(audioPath).toLowerCase();
        return mime.startsWith("audio");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vepub_activity_video_prieview);
        mShareHelper = new ShareHelper(this);
        Intent intent = getIntent();
        mIvAudioThumb = $(R.id.ivAudioThumb);
        // A file: URI is reduced to its path, and any other scheme is kept as the full URI string.
        // A VIEW intent with no data leaves mList empty, so onCreate finishes.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            mList = new ArrayList<>();
            if (uri != null) {
                if ("file".equalsIgnoreCase(uri.getScheme())) {
                    mList.add(uri.getPath());
                } else {
                    mList.add(uri.toString());
                }
            }
        } else {
            mPath = intent.getStringExtra(ACTION_PATH);
            request_code = intent.getIntExtra(REQUEST_CODE, -1);
            if (!TextUtils.isEmpty(mPath)) {
                mList = new ArrayList<>();
                boolean isAudio = isAudio(mPath);
                if (!isAudio && RUtils.isUri(mPath)) {
                    // 地址如果是URI，则转换成绝对地址来判断类型
                    isAudio = isAudio(UriUtils.getAbsolutePath(this, Uri.parse(mPath)));
                }
                // Audio is played as music over zero scenes, with the thumbnail standing in for
                // the picture.
                if (isAudio) {
                    mIsAudio = true;
                    mAudioPath = mPath;
                    mIvAudioThumb.setVisibility(View.VISIBLE);
                } else {
                    mList.add(mPath);
                }
            } else {
                // May be null when the extra is absent, which leads to finish below.
                mList = intent.getStringArrayListExtra(PARAM_LIST_PATH);
            }

        }

        mTvVideoCurrentPos = findViewById(R.id.tvEditorCurrentPos);
        mTvVideoDuration = findViewById(R.id.tvEditorDuration);
        mSbPlayControl = findViewById(R.id.sbEditor);
        mIvVideoPlayState = findViewById(R.id.ivPlayerState);
        mVirtualVideoView = findViewById(R.id.vvPriview);

        findViewById(R.id.btnLeft).setOnClickListener(v -> onBackPressed());
        mSbPlayControl.setOnSeekBarChangeListener(mOnSeekbarListener);
        // Only a placeholder until prepare resets the max to the duration in milliseconds.
        mSbPlayControl.setMax(100);
        // Marks that no paused position is waiting to be restored.
        mLastPlayPostion = -1;

        if (mList != null && !mList.isEmpty() || (!TextUtils.isEmpty(mAudioPath))) {
            // Shares the audio file when there is one, otherwise the first listed path.
            mShareHelper.init(!TextUtils.isEmpty(mAudioPath) ? mAudioPath : mList.get(0));
            findViewById(R.id.shareLayout).setVisibility(isPreView ? View.GONE : View.VISIBLE);

            mTvSure = $(R.id.tvSure);
            mTvSure.setVisibility(isPreView ? View.GONE : View.VISIBLE);
            mTvSure.setOnClickListener(v -> onBackPressed());
            findViewById(R.id.rlMore).setVisibility(isPreView ? View.GONE : View.VISIBLE);
            TextView mTvTitle = findViewById(R.id.tvTitle);
            TextView mTvShareTips = findViewById(R.id.tv_share_tips);
            if (mIsAudio) {
                mStrActivityPageName = getString(isPreView ? R.string.priview_title : R.string.priview_titles_audio);
                mTvShareTips.setText(getString(R.string.priview_share_audio));
            } else {
                // With the example value, request_code 102 selects priview_titles, and any other
                // value, including the default -1, selects priview_titles_xiao.
                if (request_code != 102) {
                    mStrActivityPageName = getString(isPreView ? R.string.priview_title : R.string.priview_titles_xiao);
                } else {
                    mStrActivityPageName = getString(isPreView ? R.string.priview_title : R.string.priview_titles);
                }
            }
            mTvTitle.setText(mStrActivityPageName);
            mVirtualVideo = new VirtualVideo();
            // Must follow the assignment of mTvSure above, because onPlayerPrepared changes its
            // layout params.
            initPlayer();

            List<String> permissions = new ArrayList<>();
            // Read permission is requested only when the device runs below API 33 or the app
            // targets below 33; for example, on a device at API 33 with a target of 33 nothing is
            // requested and reload runs at once.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || CoreUtils.getAppTargetApi() < Build.VERSION_CODES.TIRAMISU) && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS);
            } else {
                reload();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS:
                // A single denied permission shows a toast and closes the screen. If the
                // permissions array is empty, the loop does not run and reload is still called.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        onToast(R.string.permission_external_storage_error);
                        finish();
                        return;
                    }
                }
                reload();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    private void reload() {
        // Pauses before reset so the view is not playing while its source is rebuilt.
        pauseVideo();
        mVirtualVideo.reset();
        for (int i = 0, size = mList.size(); i < size; i++) {
            Scene scene = VirtualVideo.createScene();
            try {
                // A path the library rejects is logged and skipped, so the other scenes still
                // build.
                scene.addMedia(mList.get(i));
                mVirtualVideo.addScene(scene);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        // Music is added only when FileUtils.isExist accepts mAudioPath.
        if (FileUtils.isExist(mAudioPath)) {
            try {
                mVirtualVideo.addMusic(VirtualVideo.createMusic(mAudioPath));
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        try {
            // Attaches the assembled scenes and music to the view; the player listener's
            // onPlayerPrepared fires later from the view.
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }

    }

    private void initPlayer() {
        mVirtualVideoView.setPreviewAspectRatio(0.00f);
        mVirtualVideoView
                .setOnPlaybackListener(new PlayerControl.PlayerListener() {

                    @Override
                    public void onPlayerPrepared() {
                        prepare(Utils.s2ms(mVirtualVideoView.getDuration()));
                        int defaultPadding = CoreUtils.dip2px(VideoPreviewActivity.this, 24);
                        int padding = defaultPadding;
                        // Landscape video, for example 1920 by 1080, pushes the confirm button
                        // down with a 150dp top margin; square or portrait video keeps 24dp on all
                        // sides.
                        if (mVirtualVideoView.getVideoWidth() > mVirtualVideoView.getVideoHeight()) {
                            padding = CoreUtils.dip2px(VideoPreviewActivity.this, 150);
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvSure.getLayoutParams();
                        params.setMargins(defaultPadding, padding, defaultPadding, defaultPadding);
                        mTvSure.setLayoutParams(params);
                    }

                    @Override
                    public void onPlayerCompletion() {
                        VideoPreviewActivity.this.onComplete();
                    }

                    @Override
                    public void onGetCurrentPosition(float seek) {
                        // The bar's max was set in milliseconds in prepare, so position and bar
                        // share one unit.
                        int msTime = Utils.s2ms(seek);
                        mSbPlayControl.setProgress(msTime);
                        mTvVideoCurrentPos.setText(gettime(msTime));
                    }

                    @Override
                    public boolean onPlayerError(int what, int extra) {
                        Log.e(TAG, "onPlayerError: " + what + " extra:" + extra);
                        onToast(R.string.preview_error);

                        return false;
                    }
                });
        mVirtualVideoView.setOnClickListener(mPlayStateListener);
    }

    private void prepare(int duration) {
        if (mIvVideoPlayState.getVisibility() != View.VISIBLE) {
            mIvVideoPlayState.setVisibility(View.VISIBLE);
        }

        // Uses milliseconds, like the seek bar, because onSeekTo converts them back with
        // Utils.ms2s.
        onSeekTo(0);
        mTvVideoDuration.setText(gettime(duration));
        mSbPlayControl.setMax(duration);
        // Resets the position text only when no paused position is waiting; onResume handles the
        // other case.
        if (mLastPlayPostion == -1) {
            mTvVideoCurrentPos.setText(gettime(0));
        }

        // 准备完毕自动播放
        playVideo();
    }

    private String gettime(int time) {
        return DateTimeUtils.stringForMillisecondTime(time,true,true);
    }

    /**
     * progress is in milliseconds, matching the seek bar's range.
     */
    private void onSeekTo(int progress) {
        mVirtualVideoView.seekTo(Utils.ms2s(progress));
    }

    /**
     * Rewinds to the start and shows the play icon but does not restart playback.
     */
    private void onComplete() {
        onSeekTo(0);
        mSbPlayControl.setProgress(0);
        mIvVideoPlayState.setImageResource(R.drawable.vepub_btn_play);
        mIvVideoPlayState.setVisibility(View.VISIBLE);
        mTvVideoCurrentPos.setText(DateTimeUtils.stringForMillisecondTime(0L, false, true));
    }

    @Override
    public void onBackPressed() {
        if (mVirtualVideoView != null && mVirtualVideoView.isPlaying()) {
            pauseVideo();
        }
        // mPath is set only by the single-path launch, so for list or VIEW launches it is null
        // here.
        if (isPreView) {
            // 会删除文件
            FileUtils.deleteAll(mPath);
            // Cleared so that the next launch does not open in preview mode unless setPreView is
            // called again.
            isPreView = false;
        }
        super.onBackPressed();
    }

    @Override
    public void clickView(View v) {
        // Toggles playback for clicks on the video view, which is wired through
        // mPlayStateListener.
        if (mVirtualVideoView.isPlaying()) {
            pauseVideo();
        } else {
            playVideo();
        }
    }

    private final View.OnClickListener mPlayStateListener = (v) -> clickView(v);
    private final SeekBar.OnSeekBarChangeListener mOnSeekbarListener = new SeekBar.OnSeekBarChangeListener() {

        // Remembers whether playback was running when the drag began, so onStopTrackingTouch
        // resumes only in that case.
        boolean IsPlayingOnSeek;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Ignores changes made by code, such as setProgress in onGetCurrentPosition, so
            // position updates from the player do not seek the player again.
            if (fromUser) {
                seek(progress);
            }
        }

        private void seek(int progress) {
            mTvVideoCurrentPos.setText(DateTimeUtils.stringForMillisecondTime(progress, false, true));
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
            // Seeks once more to the final position so the last drag value is applied even if it
            // matched the previous one.
            seek(seekBar.getProgress());
            if (IsPlayingOnSeek) {
                playVideo();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        if (mVirtualVideoView != null) {
            // Saved before pausing; onResume restores it only if it is greater than 0, so a
            // position of exactly 0 is not resumed.
            mLastPlayPostion = mVirtualVideoView.getCurrentPosition();
            pauseVideo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVirtualVideoView != null) {
            // Stops and cleans up the view before the VirtualVideo that was built into it is
            // released.
            mVirtualVideoView.stop();
            mVirtualVideoView.cleanUp();
            // The reference is cleared so that the null checks in onPause, onResume and
            // onBackPressed skip the released view.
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
        // Resumes playback only when onPause saved a position greater than zero, then clears it so
        // a later resume does not seek again.
        if (mLastPlayPostion > 0 && mVirtualVideoView != null) {
            onSeekTo(Utils.s2ms(mLastPlayPostion));
            mLastPlayPostion = -1;
            playVideo();
        }
    }

    private void playVideo() {
        mVirtualVideoView.start();
        mIvVideoPlayState.setImageResource(R.drawable.vepub_btn_pause);
        // The pause icon fades out and then stays invisible, so the video is not covered during
        // playback.
        mIvVideoPlayState.setAnimation(AnimationUtils
                .loadAnimation(this, android.R.anim.fade_out));
        mIvVideoPlayState.setVisibility(View.INVISIBLE);
    }

    private void pauseVideo() {
        // Calls pause only when the view is playing, but always resets the icon, so the icon stays
        // correct after reload or completion.
        if (mVirtualVideoView.isPlaying()) {
            mVirtualVideoView.pause();
        }
        mIvVideoPlayState.setImageResource(R.drawable.vepub_btn_play);
        mIvVideoPlayState.setVisibility(View.VISIBLE);
    }
}
