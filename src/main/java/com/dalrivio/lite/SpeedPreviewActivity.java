/*
 * Previews one media clip at an adjustable playback speed and exports the result. onCreate reads a
 * Scene from the intent and edits its first media inside mBuildScene. It wires SpeedGroupFragment
 * callbacks that change that media's speed and rebuild mVirtualVideo into the VirtualVideoView.
 * Player callbacks keep the time label, seek bar and registered position listeners in step, and
 * all of them share totalTime as the length in seconds. Next copies the build scene, and
 * onExportVideo renders a cover on a background thread before exporting that copy.
 */
package com.dalrivio.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.lite.api.SdkEntry;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.fragment.speed.SpeedGroupFragment;
import com.dalrivio.publik.fragment.speed.callback.ISpeedCallback;
import com.dalrivio.publik.fragment.speed.callback.ISpeedCurve;
import com.dalrivio.publik.fragment.speed.callback.ISpeedNormal;
import com.dalrivio.publik.model.CollageInfo;
import com.dalrivio.publik.utils.CoverUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;

/**
 * Des:调速页
 * <p>
 */
public class SpeedPreviewActivity extends LiteBaseActivity implements ISpeedCallback, IVideoEditorHandler {

    private static final String TAG = "SpeedPreviewActivity";

    private ImageView btnPlay;
    private TextView tvPlayTime, tvTotalTime;
    private SeekBar mSeekBarTime;
    private PreviewFrameLayout mPflVideoPreview;
    private VirtualVideoView mMediaPlayer;

    private MediaObject mMedia;
    private float totalTime;
    private SpeedGroupFragment mSpeedGroupFragment;
    private int mLastPlayPostion;

    private final Scene mBuildScene = VirtualVideo.createScene();
    private final SparseArray<EditorPreviewPositionListener> mSaEditorPostionListener = new SparseArray<>();

    private float mAsp = 0;//原始视频宽高比例
    private int mBgColor;
    private MediaObject mBgObject;


    /**
     * The context is cast to Activity, so it must be one; the result comes back through
     * requestCode, and the scene travels under the key that onCreate reads.
     */
    public static void onSpeed(Context context, Scene scene, int requestCode) {
        Intent intent = new Intent(context, SpeedPreviewActivity.class);
        intent.putExtra("intent_extra_scene", scene);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.veliteuisdk_activity_speed_prieview);

        // The caller must supply the scene under this key, because the following lines use it
        // without a null check.
        Scene scene = getIntent().getParcelableExtra("intent_extra_scene");
        mBgColor = scene.getBackgroundColor();
        mBgObject = scene.getBackground();

        mAsp = getIntent().getFloatExtra("extra_media_proportion", 0);

        // Only the first media of the incoming scene is edited, so the scene must hold at least
        // one media.
        mMedia = scene.getAllMedia().get(0);

        mBuildScene.addMedia(mMedia);
        mSpeedGroupFragment = SpeedGroupFragment.newInstance();
        mSpeedGroupFragment.setListener(new ISpeedNormal() {
            @Override
            public void onBack(float newSpeed, boolean saveEffect) {
                finish();
            }

            @Override
            public void onSure(float newSpeed, boolean saveEffect) {
                mMedia.setSpeed(newSpeed, saveEffect);
                mMedia.refresh();
            }

            // Reads the position in milliseconds before the speed changes, rebuilds the player
            // only when changeSpeed is true, then refreshes totalTime and seeks back to that same
            // millisecond value.
            @Override
            public void onChangeSpeed(float newSpeed, boolean saveEffect, boolean changeSpeed) {
                pause();
                int progress = getCurrentPosition();
                mMedia.setSpeed(newSpeed, saveEffect);
                if (changeSpeed) {
                    reload(false);
                }
                prepared();
                seekTo(progress);
            }

            @Override
            public int getNormalDuration() {
                return Utils.s2ms(mMedia.getDurationNoneSpeed());
            }

        }, new ISpeedCurve() {
            @Override
            public Scene getScene() {
                return mBuildScene;
            }

            @Override
            public CollageInfo getCollage() {
                return null;
            }

            @Override
            public void onSure() {
                finish();
            }
        });
        // The fragment is given the media before its effect infos are cleared on the next line.
        mSpeedGroupFragment.setOldSpeed(mMedia);
        mMedia.setEffectInfos(null);
        initView();

        // Must run after initView, because reload builds into mMediaPlayer, which initView
        // assigns.
        reload(false);//重新生成
        showWatermark(mPflVideoPreview);
        // Start position in seconds from the intent, defaulting to 0.
        mMediaPlayer.seekTo(getIntent().getFloatExtra("extra_ext_progress", 0));
        mSpeedGroupFragment.setHideBottomMenu(true);
        changeFragment(R.id.fragmentParent, mSpeedGroupFragment);
    }

    /**
     * totalTime is the divisor in every seek bar mapping, so it has to be refreshed after any
     * speed change and before the next seek.
     */
    private void prepared() {
        totalTime = mMedia.getDuration();
        tvTotalTime.setText(getTime(Utils.s2ms(totalTime)));
    }

    /**
     * Recomputes the total, then seeks to the current position so the bar is placed against the
     * new total.
     */
    private void speedChanged() {
        prepared();
        seekTo(getCurrentPosition());
    }

    @Override
    protected void onNextClick() {
        onNextClickImp();
    }

    private void initView() {
        mPflVideoPreview = $(R.id.rlPreview);
        mMediaPlayer = $(R.id.epvPreview);
        btnPlay = $(R.id.btnPlay);
        tvPlayTime = $(R.id.tvPlayTime);
        tvTotalTime = $(R.id.tvTotalTime);
        mSeekBarTime = $(R.id.seekBarTime);
        btnPlay.setOnClickListener(mOnPlayerClickListener);
        // Maps bar progress to time as progress / max × totalTime; with max 100, progress 25 and
        // totalTime 8 s this gives 2 s, which is 2000 ms.
        mSeekBarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            float playTime;
            final boolean isPlaying = false;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek here, because seekTo itself calls setProgress and would
                // otherwise trigger this handler again.
                if (fromUser) {
                    //改变时间显示,总时间/seekbar最大进度
                    playTime = 1.0f * progress / mSeekBarTime.getMax() * totalTime;
                    seekTo(MiscUtils.s2ms(playTime));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback stops while the thumb is dragged.
                if (mMediaPlayer.isPlaying()) {
                    pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Repeats the same mapping with the final progress, so the player lands exactly
                // where the thumb was released.
                playTime = 1.0f * seekBar.getProgress() / seekBar.getMax() * totalTime;
                seekTo(Utils.s2ms(playTime));
            }
        });

        setViewVisibility(R.id.rlBottomMenu, false);

        initDemoTitleBar(R.string.veliteuisdk_preview_speed);
        mPflVideoPreview.setClickable(true);
        mLastPlayPostion = -1;
        mMediaPlayer = $(R.id.epvPreview);
        mMediaPlayer.setOnClickListener(mOnPlayerClickListener);
        // This listener drives prepared(), the time display and completion handling.
        mMediaPlayer.setOnPlaybackListener(mPlayerListener);
    }

    @Override
    public void start() {
        mMediaPlayer.start();
        btnPlay.setImageResource(com.dalrivio.publik.R.drawable.vepub_btn_edit_pause);
    }

    @Override
    public void pause() {
        // The player is paused only if it is running, but the icon is reset to play in either
        // case.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        btnPlay.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_play);
    }

    @Override
    public void seekTo(int msec) {
        // Player times are in seconds while this API uses milliseconds; with msec 3000, totalTime
        // 12 and max 1000, the bar is set to floor(0.25 × 1000) = 250.
        float time = Utils.ms2s(msec);
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(time);
        }

        tvPlayTime.setText(getTime(msec));
        mSeekBarTime.setProgress((int) Math.floor(time / totalTime * mSeekBarTime.getMax()));
    }

    @Override
    public int getDuration() {
        return Utils.s2ms(mMediaPlayer.getDuration());
    }

    @Override
    public int getCurrentPosition() {
        return Utils.s2ms(mMediaPlayer.getCurrentPosition());
    }

    /**
     * The scene is copied at this moment and kept in mExportScene for onExportVideo.
     */
    private void onNextClickImp() {
        pause();
        mExportScene = mBuildScene.copy();
        prepareExport();
    }

    private Scene mExportScene;

    @Override
    public void onBackPressed() {
        // super is not called, so leaving depends on the fragment; the ISpeedNormal.onBack and
        // ISpeedCurve.onSure callbacks are the ones that call finish().
        if (mSpeedGroupFragment != null) {
            mSpeedGroupFragment.onBackPressed();
        }
    }

    @Override
    public ExportConfiguration getExportConfig() {
        return SdkEntry.getSdkService().getExportConfig();
    }

    @Override
    public void onExportVideo() {
        onExport(mExportScene);
    }

    private void onExport(Scene scene) {
        // The export handler builds its video from the lambda, which adds the stored scene.
        final ExportHandler exportHandler = new ExportHandler(this, video -> video.addScene(scene));

        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            Bitmap cover;

            @Override
            public void onBackground() {
                // The cover is rendered off the main thread from a further copy of the scene, at
                // the player's video size.
                cover = CoverUtils.getBitmap(SpeedPreviewActivity.this,
                        mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), video -> video.addScene(scene.copy()));
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // onDestroy sets mMediaPlayer to null, so if the activity is gone by the time the
                // cover is ready, export is skipped.
                if (mMediaPlayer == null) {
                    return;
                }
                exportHandler.setBitmap(cover);
                // The aspect ratio is passed as a float, for example 1080 / 1920 = 0.5625.
                exportHandler.onExport(1f * mMediaPlayer.getVideoWidth() / mMediaPlayer.getVideoHeight(), withWatermark);
            }
        });
    }

    private final View.OnClickListener mOnPlayerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMediaPlayer.isPlaying()) {
                pause();
            } else {
                start();
            }
        }
    };

    private final PlayerControl.PlayerListener mPlayerListener = new PlayerControl.PlayerListener() {

        @Override
        public void onPlayerPrepared() {
            // Once the player is ready, this records the edit duration, closes the loading dialog,
            // refreshes the total time, and fits the frame and watermark to the video size.
            BaseSdkEntry.setEditDuration(mMediaPlayer.getDuration());
            SysAlertDialog.cancelLoadingDialog();
            prepared();
            updatePreviewFrameAspect(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
            fixWatermarkRect();
        }

        @Override
        public boolean onPlayerError(int what, int extra) {
            onToast(R.string.veliteuisdk_preview_error);
            return false;
        }

        @Override
        public void onPlayerCompletion() {
            // At the end of playback the icon returns to play and onComplete rewinds to 0.
            pause();
            onComplete();
        }

        @Override
        public void onGetCurrentPosition(float currentPosition) {
            // The position arrives in seconds; it is shown in milliseconds, mapped onto the bar
            // like seekTo, and forwarded to the registered listeners.
            int progress = MiscUtils.s2ms(currentPosition);
            tvPlayTime.setText(getTime(progress));
            float t = currentPosition / totalTime * mSeekBarTime.getMax();
            mSeekBarTime.setProgress((int) Math.floor(t));
            notifyCurrentPosition(progress);
        }
    };

    private void onComplete() {
        btnPlay.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_play);
        mMediaPlayer.seekTo(0f);
    }

    protected void updatePreviewFrameAspect(int width, int height) {
        // For a 1920×1080 video the frame ratio is 1.777…
        mPflVideoPreview.setAspectRatio(1.0f * width / height);
    }

    @Override
    public void clickView(View v) {
        super.clickView(v);
        // Tapping the preview container toggles playback, as the player view's click listener
        // does.
        if (v.getId() == R.id.rlPreview) {
            if (mMediaPlayer.isPlaying()) {
                pause();
            } else {
                start();
            }
        }
    }

    @Override
    public void onSpeed(boolean change, int[] indexTime) {
        pause();
        if (indexTime != null) {
            // The array must have at least two elements.
            int start = indexTime[0];
            int end = indexTime[1];

            if (start < end) {
                seekTo(start);
                onPreview(-1, start, end - start);
            }
        }
        speedChanged();
    }

    @Override
    public void changeAnimation(int position) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void cancelLoading() {

    }

    @Override
    public void cancel() {
    }

    @Override
    public void changeFilterLookup(VisualFilterConfig lookup, int index, String name) {

    }

    @Override
    public int getCurrentLookupIndex() {
        return 0;
    }

    @Override
    public void removeMvMusic(boolean loadFragment) {

    }

    @Override
    public void onSure() {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void onPreview(int direction, int startTime, int duration) {
        pause();
        setPreview(true);
        // A negative direction, as passed by onSpeed, leaves mIsBackStart false.
        mIsBackStart = direction >= 0;
        mPreviewDuration = duration;
        start();
    }

    @Override
    public boolean enablePlayBtn() {
        return false;
    }

    @Override
    public int[] getIndexTime() {
        // The range covers the whole build scene, converted to milliseconds.
        return new int[]{0, Utils.s2ms(mBuildScene.getDuration())};
    }

    @Override
    public void onBackgroundColorChanged(int color) {

    }

    @Override
    public void onBackgroundModeChanged(final boolean isBlur) {

    }

    @Override
    public void onProportionChanged(final float proportion) {

    }

    @Override
    public boolean isMediaMute() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    private void setPreview(boolean preview) {
        this.mIsPreview = preview;
    }

    private boolean mIsPreview;

    @Override
    public VirtualVideoView getEditor() {
        return mMediaPlayer;
    }

    @Override
    public VirtualVideo getSnapshotEditor() {
        return null;
    }

    @Override
    public FrameLayout getSubEditorParent() {
        return null;
    }

    @Override
    public void registerEditorPositionListener(EditorPreviewPositionListener l) {
        // Listeners are keyed by hashCode, so a second listener with the same hash code replaces
        // the first.
        mSaEditorPostionListener.append(l.hashCode(), l);
    }

    private void notifyCurrentPosition(final int progress) {
        for (int i = 0; i < mSaEditorPostionListener.size(); i++) {
            // Each listener receives the position and the total duration, both in milliseconds.
            mSaEditorPostionListener.valueAt(i).onEditorGetPosition(progress, Utils.s2ms(mMediaPlayer.getDuration()));
        }
    }

    @Override
    public void unregisterEditorProgressListener(EditorPreviewPositionListener l) {
        // Removal also goes by hashCode, matching registration.
        mSaEditorPostionListener.remove(l.hashCode());
    }


    /**
     * Reset and rebuilt on every reload, and released in onDestroy.
     */
    private VirtualVideo mVirtualVideo = new VirtualVideo();

    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaPlayer != null) {
            pause();
            // The position is saved in milliseconds so onResume can restore it.
            mLastPlayPostion = Utils.s2ms(mMediaPlayer.getCurrentPosition());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            // Nulling the field here is what the export's onEnd check relies on.
            mMediaPlayer.cleanUp();
            mMediaPlayer = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        mSpeedGroupFragment = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A saved position of 0 rewinds without playing; a positive value seeks, clears the marker
        // to -1 so it is not reused, and resumes; -1, the value set by initView, does nothing.
        if (mLastPlayPostion == 0) {
            mMediaPlayer.seekTo(0f);
        }
        if (mLastPlayPostion > 0 && mMediaPlayer != null) {
            mMediaPlayer.seekTo(Utils.ms2s(mLastPlayPostion));
            mLastPlayPostion = -1;
            start();
        }
    }

    @Override
    public void reload(boolean showLoading) {
        // Clears the previous build, applies the background, uses the stored color unless it is -1
        // and the background object otherwise, sets the aspect ratio, then adds mBuildScene and
        // builds it into the player.
        mVirtualVideo.reset();
        if (mBgColor != -1) {
            mBuildScene.setBackground(mBgColor);
        } else {
            mBuildScene.setBackground(mBgObject);
        }
        mMediaPlayer.setPreviewAspectRatio(mAsp);
        try {
            mVirtualVideo.addScene(mBuildScene);
            mVirtualVideo.build(mMediaPlayer);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    private int mPreviewDuration = 0;
    private boolean mIsBackStart = false;

    @Override
    public VirtualVideo getEditorVideo() {
        return mVirtualVideo;
    }
}
