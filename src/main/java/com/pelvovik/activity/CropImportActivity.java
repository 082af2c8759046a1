/*
 * Lets the user crop, rotate, mirror and straighten the first media of a Scene over a live
 * preview, then hands the Scene back through the activity result. onCreate reads the Scene, and
 * init, initProportion, initViews and initPlayer then bind the views and convert the media's
 * stored crop into display coordinates. After that, initPlayer clears the stored crop and rebuilds
 * the preview, so the whole frame shows while CropView holds the crop. Once the player reports it
 * is prepared, the saved crop mode is applied. onSure maps the crop back through rotation and flip
 * into source coordinates, and onBackPressed returns RESULT_CANCELED; both put the current player
 * position under the same extra that onCreate seeks to.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.pelvovik.R;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.bar.BarCorrectionView;
import com.pelvovik.ui.crop.CropView;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.PlayerControl;
import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

/**
 * 导入单张图片缩放与裁切
 */
public class CropImportActivity extends BaseActivity {

    /**
     * Half-range of the straightening bar in degrees: a bar factor of 0..1 maps to -45..45.
     */
    private final float maxAngle = 45f;

    private VirtualVideoView mMediaPlayer;
    private PreviewFrameLayout mPreviewFrameLayout;
    private MediaObject mMedia;
    private CropView mCvCrop;
    private TextView mTvResetAll;
    /**
     * Gate for clickView: proportion clicks, reset and rotate clear it, and changeCropMode sets it
     * again once CropView is initialized.
     */
    private boolean mIsPrepared;
    private RadioGroup mRGCrop;
    /**
     * Crop rectangle in display orientation, meaning after rotation and with flips undone;
     * changeCropMode replaces an empty one with the full frame.
     */
    private RectF mRectVideoClipBound;
    private boolean mIsAlbum = false;

    private TextView mTvPlayTime, mTvDTime;
    private ImageView mBtnPlay;
    private ExtSeekBar2 mSbSeek;

    private VirtualVideo mVirtualVideo;

    /**
     * Snapshot of the state on entry, which the non-album reset path restores.
     */
    private double mCurDefaultAspect;
    private FlipType mCurDefaultFlipType;
    private RectF mCurDefaultClipBound;
    private int mCurDefaultCropMode;
    private int mCurDefaultAngle;
    private static final String PARAM_SELECT_ALBUM = "select_album";
    private BarCorrectionView mBarCorrectionView;
    private static final String PARAM_LOCK_ASP = "lock_asp";//锁定固定比例 float
    private static final String PARAM_LOCK_ANGLE = "lock_angle";//锁定角度 boolean
    private static final String PARAM_HIDE_MIRROR = "hide_mirror";//隐藏角度镜像 boolean
    private static final String PARAM_HIDE_CROP_VIEW = "hide_crop_view";//隐藏裁剪区域 boolean
    public static final String PARAM_SHOW_PROPORTION = "show_proportion";//展示比例 boolean
    /**
     * Whether aspect presets apply; if false, changeCropMode always uses a free aspect that can be
     * moved.
     */
    private boolean bShowProportion = true;//展示裁剪比例,默认展示
    private boolean bHideCropView = false;//隐藏裁剪区域,默认不隐藏
    private VideoOb mVideoOb;
    /**
     * Crop saved in onPause and given back to CropView in onResume.
     */
    private RectF mCropF = null;
    /**
     * Set when leaving via cancel or confirm, so onPause does not hide the crop overlay.
     */
    private boolean mBackClick = false;
    /**
     * Media duration in ms, set once the player is prepared; seek bar math divides by it.
     */
    private int mDuration = 0;
    private Scene mScene;

    /**
     * Passes -1 as the locked aspect; changeCropMode only locks for values above 0, so the crop
     * aspect is not locked.
     */
    public static void onImportImage(final Context context, Scene scene, int requestCode) {
        Intent intent = newInstance(context, scene, -1);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the launch intent: proportion presets off, mirror and crop overlay shown, album mode
     * on, and the given aspect lock. The angle-lock extra is never set, so the angle stays
     * unlocked.
     */
    public static Intent newInstance(Context context, Scene scene, float lockAsp) {
        Intent intent = new Intent();
        intent.setClass(context, CropImportActivity.class);
        intent.putExtra("intent_extra_scene", scene);
        intent.putExtra(PARAM_SHOW_PROPORTION, false);
        intent.putExtra(PARAM_HIDE_MIRROR, false);
        intent.putExtra(PARAM_HIDE_CROP_VIEW, false);
        intent.putExtra(PARAM_SELECT_ALBUM, true);
        intent.putExtra(PARAM_LOCK_ASP, lockAsp);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStrActivityPageName = getString(R.string.preview_crop);
        // TAG is set before the AlvaZa check so the error log carries it.
        TAG = "CropImportActivity";
        if (!AlvaZa.isInitialized()) {
            Log.e(TAG, "onCreate: AlvaZa not initialized!");
            finish();
            return;
        }
        setContentView(R.layout.activity_video_rotate_crop);
        Intent intent = getIntent();
        mScene = intent.getParcelableExtra("intent_extra_scene");
        if (mScene == null) {
            finish();
            return;
        }
        // The bar callback is registered before init assigns mMedia; it relies on the user moving
        // the bar only after onCreate finishes.
        mBarCorrectionView = $(R.id.barCorrection);
        mBarCorrectionView.setCallback(value -> {
            // Example: factor 0.75 gives (0.25 / 0.5) * 45 = 22.5, truncated to 22°; 0 gives -45
            // and 1 gives 45.
            int deltaAngle = (int) ((value - 0.5f) / 0.5f * maxAngle);
            mMedia.setDegree(deltaAngle);

            int videoWidth = mMediaPlayer.getPreviewWidth();
            int videoHeight = mMediaPlayer.getPreviewHeight();
            // Rotates the full preview size by the straightening angle and stores the result so
            // the media renders inside it.
            RectF rotateRectF = Utils.getRotateRectF(videoWidth, videoHeight, null, videoWidth, videoHeight, deltaAngle);
            mMedia.setRotateRectF(rotateRectF);
            // 持续刷新预览
            mMedia.refresh();
        });
        // Order matters: init sets mMedia and mVideoOb, initViews needs mMedia for the aspect, and
        // initPlayer needs the player view from initViews.
        init(intent);
        initProportion();
        initViews();
        initPlayer();

        float fAngle = mMedia.getDegree();
        // Inverse of the bar callback: 22° gives 22 / 45 ≈ 0.489, then (1.489) / 2 ≈ 0.744.
        float value = fAngle / maxAngle;
        value = (value + 1) / 2;
        mBarCorrectionView.setFactor(value);
        // Reset is enabled only when the stored angle is nonzero, that is, when the factor differs
        // from the centre value 0.5.
        mTvResetAll.setEnabled((value != 0.5f) ? true : false);


        // The position comes back in the same units as getCurrentPosition, which onSure and
        // onBackPressed put under this key; any value below 0.1, including a missing extra,
        // becomes 0.1.
        float timeProgress = getIntent().getFloatExtra("extra_ext_progress", 0.1f);
        if (timeProgress < 0.1f) {
            timeProgress = 0.1f;
        }
        mMediaPlayer.seekTo(timeProgress);


        // Runs last; the playback listener set in initPlayer writes to the buttons, labels and
        // seek bar assigned here.
        initPlay();
    }

    private void initPlay() {
        mBtnPlay = $(R.id.btn_play);
        mTvPlayTime = $(R.id.tv_current_time);
        mTvDTime = $(R.id.tv_total_time);
        mSbSeek = $(R.id.sb_time);
        mSbSeek.setHidePrompt();

        mBtnPlay.setOnClickListener(v -> {
            if (mMediaPlayer.isPlaying()) {
                videoPause();
            } else {
                videoPlay();
            }
        });

        mSbSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Maps the bar position to ms: progress 25 of max 100 with an 8000 ms duration
                    // seeks to 2000 ms.
                    seekTo((int) (1.0f * progress / mSbSeek.getMax() * mDuration));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    private void init(Intent intent) {
        // Only the first media of the Scene is edited; the Scene is assumed to hold at least one.
        mMedia = mScene.getAllMedia().get(0);
        mMedia.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
        // The VideoOb tag carries the crop mode; a new one is stored back on the media so the mode
        // chosen here stays with it.
        mVideoOb = (VideoOb) mMedia.getTag();
        if (mVideoOb == null) {
            mVideoOb = VideoOb.createVideoOb(mMedia.getMediaPath());
            mMedia.setTag(mVideoOb);
        }
        mMedia.setAnimationList_2(null);
        // The default here is true, but newInstance always writes false, so the presets are off
        // when the activity is started through it.
        bShowProportion = intent.getBooleanExtra(PARAM_SHOW_PROPORTION, true);
        bHideCropView = intent.getBooleanExtra(PARAM_HIDE_CROP_VIEW, false);
        boolean hideMirror = intent.getBooleanExtra(PARAM_HIDE_MIRROR, false);

        LinearLayout llRotateMirror = $(R.id.llRotateMirror);

        if (hideMirror) {
            llRotateMirror.setVisibility(View.GONE);
        }
        if (!bShowProportion) {
            $(R.id.ivProportionLayout).setVisibility(View.GONE);
        }
        // Starts empty so the first changeCropMode uses the full frame; initPlayer replaces it
        // with the converted stored crop.
        mRectVideoClipBound = new RectF();
        //角度锁定
        mLockAngle = intent.getBooleanExtra(PARAM_LOCK_ANGLE, false);
        //比例锁定
        mLockAsp = intent.getFloatExtra(PARAM_LOCK_ASP, -1);

    }


    private void initViews() {
        mMediaPlayer = $(R.id.vvMediaPlayer);
        mCvCrop = $(R.id.cvVideoCrop);
        mTvResetAll = (TextView) $(R.id.tv_reset);
        mTvResetAll.setEnabled(false);
        mPreviewFrameLayout = $(R.id.rlVideoCropFramePreview);
        mCvCrop.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mCvCrop.setIcropListener(new CropView.ICropListener() {
            @Override
            public void onPlayState() {
                if (mMediaPlayer.isPlaying()) {
                    videoPause();
                } else {
                    videoPlay();
                }
                mCvCrop.clear();
            }

            @Override
            public void onMove() {
            }

        });

        if (checkIsLandRotate()) {
            // When the media is shown rotated sideways, the preview aspect swaps: 1920x1080 gives
            // 1080 / 1920 = 0.5625 instead of 1.78.
            mCurDefaultAspect = mMedia.getHeight() / ((double) mMedia.getWidth());
        } else {
            mCurDefaultAspect = mMedia.getWidth() / ((double) mMedia.getHeight());
        }
        mPreviewFrameLayout.setAspectRatio(mCurDefaultAspect);
        mPreviewFrameLayout.setOnClickListener(v -> {
            if (mMediaPlayer.isPlaying()) {
                videoPause();
            } else {
                videoPlay();
            }
        });
        mIsAlbum = getIntent().getBooleanExtra(PARAM_SELECT_ALBUM, false);
        // Album mode hides the proportion and full-screen rows, shows the return and reset
        // buttons, and keeps the mirror row while hiding the rotate row.
        if (mIsAlbum) {
            $(R.id.crop_proportion).setVisibility(View.GONE);
            $(R.id.rl_fu_screen).setVisibility(View.GONE);
            $(R.id.tv_return).setVisibility(View.VISIBLE);
            $(R.id.ivReset).setVisibility(View.VISIBLE);
            $(R.id.llRotateMirror).setVisibility(View.VISIBLE);
            $(R.id.llRotate).setVisibility(View.GONE);
            $(R.id.tv_return).setOnClickListener(v -> finish());
            mTvResetAll.setText(R.string.preview_crop);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_edit_rotates, null);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            mTvResetAll.setCompoundDrawables(drawable, null, null, null);
            mTvResetAll.setEnabled(true);
            // It is restyled and enabled but then hidden, so in album mode this view is not
            // visible.
            mTvResetAll.setVisibility(View.GONE);
        }
    }

    private boolean mLockAngle;
    private float mLockAsp;
    private final static int PROPORTION_ORIGINAL = 1;
    private final static int PROPORTION_1x1 = 2;
    private final static int PROPORTION_1851 = 7;
    private final static int PROPORTION_169 = -1;
    private final static int PROPORTION_916 = -2;

    private void initProportion() {
        mRGCrop = $(R.id.rgCropProportionLine);
        RadioButton rbCropFree = $(R.id.rbCropFree);
        RadioButton rbCropOriginal = $(R.id.rbCropOriginal);
        RadioButton rbProportion1x1 = $(R.id.rbProportion1x1);
        RadioButton rbProportion169 = $(R.id.rbProportion169);
        RadioButton rbProportion916 = $(R.id.rbProportion916);
        RadioButton rbProportion43 = $(R.id.rbProportion43);
        RadioButton rbProportion34 = $(R.id.rbProportion34);
        RadioButton rbProportion67 = $(R.id.rbProportion67);
        RadioButton rbProportion45 = $(R.id.rbProportion45);
        RadioButton rbProportion1851 = $(R.id.rbProportion1851);
        RadioButton rbProportion21 = $(R.id.rbProportion21);
        RadioButton rbProportion23 = $(R.id.rbProportion23);
        RadioButton rbProportion2351 = $(R.id.rbProportion2351);
        RadioButton rbProportion32 = $(R.id.rbProportion32);
        RadioButton rbProportion35 = $(R.id.rbProportion35);
        RadioButton rbProportion57 = $(R.id.rbProportion57);
        RadioButton rbProportion58 = $(R.id.rbProportion58);

        // Free passes mode 1 and Original passes mode 0; restoreUI maps 1 and any unknown mode to
        // the Free button.
        rbCropFree.setOnClickListener(v -> {
            // Each preset clears the gate and the crop so changeCropMode rebuilds the crop from
            // the full frame at the new aspect; changeCropMode sets the gate again.
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(1);
            mTvResetAll.setEnabled(true);

        });
        rbCropOriginal.setOnClickListener(v -> {
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(0);
            mTvResetAll.setEnabled(true);

        });
        rbProportion1x1.setOnClickListener(v -> {
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(PROPORTION_1x1);
            mTvResetAll.setEnabled(true);
        });
        rbProportion169.setOnClickListener(v -> {
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(PROPORTION_169);
            mTvResetAll.setEnabled(true);
        });
        rbProportion916.setOnClickListener(v -> {
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(PROPORTION_916);
            mTvResetAll.setEnabled(true);
        });
        rbProportion43.setOnClickListener(v -> {
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(3);
            mTvResetAll.setEnabled(true);
        });
        rbProportion34.setOnClickListener(v -> {
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(4);
            mTvResetAll.setEnabled(true);
        });
        rbProportion67.setOnClickListener(v -> {
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(5);
            mTvResetAll.setEnabled(true);
        });
        rbProportion45.setOnClickListener(v -> {
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(6);
            mTvResetAll.setEnabled(true);
        });

        rbProportion1851.setOnClickListener(v -> {
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(PROPORTION_1851);
            mTvResetAll.setEnabled(true);
        });

        rbProportion21.setOnClickListener(v -> {
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(8);
            mTvResetAll.setEnabled(true);
        });

        rbProportion23.setOnClickListener(v -> {
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(9);
            mTvResetAll.setEnabled(true);
        });

        rbProportion2351.setOnClickListener(v -> {
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(10);
            mTvResetAll.setEnabled(true);
        });

        rbProportion32.setOnClickListener(v -> {
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(11);
            mTvResetAll.setEnabled(true);
        });
        rbProportion35.setOnClickListener(v -> {
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(12);
            mTvResetAll.setEnabled(true);
        });
        rbProportion57.setOnClickListener(v -> {
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(13);
            mTvResetAll.setEnabled(true);
        });
        rbProportion58.setOnClickListener(v -> {
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(14);
            mTvResetAll.setEnabled(true);
        });


    }


    private void initPlayer() {
        mVirtualVideo = new VirtualVideo();
        // Callbacks run on prepare, error, completion and each position update; prepare is where
        // duration and the saved crop mode are applied.
        mMediaPlayer.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                SysAlertDialog.cancelLoadingDialog();
                if (!bHideCropView) {
                    mCvCrop.setVisibility(View.VISIBLE);
                    mCvCrop.setUnAbleBorder();
                }
                // The player reports time in its own units; Utils.s2ms converts them to the ms
                // used by the labels and the seek bar.
                mDuration = Utils.s2ms(mMediaPlayer.getDuration());
                mTvDTime.setText(getTime(mDuration));
                onVideoViewPrepared();
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                onToast(R.string.preview_error);
                // Returning true marks the error as handled after the toast.
                return true;
            }

            @Override
            public void onPlayerCompletion() {
                mBtnPlay.setImageResource(R.drawable.btn_edit_play);
                // On completion the play icon returns and the position rewinds to the start, so
                // the next play begins there.
                mMediaPlayer.seekTo(0f);
                onProgress(0);
            }

            @Override
            public void onGetCurrentPosition(float position) {
                // Position updates arrive only during playback, so each one shows the pause icon.
                mBtnPlay.setImageResource(R.drawable.btn_edit_pause);
                int progress = Utils.s2ms(position);
                onProgress(progress);
            }
        });
        int w = mMedia.getWidth();
        int h = mMedia.getHeight();
        // The stored clip is in source-frame coordinates, as onSure writes it. Here flips are
        // undone first and the rectangle is then rotated into the display frame that CropView
        // works in.
        if (mMedia.getShowAngle() != 0) {
            RectF clipRectF = mMedia.getClipRectF();
            if (!clipRectF.isEmpty()) {
                FlipType flipType = mMedia.getFlipType();
                if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL || flipType == FlipType.FLIP_TYPE_VERTICAL)//上下翻转
                    clipRectF.offset(0, (h - clipRectF.bottom - clipRectF.top));
                if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL || flipType == FlipType.FLIP_TYPE_HORIZONTAL)//左右翻转
                    clipRectF.offset((w - clipRectF.right - clipRectF.left), 0);
            }
            RectF showRectF = new RectF();
            // Example with w 1920 and h 1080, clip (200,100,800,400) at 90°: left 100, top 1920 -
            // 800 = 1120, right 400, bottom 1720. onSure maps this back to (200,100,800,400).
            if (mMedia.getShowAngle() == 90) {
                float left = clipRectF.top;
                float top = w - clipRectF.right;
                float right = left + clipRectF.height();
                float bottom = top + clipRectF.width();
                showRectF.set(left, top, right, bottom);
            } else if (mMedia.getShowAngle() == 180) {
                float left = w - clipRectF.right;
                float top = h - clipRectF.bottom;
                float right = left + clipRectF.width();
                float bottom = top + clipRectF.height();
                showRectF.set(left, top, right, bottom);
            } else if (mMedia.getShowAngle() == 270) {
                float left = h - clipRectF.bottom;
                float top = clipRectF.left;
                float right = left + clipRectF.height();
                float bottom = top + clipRectF.width();
                showRectF.set(left, top, right, bottom);
            } else {
                // Angles other than 90, 180 and 270 copy the clip unchanged. An empty clip rotates
                // to a zero-size rectangle, so changeCropMode still falls back to the full frame.
                showRectF.set(clipRectF);
            }
            mRectVideoClipBound = new RectF(showRectF);
        } else {
            mRectVideoClipBound = new RectF(mMedia.getClipRectF());
            if (!mRectVideoClipBound.isEmpty()) {
                FlipType flipType = mMedia.getFlipType();
                if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL || flipType == FlipType.FLIP_TYPE_VERTICAL)//上下翻转
                    mRectVideoClipBound.offset(0, (h - mRectVideoClipBound.bottom - mRectVideoClipBound.top));
                if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL || flipType == FlipType.FLIP_TYPE_HORIZONTAL)//左右翻转
                    mRectVideoClipBound.offset((w - mRectVideoClipBound.right - mRectVideoClipBound.left), 0);
            }
        }
        // Kept separately from mRectVideoClipBound, which later code empties or replaces, so the
        // reset button can restore it.
        mCurDefaultClipBound = new RectF(mRectVideoClipBound);
        mCurDefaultAngle = mMedia.getShowAngle();
        mCurDefaultCropMode = mVideoOb.getCropMode();
        mCurDefaultFlipType = mMedia.getFlipType();
        // The stored crop and show rect are cleared before building, while the angle is kept. The
        // preview then shows the whole frame, and the crop lives only in mRectVideoClipBound and
        // CropView until onSure writes it back.
        mMedia.setClipRectF(null);
        mMedia.setShowRectF(null);
        reload();
        mMediaPlayer.setAutoRepeat(false);
    }

    private void reload() {
        // Clears both the player and the project, then rebuilds a one-media scene so the current
        // angle, flip and crop settings on mMedia show in the preview.
        mMediaPlayer.reset();
        mVirtualVideo.reset();
        Scene editVideoScene = VirtualVideo.createScene();
        mMedia.setClearImageDefaultAnimation(true);
        editVideoScene.addMedia(mMedia);
        mVirtualVideo.addScene(editVideoScene);

        try {
            // A failed build is only logged; the player then stays without content and
            // onPlayerPrepared does not arrive.
            mVirtualVideo.build(mMediaPlayer);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    private void videoPause() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.pause();
        }
        // In album mode CropView gets no play or pause badge; only the bottom play button changes.
        if (!mIsAlbum) {
            mCvCrop.setStatebmp(BitmapFactory.decodeResource(getResources(), R.drawable.btn_play));
        }
        mBtnPlay.setImageResource(R.drawable.btn_edit_play);
    }

    private void videoPlay() {
        mMediaPlayer.start();
        if (!mIsAlbum) {
            mCvCrop.setStatebmp(BitmapFactory.decodeResource(getResources(), R.drawable.btn_pause));
        }
        mBtnPlay.setImageResource(R.drawable.btn_edit_pause);
        // The pause badge on the crop view shows briefly, then clears after 500 ms.
        mCvCrop.postDelayed(() -> mCvCrop.setStatebmp(null), 500);
    }

    /**
     * RadioGroup.check only changes which button is shown as checked and does not call the
     * buttons' click listeners, so the crop itself is applied by the changeCropMode call that
     * follows.
     */
    private void restoreUI() {
        if (mVideoOb.getCropMode() == 0) {
            mRGCrop.check(R.id.rbCropOriginal);
        } else if (mVideoOb.getCropMode() == PROPORTION_1x1) {
            mRGCrop.check(R.id.rbProportion1x1);
        } else if (mVideoOb.getCropMode() == PROPORTION_169) {
            mRGCrop.check(R.id.rbProportion169);
        } else if (mVideoOb.getCropMode() == PROPORTION_916) {
            mRGCrop.check(R.id.rbProportion916);
        } else if (mVideoOb.getCropMode() == 3) {
            mRGCrop.check(R.id.rbProportion43);
        } else if (mVideoOb.getCropMode() == 4) {
            mRGCrop.check(R.id.rbProportion34);
        } else if (mVideoOb.getCropMode() == 5) {
            mRGCrop.check(R.id.rbProportion67);
        } else if (mVideoOb.getCropMode() == 6) {
            mRGCrop.check(R.id.rbProportion45);
        } else if (mVideoOb.getCropMode() == PROPORTION_1851) {
            mRGCrop.check(R.id.rbProportion1851);
        } else if (mVideoOb.getCropMode() == 8) {
            mRGCrop.check(R.id.rbProportion21);
        } else if (mVideoOb.getCropMode() == 9) {
            mRGCrop.check(R.id.rbProportion23);
        } else if (mVideoOb.getCropMode() == 10) {
            mRGCrop.check(R.id.rbProportion2351);
        } else if (mVideoOb.getCropMode() == 11) {
            mRGCrop.check(R.id.rbProportion32);
        } else if (mVideoOb.getCropMode() == 12) {
            mRGCrop.check(R.id.rbProportion35);
        } else if (mVideoOb.getCropMode() == 13) {
            mRGCrop.check(R.id.rbProportion57);
        } else if (mVideoOb.getCropMode() == 14) {
            mRGCrop.check(R.id.rbProportion58);
        } else {
            mRGCrop.check(R.id.rbCropFree);
        }
    }

    /**
     * Runs once the player is prepared, because CropView needs the restored mode and the converted
     * crop only after the preview has content.
     */
    private void onVideoViewPrepared() {
        restoreUI();
        changeCropMode(mVideoOb.getCropMode());
        View coverView = $(R.id.ivVideoCover);
        // The cover image fades out and is then removed from layout.
        coverView.startAnimation(AnimationUtils.loadAnimation(this, com.dalrivio.camera.R.anim.alpha_out));
        coverView.setVisibility(View.GONE);
    }

    /**
     * @param mode 裁剪比例
     */
    private void changeCropMode(int mode) {
        RectF rectFMax;
        // The outer bounds are the full frame in display orientation, with width and height
        // swapped when the media is rotated sideways.
        if (checkIsLandRotate()) {
            rectFMax = new RectF(0, 0, mMedia.getHeight(), mMedia.getWidth());
        } else {
            rectFMax = new RectF(0, 0, mMedia.getWidth(), mMedia.getHeight());
        }
        // The mode is stored on the media's VideoOb, so it goes back with the Scene and is
        // restored on the next open.
        mVideoOb.setCropMode(mode);
        if (mRectVideoClipBound.isEmpty()) {
            mRectVideoClipBound = new RectF(rectFMax);
        }
        // CropView starts from the current crop, or the full frame if it was empty, limited to the
        // frame bounds.
        mCvCrop.initialize(mRectVideoClipBound, rectFMax, 0);
        mIsPrepared = true;
        if (bShowProportion) {
            if (mode == 2) {
                mCvCrop.applySquareAspect();
            } else if (mode == 0) {
                // Original keeps the frame's own shape: for 1920x1080 it passes 1 / (1920 / 1080)
                // = 0.5625, the same value mode -1 passes.
                mCvCrop.applyAspect(1, 1 / (rectFMax.width() / rectFMax.height()));
            } else if (mode == -1) {
                mCvCrop.applyAspect(1, 9 / 16f);
            } else if (mode == -2) {
                mCvCrop.applyAspect(1, 16 / 9f);
            } else if (mode == 3) {
                mCvCrop.applyAspect(1, 3 / 4f);
            } else if (mode == 4) {
                mCvCrop.applyAspect(1, 4 / 3f);
            } else if (mode == 5) {
                mCvCrop.applyAspect(1, 7 / 6f);
            } else if (mode == 6) {
                mCvCrop.applyAspect(1, 5 / 4f);
            } else if (mode == PROPORTION_1851) {
                mCvCrop.applyAspect(1, 20 / 37f);
            } else if (mode == 8) {
                mCvCrop.applyAspect(1, 1 / 2f);
            } else if (mode == 9) {
                mCvCrop.applyAspect(1, 3 / 2f);
            } else if (mode == 10) {
                mCvCrop.applyAspect(1, 20 / 47f);
            } else if (mode == 11) {
                mCvCrop.applyAspect(1, 2 / 3f);
            } else if (mode == 12) {
                mCvCrop.applyAspect(1, 5 / 3f);
            } else if (mode == 13) {
                mCvCrop.applyAspect(1, 7 / 5f);
            } else if (mode == 14) {
                mCvCrop.applyAspect(1, 8 / 5f);
            } else {
                mCvCrop.applyFreeAspect();
            }
        } else {
            // With presets off, any saved mode is ignored and the crop is free and movable.
            mCvCrop.applyFreeAspect();
            mCvCrop.setCanMove(true);
        }
        // A positive lock overrides any preset; it is passed as (lock, 1), the reverse of the
        // order the presets use.
        if (mLockAsp > 0) {
            mCvCrop.applyAspect(mLockAsp, 1);
        }
    }

    @Override
    public void clickView(View v) {
        int id = v.getId();
        // Cancel is handled before the gate, so leaving works even while a crop mode is being
        // applied.
        if (id == R.id.ivCancel) {
            mIsPrepared = false;
            mBackClick = true;
            onBackPressed();
            return;
        }
        // Other buttons are ignored until changeCropMode has finished setting up CropView.
        if (!mIsPrepared) {
            return;
        }

        videoPause();
        if (id == R.id.tv_reset) {
            // Album reset turns the view by 90° and then starts a free crop over the whole frame
            // of the new orientation.
            if (mIsAlbum) {
                mIsPrepared = false;
                onSetRotate(false);
                mRectVideoClipBound.setEmpty();
                changeCropMode(1);
            } else {
                mTvResetAll.setEnabled(false);
                mIsPrepared = false;
                // Non-album reset restores the entry snapshot. The angle and flip are set before
                // changeCropMode so that its frame bounds use the restored orientation.
                mRectVideoClipBound = new RectF(mCurDefaultClipBound);
                mMedia.setShowAngle(mCurDefaultAngle);
                mMedia.setFlipType(mCurDefaultFlipType);
                changeCropMode(mCurDefaultCropMode);
                mMedia.setShowRectF(null);
                mMedia.setClipRectF(null);
                mPreviewFrameLayout.setAspectRatio(mCurDefaultAspect);
            }

            // Rebuilding makes the preview pick up the restored angle, flip and cleared crop.
            reload();
            videoPlay();

        } else if (id == R.id.ivRotate) {
            if (mLockAngle) {
                onToast(getString(R.string.locking_angle_prompt));
                return;
            }
            mTvResetAll.setEnabled(true);
            // The angle grows by 90 with no wrap to 0; onSure and initPlayer only map 90, 180 and
            // 270 and copy other values as is.
            mMedia.setShowAngle(mMedia.getShowAngle() + 90);
            mMedia.refresh();
            // The crop restarts from the full rotated frame, kept at the current preset.
            mRectVideoClipBound.setEmpty();
            changeCropMode(mVideoOb.getCropMode());
        } else if (id == R.id.ivMirrorUpdown) {
            mTvResetAll.setEnabled(true);
            // Flips only change the preview here; onSure reads the flip type to map the crop back.
            setVideoMirror(true);
        } else if (id == R.id.ivMirrorLeftright) {
            mTvResetAll.setEnabled(true);
            setVideoMirror(false);
        } else if (id == R.id.ivReset) {
            mTvResetAll.setEnabled(false);
            // Clears flip and rotation, keeping the crop mode but not the crop rectangle.
            mMedia.setFlipType(FlipType.FLIP_TYPE_NONE);
            mMedia.setShowAngle(0);
            mMedia.refresh();
            mRectVideoClipBound.setEmpty();
            changeCropMode(mVideoOb.getCropMode());
        } else if (id == R.id.ivSure) {
            onSure();
        }
    }

    /**
     * 旋转
     */
    private void onSetRotate(boolean isVertical) {
        if (mMedia == null)
            return;
        // Stored crop and show rects are cleared so the media renders whole while the angle
        // changes.
        int degress = mMedia.getShowAngle();
        mMedia.setShowRectF(null);
        mMedia.setClipRectF(null);
        $(R.id.ivVideoCover).setVisibility(View.VISIBLE);
        if (isVertical) {
            mMedia.setShowAngle(degress + 180);
        } else {
            mCvCrop.setVisibility(View.INVISIBLE);
            mMedia.setShowAngle(degress + 90);
            // A 90° turn takes the current crop from CropView and hides the overlay; the 180° path
            // leaves both unchanged.
            mRectVideoClipBound = mCvCrop.getCrop();
            mMedia.refresh();
        }
        // The preview aspect follows the new orientation, as in initViews.
        if (checkIsLandRotate()) {
            mPreviewFrameLayout.setAspectRatio(mMedia.getHeight() / ((double) mMedia.getWidth()));
        } else {
            mPreviewFrameLayout.setAspectRatio(mMedia.getWidth() / ((double) mMedia.getHeight()));
        }
    }

    /**
     * 镜像（只做预览）
     */
    private void setVideoMirror(boolean isVertical) {
        if (isVertical) {//上下翻转
            // The Utils helpers take the media's current flip type and return the next one.
            mMedia.setFlipType(Utils.onVerticalFlipType(mMedia));
        } else {//左右翻转
            mMedia.setFlipType(Utils.onHorizontalFlipType(mMedia));
        }
        mMedia.refresh();
    }

    private boolean checkIsLandRotate() {
        return mMedia.checkIsLandRotate();
    }

    /**
     * 确定
     */
    private void onSure() {
        // Reverses initPlayer: rotates the display crop back into source coordinates, then mirrors
        // it for the flip. With w 1920 and h 1080, (100,1120,400,1720) at 90° gives
        // (200,100,800,400).
        RectF tempRectF = mCvCrop.getCrop();
        RectF rectF;
        int realW = mMedia.getWidth();
        int realH = mMedia.getHeight();
        int degress = mMedia.getShowAngle();
        if (degress == 90) //视频旋转90°
        {
            float left = realW - tempRectF.bottom;
            float top = tempRectF.left;
            float right = left + tempRectF.height();
            float bottom = top + tempRectF.width();
            rectF = new RectF(left, top, right, bottom);
        } else if (degress == 180) //视频旋转180°
        {
            float left = realW - tempRectF.right;
            float top = realH - tempRectF.bottom;
            float right = left + tempRectF.width();
            float bottom = top + tempRectF.height();
            rectF = new RectF(left, top, right, bottom);
        } else if (degress == 270) //视频旋转270
        {
            float left = tempRectF.top;
            float top = realH - tempRectF.right;
            float right = left + tempRectF.height();
            float bottom = top + tempRectF.width();
            rectF = new RectF(left, top, right, bottom);
        } else {
            rectF = new RectF(tempRectF.left, tempRectF.top, tempRectF.right, tempRectF.bottom);
        }
        FlipType flipType = mMedia.getFlipType();
        if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL || flipType == FlipType.FLIP_TYPE_VERTICAL)//上下翻转
            rectF.offset(0, (realH - rectF.bottom - rectF.top));

        if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL || flipType == FlipType.FLIP_TYPE_HORIZONTAL)//左右翻转
            rectF.offset((realW - rectF.right - rectF.left), 0);

        // The result is written to the media object inside mScene, which is what the caller
        // receives.
        mMedia.setClipRectF(rectF);
        mMedia.setShowRectF(null);
        Intent intent = new Intent();
        intent.putExtra("intent_extra_scene", mScene);
        // The caller can pass this back as extra_ext_progress to resume at the same frame.
        intent.putExtra("extra_ext_progress", mMediaPlayer.getCurrentPosition());
        setResult(RESULT_OK, intent);
        mBackClick = true;
        finish();
    }


    @Override
    protected void onPause() {
        if (mCvCrop != null) {
            // The crop is saved on every pause; the overlay is hidden only when the activity is
            // not closing.
            mCropF = mCvCrop.getCrop();
            if (!mBackClick) {
                mCvCrop.setVisibility(View.INVISIBLE);
            }
        }
        videoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Null on the first resume, so nothing is restored before any pause.
        if (mCropF != null) {
            // The bounds are the full frame in display orientation, as in changeCropMode.
            RectF rectFMax;
            if (checkIsLandRotate()) {
                rectFMax = new RectF(0, 0, mMedia.getHeight(), mMedia.getWidth());
            } else {
                rectFMax = new RectF(0, 0, mMedia.getWidth(), mMedia.getHeight());
            }
            mCvCrop.initialize(new RectF(mCropF), rectFMax, 0);
        }
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // Player and project are released and set to null, which the null checks in videoPause,
        // seekTo and onBackPressed test.
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.cleanUp();
            mMediaPlayer = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED still returns the playback position; the Scene is not put in the result.
        Intent intent = new Intent();
        intent.putExtra("extra_ext_progress", mMediaPlayer.getCurrentPosition());
        setResult(RESULT_CANCELED, intent);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        finish();
    }

    private void onProgress(int progress) {
        mTvPlayTime.setText(getTime(progress));
        // Inverse of the seek mapping: 2000 ms of 8000 ms with max 100 gives progress 25.
        mSbSeek.setProgress((int) (1.0f * progress / mDuration * mSbSeek.getMax()));
    }

    private void seekTo(int progress) {
        // Clamped to 0..duration: -500 becomes 0 and 9000 of 8000 becomes 8000.
        progress = Math.max(0, Math.min(progress, mDuration));
        mTvPlayTime.setText(getTime(progress));
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(Utils.ms2s(progress));
        }
    }

    @Override
    public String getTime(int ms) {
        // Formats milliseconds for the current-time and total-time labels.
        return DateTimeUtils.stringForMillisecondTime(ms, true, true);
    }
}
