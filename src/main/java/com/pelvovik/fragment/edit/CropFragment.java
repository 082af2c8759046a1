/*
 * Lets the user crop, rotate and mirror the first media item of a scene while it plays in a
 * looping preview. onAttach reads the arguments that the static factories pack. onCreateView then
 * runs init, initProportion, initViews and initPlayer in that order, because each step relies on
 * mMedia, mVideoOb or views set by an earlier one. The media's saved clip is mapped from source
 * coordinates into the rotated and flipped display space used by CropView, and the media's own
 * clip is cleared so the preview shows the whole frame. On confirm the CropView rectangle is
 * mapped back and given to the listener with the scene; in cover mode the cropped bitmap is saved
 * instead and its URI is passed on.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.demo.picture.BitmapUtil;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.crop.CropView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;

/**
 * The keys below are shared by the factories and onAttach. PARAM_HIDE_CROP_VIEW and
 * PARAM_MEDIA_ASP are read in onAttach but none of the factories here put them, so they stay at
 * their defaults, false and -1, unless the caller's Bundle carries them.
 */
public class CropFragment extends BaseFragment {
    public static final String PARAM_SHOW_PROPORTION = "show_proportion";
    private static final String PARAM_ROTATE = "rotate";
    private static final String TAG = "CropFragment";
    private static final String PARAM_HIDE_MIRROR = "hide_mirror";
    private static final String PARAM_CROP_ASP = "param_default_crop_asp";
    private static final String PARAM_LOCK_ANGLE = "lock_angle";
    private static final String PARAM_HIDE_CROP_VIEW = "hide_crop_view";
    private static final String PARAM_LOCK_ASP = "lock_asp";
    private static final String PARAM_COVER = "PARAM_COVER";
    private static final String PARAM_MEDIA_ASP = "media_asp";
    /**
     * Snapshot of angle, crop mode, flip, preview aspect and clip taken during setup; the reset
     * branch of clickView restores all of them.
     */
    private int mCurDefaultAngle, mCurDefaultCropMode;
    private FlipType mCurDefaultFlipType;
    private double mCurDefaultAspect;
    private boolean mLockAngle;
    private RectF mCurDefaultClipBound;
    private RadioGroup mRGCrop;
    private VirtualVideoView mMediaPlayer;
    private VideoOb mVideoOb;
    private PreviewFrameLayout mPlayout;
    private VirtualVideo mVirtualVideo;
    private MediaObject mMedia;
    private AnimationObject animationObject;
    private boolean mIsPrepared;
    private int mRotate;
    private View mTvResetAll;
    /**
     * Crop rectangle in display coordinates, after rotation and flip, that changeCropMode hands to
     * CropView. An empty rect means start from the full frame.
     */
    private RectF mRectVideoClipBound;
    private OnClickListener mOnClickListener;
    private boolean bShowProportion = true;
    private boolean bHideCropView = false;
    /**
     * Stays -1 when no aspect was passed; only a positive value lets init infer a starting crop
     * mode.
     */
    private float nLastPreviewAsp = 1.0f;
    /**
     * When positive, changeCropMode applies it after every other aspect, so it overrides the
     * chosen proportion.
     */
    private float mLockAsp;
    /**
     * Crop saved in onPause and put back into CropView by onResume.
     */
    private RectF mCropF = null;
    /**
     * Set by cancel and by a non-cover confirm; once true, onPause no longer hides CropView.
     */
    private boolean mBackClick = false;
    private Scene mScene;
    private CropView mCvCrop;
    /**
     * floatExtra is the preview seek time, clamped to at least 0.1. mAsp at -1 means no forced
     * crop aspect.
     */
    private float floatExtra, mAsp;
    private boolean isCover = false;
    private boolean hideMirror;

    /**
     * Cover mode: proportion buttons are hidden, and mAsp is stored under the lock-aspect key, so
     * it becomes mLockAsp. onSure then saves a cropped bitmap instead of changing the scene.
     */
    public static CropFragment onCropCover(Scene scene, boolean hideMirror, Boolean isCover, float mAsp) {
        CropFragment fragment = new CropFragment();
        Bundle args = new Bundle();
        args.putParcelable("intent_extra_scene", scene);
        args.putBoolean(PARAM_HIDE_MIRROR, hideMirror);
        args.putBoolean(PARAM_COVER, isCover);
        args.putFloat(PARAM_LOCK_ASP, mAsp);
        args.putBoolean(PARAM_SHOW_PROPORTION, false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * assp becomes nLastPreviewAsp, which init uses to pick the starting crop mode; floatExtra is
     * the time the preview seeks to.
     */
    public static CropFragment onCropEdit(Scene scene, float assp, float floatExtra, boolean mLockAngle, int mRotate) {
        CropFragment fragment = new CropFragment();
        Bundle args = new Bundle();
        args.putParcelable("intent_extra_scene", scene);
        args.putFloat(CropFragment.PARAM_CROP_ASP, assp);
        args.putInt(CropFragment.PARAM_ROTATE, mRotate);
        args.putBoolean(CropFragment.PARAM_LOCK_ANGLE, mLockAngle);
        args.putFloat("extra_ext_progress", floatExtra);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mHideFragment = false;
        Bundle args = getArguments();
        if (args != null) {
            mScene = args.getParcelable("intent_extra_scene");
            // mScene is replaced by the result of copy(), and all later edits go to that object.
            // Cancel passes null to the listener instead of it.
            mScene = mScene.copy();
            // Defaults to -1 when the key is absent; initPlayer hands this value to setShowAngle
            // as the preview angle.
            mRotate = args.getInt(CropFragment.PARAM_ROTATE, -1);
            nLastPreviewAsp = args.getFloat(CropFragment.PARAM_CROP_ASP, -1.0f);
            bShowProportion = args.getBoolean(PARAM_SHOW_PROPORTION, true);
            bHideCropView = args.getBoolean(PARAM_HIDE_CROP_VIEW, false);
            floatExtra = args.getFloat("extra_ext_progress", 0.1f);
            hideMirror = args.getBoolean(PARAM_HIDE_MIRROR, false);
            isCover = args.getBoolean(PARAM_COVER, false);
            mAsp = args.getFloat(PARAM_MEDIA_ASP, -1);
            mLockAngle = args.getBoolean(CropFragment.PARAM_LOCK_ANGLE, false);
            mLockAsp = args.getFloat(PARAM_LOCK_ASP, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_pad_crop, container, false);
        // The order matters: init sets mMedia and mVideoOb, initViews finds the player and
        // CropView, and initPlayer uses both.
        init();
        initProportion();
        initViews();
        initPlayer();
        // For example, a missing or zero progress becomes 0.1 before the seek.
        if (floatExtra < 0.1f)
            floatExtra = 0.1f;
        mMediaPlayer.seekTo(floatExtra);
        return mRoot;
    }

    /**
     * mIsVertical is stored as the angle lock. No crop aspect or seek time is passed, so
     * nLastPreviewAsp stays -1 and floatExtra falls back to 0.1.
     */
    public static CropFragment onCropEdit(Scene scene, boolean mIsVertical, int mRotate) {
        CropFragment fragment = new CropFragment();
        Bundle args = new Bundle();
        args.putInt(CropFragment.PARAM_ROTATE, mRotate);
        args.putParcelable("intent_extra_scene", scene);
        args.putBoolean(CropFragment.PARAM_LOCK_ANGLE, mIsVertical);
        fragment.setArguments(args);
        return fragment;
    }

    private void init() {
        // Only the first media of the scene is edited, so the scene must hold at least one.
        mMedia = mScene.getAllMedia().get(0);
        // Snaps the angle down to a multiple of 90 below 360. With integer angles, 450 gives 90
        // and 200 gives 180.
        mMedia.setShowAngle(mMedia.getAngle() % 360 / 90 * 90);
        mMedia.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
        // The VideoOb tag carries the crop mode. When missing, it is created from the media path
        // and stored back, so later reads find the same object.
        mVideoOb = (VideoOb) mMedia.getTag();
        if (mVideoOb == null) {
            mVideoOb = VideoOb.createVideoOb(mMedia.getMediaPath());
            mMedia.setTag(mVideoOb);
        }
        // When there is exactly one valid animation group, a reference to its first animation
        // object is kept. The media's animation list is then cleared for the preview.
        if (mMedia.getAnimGroupList() != null
                && mMedia.getAnimGroupList().size() == 1 && mMedia.getAnimGroupList().get(0).isValid()) {
            animationObject = mMedia.getAnimGroupList().get(0).getAnimationObjectList().get(0);
        }
        mMedia.setAnimationList_2(null);
        RelativeLayout rotateLayout = $(R.id.llRotateMirror);
        if (hideMirror) {
            rotateLayout.setVisibility(View.GONE);
        }
        if (!bShowProportion) {
            $(R.id.ivProportionLayout).setVisibility(View.GONE);
        }
        // Infers a crop mode from the passed aspect only when the mode is free (1) or original (0)
        // and the clip is absent, empty or within 1 px of the full internal size. Tolerance is
        // 0.01, and 1.0 gives mode 2. An aspect of 1.5 on a 1920x1280 media matches the media
        // ratio and gives mode 0. An aspect of 1.2 matches nothing and gives free mode 1.
        if (nLastPreviewAsp > 0 &&
                (mVideoOb.getCropMode() == 1 || mVideoOb.getCropMode() == 0 ) &&
                (
                        ( mMedia.getClipRectF() == null || mMedia.getClipRectF().isEmpty() ) ||

                                ( Math.abs(mMedia.getClipRectF().width() - mMedia.getWidthInternal() ) < 1 &&
                                        Math.abs(mMedia.getClipRectF().height() - mMedia.getHeightInternal()) < 1 )
                )
        ) {
            if (Math.abs(nLastPreviewAsp - 1.0f) < 0.01f) {
                mVideoOb.setCropMode(2);
            } else if (Math.abs(nLastPreviewAsp - 0.5625f) < 0.01f) {
                mVideoOb.setCropMode(-2);
            } else if (Math.abs(nLastPreviewAsp - 1.7777778f) < 0.01f) {
                mVideoOb.setCropMode(-1);
            } else if (Math.abs(nLastPreviewAsp - (float) mMedia.getWidth() / mMedia.getHeight()) < 0.01f) {
                mVideoOb.setCropMode(0);
            } else {
                mVideoOb.setCropMode(1);
                if (nLastPreviewAsp > 0) {
                    mRectVideoClipBound = new RectF();
                }
            }
        }

        // A partial clip that already exists is left as it is. A clip is generated only when there
        // is none, or it covers the whole frame, and mAsp was passed.
        if (mMedia.getClipRectF() != null
                && !mMedia.getClipRectF().isEmpty()
                && (mMedia.getClipRectF().width() != mMedia.getWidth()
                || mMedia.getClipRectF().height() != mMedia.getHeight())) {
            //裁剪区不等于源文件分辨率
            if (-1.0f != mAsp) {//check根据参数强制裁剪
                mRectVideoClipBound = new RectF();
            }
        } else {
            if (-1.0f != mAsp) {//check根据参数强制裁剪
                mRectVideoClipBound = new RectF();
                Rect rect = new Rect();
                // fixClipRect fills rect from mAsp and the media size; the result becomes the
                // media clip that initPlayer converts into mRectVideoClipBound.
                MiscUtils.fixClipRect(mAsp, mMedia.getWidth(), mMedia.getHeight(), rect);
                mMedia.setClipRectF(new RectF(rect));
            }
        }
    }

    private void initViews() {
        ((TextView) $(R.id.tvTitle)).setText(getResources().getString(R.string.vemultitrack_cancel));
        // Cancel clears mIsPrepared so clickView ignores further taps, then passes a null scene
        // and a null url to the listener.
        $(R.id.tvTitle).setOnClickListener(v -> {
            mIsPrepared = false;
            mBackClick = true;
            if (mOnClickListener != null) {
                mOnClickListener.onSure(null, null);
            }
        });
        View.OnClickListener onSureClickListener = v -> {
            onSure();
        };
        $(R.id.btnSure).setOnClickListener(onSureClickListener);
        mMediaPlayer = $(R.id.vvMediaPlayer);
        mCvCrop = $(R.id.cvVideoCrop);
        mTvResetAll = $(R.id.tvResetAll);
        mPlayout = $(R.id.rlVideoCropFramePreview);
        mCvCrop.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mCvCrop.setIcropListener(new CropView.ICropListener() {
            @Override
            public void onPlayState() {//单击视频
                if (mMediaPlayer.isPlaying()) {
                    videoPause();
                } else {
                    videoPlay();
                }
                mCvCrop.clear();
            }

            @Override
            public void onMove() {
                // Enables reset once, the first time the crop differs from the media's width or
                // height. Later moves skip the check because the view is already clickable.
                if (!mTvResetAll.isClickable()) {
                    if (mCvCrop.getCrop().width() != mMedia.getWidth()
                            || mCvCrop.getCrop().height() != mMedia.getHeight()) {
                        setResetClickable(true);
                    }

                }
            }
        });

        // When checkIsLandRotate is true, width and height are swapped. A 1920x1080 media then
        // gets 0.5625 instead of 1.7778, and the value is kept for reset.
        if (checkIsLandRotate()) {
            mCurDefaultAspect = (double) mMedia.getHeight() / mMedia.getWidth();
        } else {
            mCurDefaultAspect = (double) mMedia.getWidth() / mMedia.getHeight();
        }
        mPlayout.setAspectRatio(mCurDefaultAspect);
        mPlayout.setOnClickListener(v -> {
            if (mMediaPlayer.isPlaying()) {
                videoPause();
            } else {
                videoPlay();
            }
        });
        menuEdit();
    }

    private void initProportion() {
        mRGCrop = $(R.id.rgCropProportionLine);
        // Each proportion button follows the same steps. It clears all selections and selects
        // itself, then blocks clickView through mIsPrepared until changeCropMode sets it again. It
        // empties the bound so the new mode starts from the full frame. Only free and 1:1 also
        // enable reset here.
        $(R.id.rbCropFree).setOnClickListener(v -> {
            setBtnSelected();
            $(R.id.rbCropFree).setSelected(true);
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(1);
            setResetClickable(true);
        });
        $(R.id.rbCropOriginal).setOnClickListener(v -> {
            setBtnSelected();
            $(R.id.rbCropOriginal).setSelected(true);
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(0);
        });
        $(R.id.rbProportion1x1).setOnClickListener(v -> {
            setBtnSelected();
            $(R.id.rbProportion1x1).setSelected(true);
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(2);
            setResetClickable(true);
        });
        $(R.id.rbProportion169).setOnClickListener(v -> {
            setBtnSelected();
            $(R.id.rbProportion169).setSelected(true);
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(-1);
        });
        $(R.id.rbProportion916).setOnClickListener(v -> {
            setBtnSelected();
            $(R.id.rbProportion916).setSelected(true);
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(-2);
        });
        $(R.id.rbProportion43).setOnClickListener(v -> {
            setBtnSelected();
            $(R.id.rbProportion43).setSelected(true);
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(3);
        });
        $(R.id.rbProportion34).setOnClickListener(v -> {
            setBtnSelected();
            $(R.id.rbProportion34).setSelected(true);
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(4);
        });
        //67
        $(R.id.rbProportion67).setOnClickListener(v -> {
            setBtnSelected();
            $(R.id.rbProportion67).setSelected(true);
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(5);
        });
        //45
        $(R.id.rbProportion45).setOnClickListener(v -> {
            setBtnSelected();
            $(R.id.rbProportion45).setSelected(true);
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(6);
        });

    }


    /**
     * Builds the player listener, converts the saved clip into display space, takes the reset
     * snapshot, clears the media's clip and then reloads.
     */
    private void initPlayer() {
        mVirtualVideo = new VirtualVideo();
        mMediaPlayer.setOnPlaybackListener(new PlayerControl.PlayerListener() {

            @Override
            public void onGetCurrentPosition(float fTime) {

            }

            @Override
            public void onPlayerPrepared() {
                SysAlertDialog.cancelLoadingDialog();
                if (!bHideCropView) {
                    mCvCrop.setVisibility(View.VISIBLE);
                    mCvCrop.setUnAbleBorder();
                }
                onVideoViewPrepared();
            }

            @Override
            public void onPlayerCompletion() {

            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                onToast(R.string.preview_error);
                return true;
            }

        });
        int mMediaWidth = mMedia.getWidth();
        int mMediaHeigth = mMedia.getHeight();

        // Maps the source clip into the rotated frame. At 90 degrees, with a 1920 width and clip
        // (0,0,960,540), the result is left 0, top 1920-960=960, right 0+540=540, bottom
        // 960+960=1920. That is (0,960,540,1920) in a 1080x1920 frame.
        if (mMedia.getShowAngle() != 0 && mMedia.getClipRectF() != null) {
            RectF cropF = mMedia.getClipRectF();
            RectF rectF = new RectF();
            if (mMedia.getShowAngle() == 90) {
                rectF.set(cropF.top, mMediaWidth - cropF.right,
                        cropF.top + cropF.height(), mMediaWidth - cropF.right + cropF.width());
            } else if (mMedia.getShowAngle() == 180) {
                rectF.set(mMediaWidth - cropF.right, mMediaHeigth - cropF.bottom,
                        mMediaWidth - cropF.right + cropF.width(), mMediaHeigth - cropF.bottom + cropF.height());
            } else if (mMedia.getShowAngle() == 270) {
                rectF.set(mMediaHeigth - cropF.bottom, cropF.left,
                        mMediaHeigth - cropF.bottom + cropF.height(), cropF.left + cropF.width());
            } else {
                rectF.set(cropF);
            }
            mRectVideoClipBound = new RectF(rectF);
        } else {
            // With angle 0 the clip is copied unchanged. A null clip gives an empty rect, which
            // changeCropMode later widens to the full frame.
            mRectVideoClipBound = new RectF(mMedia.getClipRectF());
        }

        FlipType flipType = mMedia.getFlipType();
        // A vertical flip mirrors y across the media height. With height 1080, top 100 and bottom
        // 400 become top 680 and bottom 980; horizontal flip does the same with x and the width.
        if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL
                || flipType == FlipType.FLIP_TYPE_VERTICAL) {
            float flipV = mRectVideoClipBound.bottom;
            float topV = mRectVideoClipBound.top;

            mRectVideoClipBound.top = mMediaHeigth - flipV;
            mRectVideoClipBound.bottom = mMediaHeigth - topV;
        }

        if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL
                || flipType == FlipType.FLIP_TYPE_HORIZONTAL) {
            float leftV = mRectVideoClipBound.left;
            float rightV = mRectVideoClipBound.right;

            mRectVideoClipBound.left = mMediaWidth - rightV;
            mRectVideoClipBound.right = mMediaWidth - leftV;
        }

        // Snapshot taken before the media is changed below, so reset can return to this state.
        mCurDefaultClipBound = new RectF(mRectVideoClipBound);
        setResetClickable(false);
        mCurDefaultAngle = mMedia.getShowAngle();
        mCurDefaultCropMode = mVideoOb.getCropMode();
        mCurDefaultFlipType = mMedia.getFlipType();
        // Clearing clip and show rect lets the preview show the whole frame with CropView drawing
        // the crop over it. The angle is then replaced by mRotate from the arguments.
        mMedia.setClipRectF(null);
        mMedia.setShowRectF(null);
        mMedia.setShowAngle(mRotate);
        reload();
        // 循环模式
        mMediaPlayer.setAutoRepeat(true);
    }

    private void setBtnSelected() {
        $(R.id.rbCropFree).setSelected(false);
        $(R.id.rbCropOriginal).setSelected(false);
        $(R.id.rbProportion1x1).setSelected(false);
        $(R.id.rbProportion169).setSelected(false);
        $(R.id.rbProportion916).setSelected(false);
        $(R.id.rbProportion43).setSelected(false);
        $(R.id.rbProportion34).setSelected(false);
        $(R.id.rbProportion67).setSelected(false);
        $(R.id.rbProportion45).setSelected(false);
    }

    /**
     * Resets player and VirtualVideo, then builds a fresh one-media scene around mMedia. An
     * InvalidStateException is only printed.
     */
    private void reload() {
        mMediaPlayer.reset();
        mVirtualVideo.reset();

        Scene scene = VirtualVideo.createScene();
        scene.addMedia(mMedia);
        mVirtualVideo.addScene(scene);
        try {
            mVirtualVideo.build(mMediaPlayer);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Measures the free button with unspecified sizes. Utils.increaseDistance turns 9 buttons,
     * that width and 6 dp margins into one left margin, which is set on every child of the group.
     */
    private void menuEdit() {
        $(R.id.rbCropFree).measure(0, 0);
        int btnWidth = ($(R.id.rbCropFree)).getMeasuredWidth();

        int marginHor = CoreUtils.dip2px(mContext, 6.0f);

        int marginLeft = Utils.increaseDistance(9, btnWidth, marginHor, marginHor);
        int cnt = mRGCrop.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View view = mRGCrop.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(marginLeft, 0, 0, 0);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Does nothing in cover mode. Otherwise it shows the pause icon on CropView and clears it 500
     * ms later.
     */
    private void videoPlay() {
        if (isCover)
            return;
        mMediaPlayer.start();
        mCvCrop.setStatebmp(BitmapFactory.decodeResource(getResources(), R.drawable.btn_pause));
        mCvCrop.postDelayed(() -> mCvCrop.setStatebmp(null), 500);
    }

    /**
     * The play icon stays on CropView until the next videoPlay clears it.
     */
    private void videoPause() {
        if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        mCvCrop.setStatebmp(BitmapFactory.decodeResource(getResources(), R.drawable.btn_play));
    }

    private void setResetClickable(boolean isClickable) {
        if (isClickable) {
            mTvResetAll.setClickable(true);
        } else {
            mTvResetAll.setClickable(false);
        }
    }

    /**
     * Selects the radio button matching the stored crop mode; any mode not listed falls back to
     * the free button.
     */
    private void restoreUI() {
        if (mVideoOb.getCropMode() == 1) {
            mRGCrop.check(R.id.rbCropFree);
        } else if (mVideoOb.getCropMode() == 0) {
            mRGCrop.check(R.id.rbCropOriginal);
        } else if (mVideoOb.getCropMode() == 5) {
            mRGCrop.check(R.id.rbProportion67);
        } else if (mVideoOb.getCropMode() == 6) {
            mRGCrop.check(R.id.rbProportion45);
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
        }else if (mVideoOb.getCropMode() == 7){
            mRGCrop.check(R.id.rbProportion1851);
        }else if (mVideoOb.getCropMode() == 10){
            mRGCrop.check(R.id.rbProportion2351);
        }
        else if (mVideoOb.getCropMode() == 14){
            mRGCrop.check(R.id.rbProportion58);
        }
        else if (mVideoOb.getCropMode() == 8){
            mRGCrop.check(R.id.rbProportion21);
        }else {
            mRGCrop.check(R.id.rbCropFree);
        }
    }

    /**
     * Called on every prepare, so after each rotate, mirror or reset the crop mode is applied
     * again from mRectVideoClipBound. The cover view is then faded out and hidden.
     */
    private void onVideoViewPrepared() {
        restoreUI();
        changeCropMode(mVideoOb.getCropMode());
        View view = $(R.id.ivVideoCover);
        view.startAnimation(AnimationUtils.loadAnimation(mContext, com.dalrivio.camera.R.anim.alpha_out));
        view.setVisibility(View.GONE);
    }

    /**
     * Ignored while mIsPrepared is false, which lasts from a mode change, rotate or mirror until
     * changeCropMode runs again. Each branch clears it so taps do not stack.
     */
    public void clickView(View view) {
        int resID = view.getId();
        if (!mIsPrepared)
            return;
        videoPause();
        if (resID == R.id.tvResetAll) {
            mIsPrepared = false;
            // 重置
            mRectVideoClipBound = new RectF(mCurDefaultClipBound);
            mMedia.setShowAngle(mCurDefaultAngle);
            mMedia.setFlipType(mCurDefaultFlipType);
            changeCropMode(mCurDefaultCropMode);
            mMedia.setShowRectF(null);
            mMedia.setClipRectF(null);
            mPlayout.setAspectRatio(mCurDefaultAspect);
            setResetClickable(false);
            reload();
            videoPlay();
        } else if (resID == R.id.ivRotate) {
            // With the angle locked, only a toast is shown, and mIsPrepared stays true.
            if (mLockAngle) {
                onToast(getString(R.string.locking_angle_prompt));
                return;
            }
            mIsPrepared = false;
            onSetRotate(false);
            reload();
            videoPlay();
            setResetClickable(true);
        } else if (resID == R.id.ivMirrorUpdown) {//top bottom
            mIsPrepared = false;
            setVideoMirror(true);
            setResetClickable(true);
        } else if (resID == R.id.ivMirrorLeftright) {
            mIsPrepared = false;
            setVideoMirror(false);
            setResetClickable(true);
        }
    }

    /**
     * Clears clip and show rect so the reloaded preview shows the whole frame, and shows the cover
     * view while it reloads.
     */
    private void onSetRotate(boolean updown) {
        if (null == mMedia)
            return;
        int mRotateAngle = mMedia.getShowAngle();
        mMedia.setShowRectF(null);
        mMedia.setClipRectF(null);
        $(R.id.ivVideoCover).setVisibility(View.VISIBLE);

        // The angle is increased here and setShowAngle wraps it below 360. A 90-degree turn keeps
        // the current crop as the starting rect and hides CropView until onPlayerPrepared shows it
        // again.
        if (updown) {
            mMedia.setShowAngle(mRotateAngle + 180);
        } else {
            mCvCrop.setVisibility(View.INVISIBLE);
            mMedia.setShowAngle(mRotateAngle + 90);
            mRectVideoClipBound = mCvCrop.getCrop();
        }

        // The preview aspect is recomputed for the new angle, using the same swap rule as
        // initViews.
        if (checkIsLandRotate()) {
            mPlayout.setAspectRatio((double) mMedia.getHeight() / mMedia.getWidth());
        } else {
            mPlayout.setAspectRatio((double) mMedia.getWidth() / mMedia.getHeight());
        }
    }

    /**
     * The new flip type is computed by Utils from the current one. The player is rebuilt and
     * playback restarts.
     */
    private void setVideoMirror(boolean updown) {
        if (updown) {
            mMedia.setFlipType(Utils.onVerticalFlipType(mMedia));
        } else {
            mMedia.setFlipType(Utils.onHorizontalFlipType(mMedia));
        }
        reload();
        videoPlay();
    }

    private boolean checkIsLandRotate() {
        return mMedia.checkIsLandRotate();
    }

    /**
     * Maps the CropView rectangle from display space back to source coordinates, the inverse of
     * the mapping in initPlayer. At 90 degrees with width 1920, f=(0,960,540,1920) gives
     * (1920-1920, 0, 0+960, 0+540) = (0,0,960,540).
     */
    private void onSure() {
        videoPause();
        RectF f = mCvCrop.getCrop();
        if (isCover) {
            loadImage(mScene.getAllMedia().get(0).getMediaPath(), f);
            return;
        } else {
            int mMediaWidth = mMedia.getWidth();
            int mMediaHeight = mMedia.getHeight();

            int mRotate = mMedia.getShowAngle();

            RectF c = null;

            if (mRotate == 90) {
                c = new RectF(mMediaWidth - f.bottom, f.left, mMediaWidth - f.bottom + f.height(),
                        f.left + f.width());
            } else if (mRotate == 180) {
                c = new RectF(mMediaWidth - f.right, mMediaHeight - f.bottom,
                        mMediaWidth - f.right + f.width(), mMediaHeight - f.bottom + f.height());
            } else if (mRotate == 270) {
                c = new RectF(f.top, mMediaHeight - f.right,
                        f.top + f.height(), mMediaHeight - f.right + f.width());
            } else {
                c = new RectF(f.left, f.top, f.right, f.bottom);
            }

            // For flipped media, c's vertical and horizontal edges are recomputed from f mirrored
            // across the media height and width.
            FlipType flipType = mMedia.getFlipType();
            if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL
                    || flipType == FlipType.FLIP_TYPE_VERTICAL) {
                float flipV = f.bottom;
                float topV = f.top;
                c.top = mMediaHeight - flipV;
                c.bottom = mMediaHeight - topV;
            }
            if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL
                    || flipType == FlipType.FLIP_TYPE_HORIZONTAL) {
                float leftV = f.left;
                float rightV = f.right;
                c.left = mMediaWidth - rightV;
                c.right = mMediaWidth - leftV;
            }
            // The clip is stored in source coordinates and the show rect cleared, then the copied
            // scene goes to the listener with a null url.
            mMedia.setClipRectF(c);
            mMedia.setShowRectF(null);
            if (mOnClickListener != null) {
                mOnClickListener.onSure(mScene, null);
            }
        }

        // Reached only by the non-cover path, since cover mode returns earlier.
        mBackClick = true;
    }

    /**
     * Decodes the image sampled to the media size and cuts out f with its coordinates truncated to
     * int. It saves the result through BitmapUtil; if that returns null, it writes a PNG to the
     * download path and uses that path as the URI. The listener gets a null scene and the URI
     * string, or null. If decoding fails, the listener is not called.
     */
    private void loadImage(String path, RectF f) {
        MediaObject media = mScene.getAllMedia().get(0);
        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(mContext, path,
                media.getWidth(), media.getHeight());
        if (null != bitmap) {
            Bitmap bmp = Bitmap.createBitmap(bitmap, (int) f.left, (int) f.top, (int) f.width(), (int) f.height());
            Uri u = BitmapUtil.saveBitmap(mContext, bmp);
            if (null == u) {
                long id = Utils.getId();
                String outPath = PathUtils.getDownloadPath("cover_" + id + ".png");
                try {
                    BitmapUtils.saveBitmapToFile(bmp, true, 100, outPath);
                    u = Uri.parse(outPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mOnClickListener != null) {
                mOnClickListener.onSure(null, null != u ? u.toString() : null);
            }
            // Both bitmaps are recycled only after the listener returns.
            bitmap.recycle();
            bmp.recycle();
        }

    }

    @Override
    public void onPause() {
        // 保存裁剪状态
        if (null != mCvCrop) {
            // The crop is saved for onResume. CropView is hidden unless the user has already
            // confirmed or cancelled.
            mCropF = mCvCrop.getCrop();
            if (!mBackClick) {
                mCvCrop.setVisibility(View.INVISIBLE);
            }
        }
        videoPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Both the crop and its bound are set to the saved rect when CropView is re-initialized.
        if (mCropF != null) {
            RectF mRectVideoClipCrop = new RectF(mCropF);
            mRectVideoClipBound = mRectVideoClipCrop;
            mCvCrop.initialize(mRectVideoClipCrop, mRectVideoClipBound, 0);
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // recycle runs from both onDestroyView and onDestroy; it nulls the fields, so the second
        // call does nothing.
        recycle();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        recycle();
        super.onDestroy();
    }

    private void recycle() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.cleanUp();
            mMediaPlayer = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.reset();
            mVirtualVideo = null;
        }
    }

    /**
     * The full-frame bound uses swapped sizes when checkIsLandRotate is true. The mode is stored
     * on mVideoOb, and an empty bound becomes the full frame. Setting mIsPrepared here is what
     * re-enables clickView.
     */
    private void changeCropMode(int newCropMode) {
        float width, height;
        if (checkIsLandRotate()) {
            width = mMedia.getHeight();
            height = mMedia.getWidth();
        } else {
            width = mMedia.getWidth();
            height = mMedia.getHeight();
        }
        RectF mRectMediaClipBound = new RectF(0, 0, width, height);
        mVideoOb.setCropMode(newCropMode);
        if (mRectVideoClipBound.isEmpty()) {
            mRectVideoClipBound = new RectF(mRectMediaClipBound);
        }
        mCvCrop.initialize(mRectVideoClipBound, mRectMediaClipBound, 0);
        mIsPrepared = true;
        // Mode 0 keeps the frame's own ratio. A 1920x1080 frame gives 1/(1920/1080) = 0.5625, and
        // mode 3 passes 0.75; modes not listed use a free aspect.
        if (bShowProportion) {
            if (newCropMode == 2) {
                mCvCrop.applySquareAspect();
            } else if (newCropMode == 0) {
                mCvCrop.applyAspect(1, 1 / (mRectMediaClipBound.width() / mRectMediaClipBound.height()));
            } else if (newCropMode == -1) {
                mCvCrop.applyAspect(1, 0.5625f);
            } else if (newCropMode == -2) {
                mCvCrop.applyAspect(1, 1.7777778f);
            } else if (newCropMode == 3) {
                mCvCrop.applyAspect(1, 0.75f);
            } else if (newCropMode == 4) {
                mCvCrop.applyAspect(1, 1.3333334f);
            }else if (newCropMode == 5){
                mCvCrop.applyAspect(6, 7);
            }else if (newCropMode == 6){
                mCvCrop.applyAspect(4, 5);
            }else if (newCropMode == 8){
                mCvCrop.applyAspect(1, 0.5f);
            }else if (newCropMode == 7){
                mCvCrop.applyAspect(1, 0.5405405f);
            }else if (newCropMode == 10){
                mCvCrop.applyAspect(1, 0.42553192f);
            }
            else if (newCropMode == 14){
                mCvCrop.applyAspect(1, 1.6f);
            }else {
                mCvCrop.applyFreeAspect();
            }
        } else {
            // With proportions hidden, the aspect is fixed to that of the current bound, and the
            // crop can still be moved.
            mCvCrop.applyAspect(1, 1 / (mRectVideoClipBound.width() / mRectVideoClipBound.height()));
            mCvCrop.setCanMove(true);
        }
        // Applied last, so it wins over any mode. For example, mLockAsp 1.5 gives applyAspect(1.5,
        // 1).
        if (mLockAsp > 0)
            mCvCrop.applyAspect(mLockAsp, 1);
    }

    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    /**
     * An edit confirm passes the scene and null, cover mode passes null and a URI string or null,
     * and cancel passes null for both.
     */
    public interface OnClickListener {
        void onSure(Scene scene, String url);
    }

}
