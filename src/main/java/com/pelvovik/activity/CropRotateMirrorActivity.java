/*
 * Edits the first media item of a Scene in place: its crop frame, quarter-turn rotation, a fine
 * tilt set by a correction bar, and vertical or horizontal mirroring, all shown live in a video
 * preview. The static launchers pack the scene and options into an Intent; onCreate reads them,
 * wraps the media in a one-item scene that VirtualVideo builds into the VirtualVideoView, and
 * applies the saved crop mode once the player reports it is prepared. Touch gestures on the
 * CropView go through CropHelper, and mIsPrepared gates the buttons until the crop view is
 * initialised. Confirming writes the crop into the media and returns the same scene with
 * RESULT_OK; back returns RESULT_CANCELED. Both carry the playback position.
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
import com.pelvovik.utils.helper.crop.CropHelper;
import com.alvaza.PlayerControl;
import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaRefreshType;
import com.alvaza.models.Scene;

/**
 * 视频裁剪+旋转+镜像
 * <p>
 * VideoClip rotate mirror
 */
public class CropRotateMirrorActivity extends BaseActivity {
    /**
     * SELECT ALBUM
     */
    private static final String PARAM_SELECT_ALBUM = "select_album";
    /**
     * true 显示裁剪占比,false 不显示
     */
    public static final String PARAM_SHOW_PROPORTION = "show_proportion";
    /**
     * hide_mirror
     */
    private static final String PARAM_HIDE_MIRROR = "hide_mirror";
    /**
     * hide_crop_view
     */
    private static final String PARAM_HIDE_CROP_VIEW = "hide_crop_view";
    /**
     * lock_angle
     */
    private static final String PARAM_LOCK_ANGLE = "lock_angle";

    /**
     * lock_asp
     */
    private static final String PARAM_LOCK_ASP = "lock_asp";
    /**
     * The correction bar's 0..1 factor maps linearly onto -45..+45 degrees of tilt, with 0.5
     * meaning level.
     */
    private final float maxAngle = 45F;
    /**
     * 是否显示裁剪比例
     */
    private boolean bShowProportion = true;

    /**
     * 是否隐藏裁剪框
     */
    private boolean bHideCropView = false;
    /**
     * 是否为相册选择模式
     */
    private boolean mIsAlbum = false;
    /**
     * Set when leaving through cancel or confirm, so onResume does not make the crop frame visible
     * again.
     */
    private boolean mBackClick = false;

    /*************************************************/
    private VirtualVideo mVirtualVideo;
    /**
     * VideoPlayer SDK
     */
    private VirtualVideoView mMediaPlayer;/// 视频播放器

    /*************************************************/
    private ImageView mBtnPlay;

    /**
     * Shows the current position, formatted from milliseconds by getTime.
     */
    private TextView mTvPlayTime;

    private TextView mTvDTime;
    private ExtSeekBar2 mSbSeek;

    /**
     * Duration in milliseconds, set when the player is prepared. It is zero before that and is the
     * scale between seek bar progress and time.
     */
    private int mDuration = 0;
    private BarCorrectionView mBarCorrectionView;
    //锁定的比例与旋转角度
    private float mLockAsp;
    /**
     * When true, the 90-degree rotate button only shows a prompt. mLockAsp is -1 when no ratio is
     * locked; a value above 0 is reapplied after every crop mode change.
     */
    private boolean mLockAngle;
    private TextView mTvResetAll;
    private CropView mCvCrop;
    private CropHelper mCropHelper;
    /**
     * Crop frame saved in onPause and given back to the crop view in onResume.
     */
    private RectF mCropF;

    private RadioGroup mRGCrop;

    /**
     * MediaObject
     */
    private MediaObject mMedia;

    private VideoOb mVideoOb;
    /**
     * Aspect ratio of the preview frame, with width and height swapped when the media reports a
     * landscape rotation.
     */
    private double mCurDefaultAspect;
    /**
     * init
     * value
     */
    private int mCurDefaultCropMode;
    /**
     * True once changeCropMode has initialised the crop view. While false, clickView ignores every
     * button except cancel.
     */
    private boolean mIsPrepared;
    private PreviewFrameLayout mPreviewFrameLayout;
    /**
     * Crop bound passed to CropView.initialize. It is emptied before a mode change so that
     * changeCropMode refills it from the helper's initial bound.
     */
    private RectF mRectVideoClipBound;

    private Scene mScene;

    /**
     * @param context activity
     * @param scene   scene
     */
    public static void onCropEdit(Context context, Scene scene, float cur, boolean lock, int code) {
        // Launches with a start position as well. The context is cast to Activity, so it must be
        // one, and the result arrives with the given request code.
        Intent intent = new Intent();
        intent.setClass(context, CropRotateMirrorActivity.class);
        intent.putExtra("intent_extra_scene", scene);
        intent.putExtra("extra_ext_progress", cur);
        intent.putExtra(PARAM_LOCK_ANGLE, lock);
        ((Activity) context).startActivityForResult(intent, code);
    }

    /**
     * Opens the screen for a picture of the older editor's title (its cover): the crop locked to
     * asp (0 or less: free), the proportion choices shown or not, the mirror buttons hidden or not.
     */
    public static void onAECropRotateMirror(Context context, Scene scene, float asp, boolean showProportion,
                                            boolean hideMirror, int code) {
        Intent intent = new Intent();
        intent.setClass(context, CropRotateMirrorActivity.class);
        intent.putExtra("intent_extra_scene", scene);
        // A non-positive ratio is stored as -1, which changeCropMode treats as no lock.
        intent.putExtra(PARAM_LOCK_ASP, asp > 0 ? asp : -1f);
        intent.putExtra(PARAM_SHOW_PROPORTION, showProportion);
        intent.putExtra(PARAM_HIDE_MIRROR, hideMirror);
        ((Activity) context).startActivityForResult(intent, code);
    }

    /**
     * Same launch without a start position, so onCreate falls back to its 0.1 default.
     */
    public static void onCropEdit(Context context, Scene scene, boolean lock, int code) {
        Intent intent = new Intent();
        intent.setClass(context, CropRotateMirrorActivity.class);
        intent.putExtra("intent_extra_scene", scene);
        intent.putExtra(PARAM_LOCK_ANGLE, lock);
        ((Activity) context).startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStrActivityPageName = getString(R.string.preview_crop);
        TAG = "CropRotateMirrorActivity";
        // Every player and media call below needs an initialised AlvaZa, so the activity closes
        // early if it is not.
        if (!AlvaZa.isInitialized()) {
            Log.e(TAG, "onCreate: AlvaZa not initialized!");
            finish();
            return;
        }
        // The scene must hold at least one media item; only index 0 is edited, and the rest travel
        // back unchanged inside the same scene.
        setContentView(R.layout.activity_video_rotate_crop);
        Intent intent = getIntent();
        mScene = intent.getParcelableExtra("intent_extra_scene");
        if (null == mScene || mScene.getAllMedia().size() == 0) {
            finish();
            return;
        }
        mBarCorrectionView = $(R.id.barCorrection);
        // Maps the bar factor to a signed tilt. For example, factor 0.75 gives (0.75-0.5)/0.5 =
        // 0.5, and 0.5*45 = 22.5, which the int cast truncates to 22. Factor 0 gives -45. The
        // rotated rectangle is computed from the preview size and stored on the media before it
        // refreshes.
        mBarCorrectionView.setCallback(factor -> {
            mTvResetAll.setEnabled(true);
            float signedFactor = (factor - 0.5f) / 0.5f;
            int degree = (int) (signedFactor * maxAngle);
            mMedia.setDegree(degree);
            int w = mMediaPlayer.getPreviewWidth();
            int h = mMediaPlayer.getPreviewHeight();
            RectF absShortRect = Utils.getRotateRectF(w, h, null, w, h, degree);
            mMedia.setRotateRectF(absShortRect);
            mMedia.refresh();
        });
        // Order matters: init sets mMedia, which CropHelper is built on; initViews binds the crop
        // view and player that initPlayer then uses.
        init(intent);
        mCropHelper = new CropHelper(this, mMedia);
        initProportion();
        initViews();
        initPlayer();
        // Inverse of the bar mapping. A stored degree of 22 gives (22/45+1)/2 ≈ 0.744; a degree of
        // 0 gives exactly 0.5, which leaves reset disabled.
        float factor = mMedia.getDegree() / maxAngle;
        factor += 1;
        factor /= 2.0f;
        mBarCorrectionView.setFactor(factor);
        mTvResetAll.setEnabled(factor != 0.5f);
        // Start position in the player's own time unit, the same unit getCurrentPosition returns
        // to the caller. It defaults to 0.1 and is raised to 0.1 when lower.
        float progress = getIntent().getFloatExtra("extra_ext_progress", 0.1f);
        if (progress < 0.1f) {
            progress = 0.1f;
        }
        mMediaPlayer.seekTo(progress);
        initPlay();
    }

    /**
     * Binds the play button, time labels and seek bar; the button toggles between play and pause.
     */
    private void initPlay() {
        mBtnPlay = $(R.id.btn_play);
        mTvPlayTime = $(R.id.tv_current_time);
        mTvDTime = $(R.id.tv_total_time);
        mSbSeek = $(R.id.sb_time);
        mSbSeek.setHidePrompt();
        mBtnPlay.setOnClickListener(v -> {
            if (mMediaPlayer.isPlaying())
                videoPause();
            else
                videoPlay();
        });
        mSbSeek.setOnSeekBarChangeListener(onSeek);
    }

    private void init(Intent intent) {
        // The VideoOb tag keeps the crop mode between sessions. A new one is created and attached
        // when the media has none, so getCropMode always has an object to read.
        mMedia = mScene.getAllMedia().get(0);
        mMedia.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
        mVideoOb = (VideoOb) mMedia.getTag();
        if (null == mVideoOb) {
            mVideoOb = VideoOb.createVideoOb(mMedia.getMediaPath());
            mMedia.setTag(mVideoOb);
        }
        mMedia.setAnimationList_2(null);
        // Reads the display options: proportion bar shown, crop frame hidden, mirror row hidden,
        // angle lock and locked ratio. Missing extras fall back to show, show, show, unlocked and
        // -1.
        bShowProportion = intent.getBooleanExtra(PARAM_SHOW_PROPORTION, true);
        bHideCropView = intent.getBooleanExtra(PARAM_HIDE_CROP_VIEW, false);
        boolean hideMirror = intent.getBooleanExtra(PARAM_HIDE_MIRROR, false);
        LinearLayout llMirror = $(R.id.llRotateMirror);
        if (hideMirror) {
            llMirror.setVisibility(View.GONE);
        }
        if (!bShowProportion) {
            $(R.id.ivProportionLayout).setVisibility(View.GONE);
        }
        mRectVideoClipBound = new RectF();
        mLockAngle = intent.getBooleanExtra(PARAM_LOCK_ANGLE, false);
        mLockAsp = intent.getFloatExtra(PARAM_LOCK_ASP, -1);
    }

    /**
     * Binds the player and crop view and routes crop gestures to CropHelper. Reset starts disabled
     * until something is changed.
     */
    private void initViews() {
        mMediaPlayer = $(R.id.vvMediaPlayer);
        mCvCrop = $(R.id.cvVideoCrop);
        mTvResetAll = $(R.id.tv_reset);
        mTvResetAll.setEnabled(false);
        mPreviewFrameLayout = $(R.id.rlVideoCropFramePreview);
        mCvCrop.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // A tap on the crop view's play-state area toggles playback, then clears the view's state.
        mCvCrop.setIcropListener(new CropView.ICropListener() {
            @Override
            public void onPlayState() {
                if (mMediaPlayer.isPlaying())
                    videoPause();
                else
                    videoPlay();
                mCvCrop.clear();
            }

            @Override
            public void onMove() {

            }
        });
        mCvCrop.setTouchListener(new CropView.ITouchListener() {
            @Override
            public void onMediaMove(float moveX, float moveY) {
                mCropHelper.onMediaMove(moveX, moveY);
            }

            @Override
            public void onScale(float scaleFactor) {
                mCropHelper.onScale(scaleFactor);
            }

            // Inner presses are allowed only while the shown rect is less than 5% wider than the
            // normalised width of 1 set in initPlayer, that is, while the media is not zoomed in.
            @Override
            public boolean enableInnerPressed() {
                float bigScale = mMedia.getShowRectF().width();
                return bigScale < 1.05F;
            }

            // After a scale gesture or a finger lift, the helper corrects the frame and media
            // positions. Either one counts as a change, so reset is enabled.
            @Override
            public void onScaleUp() {
                mTvResetAll.setEnabled(true);
                mCropHelper.fixShow(mCvCrop);
            }

            @Override
            public void onTouchUp() {
                mTvResetAll.setEnabled(true);
                mCropHelper.fix(mCvCrop.getCrop(), mCvCrop.getPhoto(), mCvCrop, true);
            }
        });
        // For a media of 1920x1080 with a landscape rotation the frame gets 1080/1920 = 0.5625;
        // otherwise it gets 1920/1080 ≈ 1.78.
        if (checkIsLandRotate()) { //Deflection calculation of horizontal and vertical screen conversion
            mCurDefaultAspect = mMedia.getHeight() / (double) mMedia.getWidth();
        } else {
            mCurDefaultAspect = mMedia.getWidth() / (double) mMedia.getHeight();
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
        // Album mode hides the ratio bar and the rotate row, shows the return button, the reset
        // icon and the mirror row, and hides the text reset button after restyling it.
        if (mIsAlbum) {
            $(R.id.crop_proportion).setVisibility(View.GONE);
            $(R.id.rl_fu_screen).setVisibility(View.GONE);
            $(R.id.tv_return).setVisibility(View.VISIBLE);
            $(R.id.ivReset).setVisibility(View.VISIBLE);

            $(R.id.llRotateMirror).setVisibility(View.VISIBLE);
            $(R.id.llRotate).setVisibility(View.GONE);
            $(R.id.tv_return).setOnClickListener(v -> finish());
            mTvResetAll.setText(getResources().getString(R.string.preview_crop));
            Drawable icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_edit_rotates, null);
            if (null != icon) {
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            }
            mTvResetAll.setCompoundDrawables(icon, null, null, null);
            mTvResetAll.setEnabled(true);
            mTvResetAll.setVisibility(View.GONE);
        }
    }

    /**
     * Each ratio button passes the mode code that changeCropMode and restoreUI use for that ratio.
     */
    private void initProportion() {
        mRGCrop = $(R.id.rgCropProportionLine);
        $(R.id.rbCropFree).setOnClickListener(v -> proportion(1));
        $(R.id.rbCropOriginal).setOnClickListener(v -> proportion(0));
        $(R.id.rbProportion1x1).setOnClickListener(v -> proportion(2));
        $(R.id.rbProportion169).setOnClickListener(v -> proportion(-1));
        $(R.id.rbProportion916).setOnClickListener(v -> proportion(-2));
        $(R.id.rbProportion43).setOnClickListener(v -> proportion(3));
        $(R.id.rbProportion34).setOnClickListener(v -> proportion(4));
        $(R.id.rbProportion67).setOnClickListener(v -> proportion(5));
        $(R.id.rbProportion45).setOnClickListener(v -> proportion(6));
        $(R.id.rbProportion1851).setOnClickListener(v -> proportion(7));
        $(R.id.rbProportion21).setOnClickListener(v -> proportion(8));
        $(R.id.rbProportion23).setOnClickListener(v -> proportion(9));
        $(R.id.rbProportion2351).setOnClickListener(v -> proportion(10));
        $(R.id.rbProportion32).setOnClickListener(v -> proportion(11));
        $(R.id.rbProportion35).setOnClickListener(v -> proportion(12));
        $(R.id.rbProportion57).setOnClickListener(v -> proportion(13));
        $(R.id.rbProportion58).setOnClickListener(v -> proportion(14));
    }

    /**
     * Clears the bound so changeCropMode rebuilds it from the initial bound, then runs the
     * helper's fix on the new frame 100 ms later, posted through the crop view.
     */
    private void proportion(int mode) {
        mIsPrepared = false;
        mRectVideoClipBound.setEmpty();
        changeCropMode(mode);
        mTvResetAll.setEnabled(true);
        mCvCrop.postDelayed(() -> mCropHelper.fix(mCvCrop.getCrop(), mCvCrop.getPhoto(), mCvCrop, true), 100);
    }

    /**
     * Creates the player listener, then prepares the crop bound and builds the preview.
     */
    private void initPlayer() {
        mVirtualVideo = new VirtualVideo();
        mMediaPlayer.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                // Each prepare closes the loading dialog, shows the crop frame unless hidden,
                // stores the duration and reapplies the saved crop mode.
                SysAlertDialog.cancelLoadingDialog();
                if (!bHideCropView) {
                    mCvCrop.setVisibility(View.VISIBLE);
                    mCvCrop.setUnAbleBorder();
                }
                mDuration = Utils.s2ms(mMediaPlayer.getDuration());
                mTvDTime.setText(getTime(mDuration));
                onVideoViewPrepared();
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                onToast(R.string.preview_error);
                return true;
            }

            @Override
            public void onPlayerCompletion() {
                // At the end of playback the player rewinds to 0 and the play icon and progress
                // are reset.
                mBtnPlay.setImageResource(R.drawable.btn_edit_play);
                mMediaPlayer.seekTo(0);
                onProgress(0);
            }

            @Override
            public void onGetCurrentPosition(float v) {
                // Each position report also shows the pause icon and moves the time label and seek
                // bar.
                mBtnPlay.setImageResource(R.drawable.btn_edit_pause);
                onProgress(Utils.s2ms(v));
            }
        });
        // The existing clip is read before it is cleared below. An empty clip becomes a full-frame
        // bound of the media's size; otherwise a copy is used. The helper then maps it into crop
        // view space.
        RectF temp = mMedia.getClipRectF();
        mMedia.setShowRectF(new RectF(0, 0, 1, 1));
        if (temp.isEmpty()) {
            mRectVideoClipBound = new RectF(0, 0, mMedia.getWidth(), mMedia.getHeight());
        } else {
            mRectVideoClipBound = new RectF(temp);
        }
        RectF initClip = mCropHelper.initVideoBound();
        mRectVideoClipBound.set(mCropHelper.restore(mRectVideoClipBound, initClip, mCvCrop));
        // The crop mode the screen opened with; reset returns to it.
        mCurDefaultCropMode = mVideoOb.getCropMode();
        // The preview shows the whole frame while editing, with no clip and a show angle of 0.
        // onSure writes the clip from the crop view back into the media.
        mMedia.setClipRectF(null);
        mMedia.setShowAngle(0);
        reload();
        mMediaPlayer.setAutoRepeat(false);
    }

    /**
     * Rebuilds the preview from scratch with a fresh scene holding only mMedia. A failed build is
     * only printed, so the player is then left without content.
     */
    private void reload() {
        mMediaPlayer.reset();
        mVirtualVideo.reset();
        Scene merge = VirtualVideo.createScene();
        mMedia.setClearImageDefaultAnimation(true);
        merge.addMedia(mMedia);
        mVirtualVideo.addScene(merge);
        try {
            mVirtualVideo.build(mMediaPlayer);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses only if playing. Outside album mode it shows the play bitmap on the crop view and
     * sets the play icon.
     */
    private void videoPause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        if (!mIsAlbum) {
            mCvCrop.setStatebmp(BitmapFactory.decodeResource(getResources(), R.drawable.btn_play));
        }
        mBtnPlay.setImageResource(R.drawable.btn_edit_play);
    }

    /**
     * Outside album mode it flashes the pause bitmap on the crop view, then removes it after 500
     * ms.
     */
    private void videoPlay() {
        mMediaPlayer.start();
        if (!mIsAlbum) {
            mCvCrop.setStatebmp(BitmapFactory.decodeResource(getResources(), R.drawable.btn_pause));

        }
        mBtnPlay.setImageResource(R.drawable.btn_edit_pause);
        mCvCrop.postDelayed(() -> mCvCrop.setStatebmp(null), 500);
    }

    /**
     * Checks the radio button for the stored mode. Mode 1 and any unknown code check "free".
     */
    private void restoreUI() {
        if (mVideoOb.getCropMode() == 0) {
            mRGCrop.check(R.id.rbCropOriginal);
        } else if (mVideoOb.getCropMode() == 2) {
            mRGCrop.check(R.id.rbProportion1x1);
        } else if (mVideoOb.getCropMode() == -1) {
            mRGCrop.check(R.id.rbProportion169);
        } else if (mVideoOb.getCropMode() == -2) {
            mRGCrop.check(R.id.rbProportion916);
        } else if (mVideoOb.getCropMode() == 3) {
            mRGCrop.check(R.id.rbProportion43);
        } else if (mVideoOb.getCropMode() == 4) {
            mRGCrop.check(R.id.rbProportion34);
        } else if (mVideoOb.getCropMode() == 5) {
            mRGCrop.check(R.id.rbProportion67);
        } else if (mVideoOb.getCropMode() == 6) {
            mRGCrop.check(R.id.rbProportion45);
        } else if (mVideoOb.getCropMode() == 7) {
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
     * Runs on every prepare, so each rebuild reapplies the stored mode. The cover image fades out
     * to reveal the video.
     */
    private void onVideoViewPrepared() {
        restoreUI();
        Log.e(TAG, "onVideoViewPrepared: " + mVideoOb.getCropMode());
        changeCropMode(mVideoOb.getCropMode());
        View ivVideoCover = $(R.id.ivVideoCover);
        ivVideoCover.startAnimation(AnimationUtils.loadAnimation(this, com.dalrivio.camera.R.anim.alpha_out));
        ivVideoCover.setVisibility(View.GONE);
    }


    /**
     * @param type crop mode:
     *             <p>
     *             0 original;
     *             1 free;
     *             2 1:1;
     *             -1 16:9;
     *             -2 9:16;
     *             3 4:3;
     *             4 3:4;
     *             5 6:7;
     *             6 4:5;
     *             7 1.85:1;
     *             8 2:1;
     *             9 2:3;
     *             10 2.35:1;
     *             11 3:2;
     *             12 3:5;
     *             13 5:7;
     *             14 5:8;
     */
    private void changeCropMode(int type) {
        // Stores the mode first, so restoreUI and a later rotate see it. Initialises the crop view
        // from the bound, or from the initial bound when the bound is empty, then applies the
        // ratio. The second argument of applyAspect is height over width: 16:9 passes 9/16.
        // Original mode uses the initial bound, so 1920x1080 gives 1/(1920/1080) = 0.5625.
        RectF initClip = mCropHelper.initVideoBound();
        mVideoOb.setCropMode(type);
        if (mRectVideoClipBound.isEmpty()) {
            mRectVideoClipBound = new RectF(initClip);
        }
        mCvCrop.initialize(mRectVideoClipBound, initClip, 0);
        mIsPrepared = true;
        Log.e(TAG, "changeCropMode: " + type + " " + mLockAsp);
        if (bShowProportion) {
            if (type == 2) {
                mCvCrop.applySquareAspect();
            } else if (type == 0) {
                mCvCrop.applyAspect(1, 1 / (initClip.width() / initClip.height()));
            } else if (type == -1) {
                mCvCrop.applyAspect(1, 9f / 16f);
            } else if (type == -2) {
                mCvCrop.applyAspect(1, 16f / 9f);
            } else if (type == 3) {
                mCvCrop.applyAspect(1, 3f / 4f);
            } else if (type == 4) {
                mCvCrop.applyAspect(1, 4f / 3f);
            } else if (type == 5) {
                mCvCrop.applyAspect(1, 7F / 6f);
            } else if (type == 6) {
                mCvCrop.applyAspect(1, 5f / 4f);
            } else if (type == 7) {
                mCvCrop.applyAspect(1f, 100f / 185f);
            } else if (type == 8) {
                mCvCrop.applyAspect(1, 1f / 2f);
            } else if (type == 9) {
                mCvCrop.applyAspect(1, 3f / 2f);
            } else if (type == 10) {
                mCvCrop.applyAspect(1, 100f / 235f);
            } else if (type == 11) {
                mCvCrop.applyAspect(1, 2f / 3f);
            } else if (type == 12) {
                mCvCrop.applyAspect(1, 5f / 3f);
            } else if (type == 13) {
                mCvCrop.applyAspect(1, 7F / 5f);
            } else if (type == 14) {
                mCvCrop.applyAspect(1, 8F / 5f);
            } else {
                mCvCrop.applyFreeAspect();
            }
        } else {
            // With the proportion bar hidden, the crop keeps the bound's own ratio and the frame
            // may be moved.
            mCvCrop.applyAspect(1, 1 / (mRectVideoClipBound.width() / mRectVideoClipBound.height()));
            mCvCrop.setCanMove(true);
        }
        //对于锁定，不管当前传入什么值我们都重置回锁定的比例
        if (mLockAsp > 0) {
            // A locked ratio overrides whatever mode was applied above. It is passed as the first
            // argument with 1 as the second.
            mCvCrop.applyAspect(mLockAsp, 1);
        }
    }


    /**
     * Undoes flip, quarter turns, clip, zoom and tilt, puts the bar back at level, and reapplies
     * the opening crop mode. mIsPrepared is set false here and set true again by changeCropMode.
     */
    private void resetImp() {
        videoPause();
        mIsPrepared = false;
        mTvResetAll.setEnabled(false);
        mMedia.setFlipType(FlipType.FLIP_TYPE_NONE);
        mMedia.setShowAngle(0);
        mMedia.setClipRectF(null);
        mMedia.setShowRectF(new RectF(0, 0, 1, 1));
        //restor
        mMedia.setDegree(0);
        mMedia.setRotateRectF(null);
        mMedia.refresh(MediaRefreshType.POSITION);
        mBarCorrectionView.setFactor(0.5f);
        mRectVideoClipBound.setEmpty();
        changeCropMode(mCurDefaultCropMode);
    }

    @Override
    public void clickView(View view) {
        // Cancel is handled before the prepared check so it always works. Every other button needs
        // a prepared crop view and pauses playback first.
        int vId = view.getId();
        if (vId == R.id.ivCancel) {
            mIsPrepared = false;
            mBackClick = true;
            onBackPressed();
            return;
        }
        if (!mIsPrepared) {
            return;
        }
        videoPause();
        if (vId == R.id.tv_reset) {
            // In album mode, reset turns the media a further 90 degrees, switches to free crop,
            // rebuilds the player and resumes playback.
            if (mIsAlbum) {
                mIsPrepared = false;
                onSetRotate(false);
                mRectVideoClipBound.setEmpty();
                changeCropMode(1);
                reload();
                videoPlay();
            } else {
                resetImp();
            }

        } else if (vId == R.id.ivRotate) {
            if (mLockAngle) {
                onToast(getString(R.string.locking_angle_prompt));
            } else {
                mTvResetAll.setEnabled(true);
                // Each press adds 90 degrees without wrapping, so the angle runs 90, 180, 270, 360
                // and so on. The cleared bound makes changeCropMode refit the current mode to the
                // turned frame.
                int angle = mMedia.getShowAngle();
                angle += 90;
                mMedia.setShowAngle(angle);
                mMedia.refresh();
                mRectVideoClipBound.setEmpty();
                changeCropMode(mVideoOb.getCropMode());
            }

        } else if (vId == R.id.ivMirrorUpdown) {
            mTvResetAll.setEnabled(true);
            setVideoMirror(true);
        } else if (vId == R.id.ivMirrorLeftright) {
            mTvResetAll.setEnabled(true);
            setVideoMirror(false);
        } else if (vId == R.id.ivReset) {
            resetImp();
        } else if (vId == R.id.ivSure) {
            onSure();
        }
    }

    /**
     * 设置旋转
     */
    private void onSetRotate(boolean twiceRotation) {
        // Resets zoom and clip and shows the cover image. With twiceRotation it adds 180 degrees
        // without a refresh; otherwise it hides the crop view, adds 90, keeps the crop view's
        // current frame and refreshes. Either way it then refits the preview aspect as initViews
        // does.
        if (null == mMedia) {
            return;
        }
        int mShowAngle = mMedia.getShowAngle();
        mMedia.setShowRectF(new RectF(0, 0, 1, 1));
        mMedia.setClipRectF(null);
        $(R.id.ivVideoCover).setVisibility(View.VISIBLE);
        if (twiceRotation) {
            mMedia.setShowAngle(mShowAngle + 180);
        } else {
            mCvCrop.setVisibility(View.INVISIBLE);
            mMedia.setShowAngle(mShowAngle + 90);
            mRectVideoClipBound = mCvCrop.getCrop();
            mMedia.refresh();
        }
        if (checkIsLandRotate()) { //horizontal and vertical screen conversion
            mPreviewFrameLayout.setAspectRatio(mMedia.getHeight() / (double) mMedia.getWidth());
        } else {
            mPreviewFrameLayout.setAspectRatio(mMedia.getWidth() / (double) mMedia.getHeight());
        }
    }

    /**
     * Check whether the source rotation is in horizontal and vertical screen
     */
    private boolean checkIsLandRotate() {
        // The preview aspect and the default aspect both depend on this answer.
        return mMedia.checkIsLandRotate();
    }

    /**
     * @param isUpDown vertical
     */
    private void setVideoMirror(boolean isUpDown) {
        // Utils picks the next flip type from the media's current one, so pressing again toggles
        // the flip.
        if (isUpDown) {
            mMedia.setFlipType(Utils.onVerticalFlipType(mMedia));
        } else {
            mMedia.setFlipType(Utils.onHorizontalFlipType(mMedia));
        }
        mMedia.refresh();
    }

    private void onSure() {
        // The crop is written as the media's clip and the zoom rect is cleared. The returned scene
        // is the same object that contains mMedia, so every edit travels with it.
        mMedia.setClipRectF(mCropHelper.getClip(mCvCrop));
        mMedia.setShowRectF(null);
        Intent intent = new Intent();
        intent.putExtra("intent_extra_scene", mScene);
        intent.putExtra("extra_ext_progress", mMediaPlayer.getCurrentPosition());
        setResult(Activity.RESULT_OK, intent);
        mBackClick = true;
        finish();
    }


    @Override
    protected void onPause() {
        // Saves the frame before pausing, so onResume can restore it.
        if (mCvCrop != null) {
            mCropF = mCvCrop.getCrop();
        }
        videoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // mCropF is null on the first resume, so nothing is restored then. Later resumes
        // reinitialise the crop view from the saved frame against the current bound.
        if (mCropF != null) {
            if (!mBackClick) {
                mCvCrop.setVisibility(View.VISIBLE);
            }
            mCvCrop.initialize(new RectF(mCropF), mRectVideoClipBound, 0);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The player and the virtual video are each released once, then nulled.
        super.onDestroy();
        if (null != mMediaPlayer) {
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
        Intent intent = new Intent();
        // The position is read before the player is stopped.
        intent.putExtra("extra_ext_progress", mMediaPlayer.getCurrentPosition());
        setResult(Activity.RESULT_CANCELED, intent);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        finish();
    }


    /**
     * Progress is time/duration times max. For example, 2500 ms of 10000 ms with max 100 gives 25.
     * A zero duration divides a float by zero.
     */
    private void onProgress(int time) {
        mTvPlayTime.setText(getTime(time));
        mSbSeek.setProgress((int) (1f * time / mDuration * mSbSeek.getMax()));
    }


    private SeekBar.OnSeekBarChangeListener onSeek = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek. Progress 25 of max 100 over 10000 ms seeks to 2500 ms.
            if (fromUser) {
                float schedule = progress * 1.0f / mSbSeek.getMax();
                seekTo((int) (schedule * mDuration));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private void seekTo(int neededScrubTime) {
        // Clamps the target to 0..duration before updating the label and converting milliseconds
        // to the player's unit.
        neededScrubTime = Math.max(0, Math.min(neededScrubTime, mDuration));
        mTvPlayTime.setText(getTime(neededScrubTime));
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(Utils.ms2s(neededScrubTime));
        }
    }

    @Override
    public String getTime(int ms) {
        // Formats milliseconds for the time labels.
        return DateTimeUtils.stringForMillisecondTime(ms, true, true);
    }


}
