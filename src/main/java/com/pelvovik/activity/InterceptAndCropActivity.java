/*
 * Lets the user choose a fixed-length trim window, crop frame, rotation and mirroring for one
 * media item, then returns those choices as result extras. A caller builds the launch intent with
 * newInstance. onCreate runs initIntent to read the extras, derive the crop aspect and wrap a copy
 * of the media in a single scene, then initView to wire listeners, then init to split image and
 * video mode and post layout-dependent setup that ends in loadVideo. Every handler edits the first
 * media of the first scene in mSceneList. mFirstRectF, set on the first player prepare, is the
 * default crop that rotate and reset restore.
 */
package com.pelvovik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoListener;
import com.pelvovik.ui.edit.FixedInterceptionView;
import com.pelvovik.ui.edit.ProportionalCropView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.EditThreadPoolUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.camera.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements VideoListener, so the thumbnail timeline can query position and duration and drive
 * seeking through the overrides at the end of the class.
 */
public class InterceptAndCropActivity extends BaseActivity implements VideoListener {
    /**
     * Extra keys shared by newInstance and initIntent; both sides must use these same constants.
     */
    private final static String MEDIA = "media";
    private final static String TRIM_TIME = "trim_time";
    private final static String MEDIA_ORIGINAL = "media_original";
    private final static String PREVIEW_ASP = "preview_asp";
    private final static String CONTAINER_WIDTH = "container_width";
    private final static String CONTAINER_HEIGHT = "container_height";
    /**
     * Default crop in normalized 0..1 preview coordinates. It stays null until the first
     * onPlayerPrepared posts its computation.
     */
    private RectF mFirstRectF;
    private RelativeLayout mRlVideo;
    private ImageView iv_reset;
    private TextView tv_reset;
    /**
     * Start of the trim window in milliseconds, first read from the media's trim start in seconds.
     */
    private int mTrimStart;
    /**
     * Length of the trim window in milliseconds; a negative value hides the trim controls.
     */
    private int mTrimTime;
    private ImageView mBtnPlay;
    private ThumbHorizontalScrollView mHsvThumb;
    private ThumbNailLineGroup mNailLine;
    /**
     * True in video mode. Image mode clears it, which turns off the timeline, looping and the play
     * button.
     */
    private boolean mShowNailLine = true;
    private FixedInterceptionView mFivViw;
    private VirtualVideoView mVirtualVideoView;
    private VirtualVideo mVirtualVideo;
    private ProportionalCropView mPcvView;
    /**
     * Width/height of mRlVideo. It stays 1.0 until the posted measurement in init replaces it.
     */
    private float mAsp = 1.0f;
    /**
     * Holds exactly one scene with one media, built in initIntent.
     */
    private final ArrayList<Scene> mSceneList = new ArrayList<>();
    private LinearLayout mLlIntercept;
    private LinearLayout mLlRotateMirror;
    private TextView mTvRotate;
    /**
     * Aspect ratio the crop frame is initialized with, derived from the original media in
     * initIntent.
     */
    private float mCropAsp;
    /**
     * Global item time captured at creation; onSure and onBackPressed write it back because init's
     * posted callback overwrites it.
     */
    private float mItemTime;
    /**
     * Playable length in milliseconds; onPlayerPrepared replaces it with the player's own
     * duration.
     */
    private int mDuration;
    /**
     * 原始选择的item
     */
    private MediaObject mMediaOriginal;

    private float mPreviewAsp;
    /**
     * 播放的界面尺寸
     */
    private int mContainerWidth;
    private int mContainerHeight;
    private TextView mTvProgress;
    private TextView mTvTrimStart, mTrimEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intercept_and_crop);
        // Captured before init runs, because the posted fixed-view callback changes
        // EditValueUtils' item time.
        mItemTime = EditValueUtils.ITEM_TIME;
        // initIntent returns true only after calling finish, so view setup is skipped.
        if (initIntent())
            return;
        initView();
        init();
    }

    /**
     * mediaOriginal supplies the existing clip/show rect and rotation used to derive the crop
     * aspect. Both container sizes must exceed 1, or initIntent finishes the activity at once.
     */
    public static Intent newInstance(Context context, MediaObject media, int trimTime, MediaObject mediaOriginal, float previewAsp, int containerWidth, int containerHeight) {
        Intent intent = new Intent(context, InterceptAndCropActivity.class);
        intent.putExtra(MEDIA, media);
        intent.putExtra(TRIM_TIME, trimTime);
        intent.putExtra(MEDIA_ORIGINAL, mediaOriginal);
        intent.putExtra(PREVIEW_ASP, previewAsp);
        intent.putExtra(CONTAINER_WIDTH, containerWidth);
        intent.putExtra(CONTAINER_HEIGHT, containerHeight);
        return intent;
    }

    /**
     * Returns true when the activity cannot start and has already been finished: either no media
     * extra, or a missing original, or a container size of 1 or less.
     */
    private boolean initIntent() {
        Intent intent = getIntent();
        MediaObject media = intent.getParcelableExtra(MEDIA);
        if (media == null) {
            finish();
            return true;
        }

        mTrimStart = Utils.s2ms(media.getTrimStart());
        // If no trim time is passed, the window defaults to the media's whole duration without
        // speed, in milliseconds.
        mTrimTime = intent.getIntExtra(TRIM_TIME, Utils.s2ms(media.getDurationNoneSpeed()));

        if (mTrimTime < 0)
            findViewById(R.id.mTrimLayout).setVisibility(View.GONE);

        this.mMediaOriginal = intent.getParcelableExtra(MEDIA_ORIGINAL);

        mPreviewAsp = intent.getFloatExtra(PREVIEW_ASP, 0);
        // The default of 1 makes a missing size fail the check below.
        mContainerWidth = intent.getIntExtra(CONTAINER_WIDTH, 1);
        mContainerHeight = intent.getIntExtra(CONTAINER_HEIGHT, 1);
        /*  这里清空:需要重新计算裁剪值
         * */
        media.setClipRect(null);
        if (mMediaOriginal == null || mContainerWidth <= 1 || mContainerHeight <= 1) {
            finish();
            return true;
        }
        /*  这里更新比例
         * */
        RectF clipRectF = mMediaOriginal.getClipRectF();
        // The crop aspect comes from the clip rect if there is one, else from the show rect, else
        // from the media's pixel size. The show rect is normalized to the preview, so its ratio is
        // scaled by the preview aspect: a 0.5×0.5 rect with preview aspect 0.5625 gives 1 × 0.5625
        // = 0.5625.
        if (clipRectF == null || clipRectF.isEmpty()) {
            RectF showRect = mMediaOriginal.getShowRectF();
            if (showRect == null || showRect.isEmpty()) {
                mCropAsp = mMediaOriginal.getWidth() / (1.0f * mMediaOriginal.getHeight());
            } else {
                mCropAsp = (showRect.width() / showRect.height()) * mPreviewAsp;
            }
        } else {
            mCropAsp = clipRectF.width() / clipRectF.height();
        }

        // When the original is rotated to landscape, the ratio is inverted; for example, 0.5625
        // becomes about 1.78.
        if (mMediaOriginal.checkIsLandRotate())
            mCropAsp = 1 / mCropAsp;
        // The scene receives media.copy(), and that copy is the object every later handler edits
        // and returns values from.
        MediaObject mediaObject = media.copy();
        mediaObject.setTimelineRange(0, 0);

        Scene scene = VirtualVideo.createScene();
        scene.addMedia(mediaObject);
        mSceneList.add(scene);

        // Provisional duration so the thumbnail width can be set before the player is prepared.
        mDuration = Utils.s2ms(mediaObject.getDuration());
        return false;
    }

    private void init() {
        // Paired with the recycler() call in onDestroy.
        EditThreadPoolUtils.getInstance().init();

        // Images get only rotate and mirror tools and no playback; video also gets the trim strip
        // and the play button.
        if (mSceneList.get(0).getAllMedia().get(0).getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            mLlIntercept.setVisibility(View.GONE);
            mLlRotateMirror.setVisibility(View.VISIBLE);
            mTvRotate.setVisibility(View.GONE);
            mBtnPlay.setVisibility(View.GONE);
            mShowNailLine = false;
        } else {
            mTvRotate.setVisibility(View.GONE);
            mLlIntercept.setVisibility(View.VISIBLE);
            mLlRotateMirror.setVisibility(View.VISIBLE);

            mFivViw.setShadowColor(Color.parseColor("#cc101010"));
            // Posted so the fixed interception view has been measured. Its init result becomes the
            // global item time, and the thumbnail line's screen width is twice its left value.
            mFivViw.post(() -> {
                EditValueUtils.setItemTime(mFivViw.init(mTrimTime));
                mNailLine.setScreenWidth((int) (2 * mFivViw.getLeftValue()));
                mNailLine.zoomChange();
            });
            mShowNailLine = true;

            setThumbWidth(mDuration);
            mNailLine.setSceneList(mSceneList);
        }

        mPcvView.setShadowColor(Color.parseColor("#99101010"));

        // Posted so mRlVideo has real dimensions before the preview aspect is computed and the
        // video is built.
        mRlVideo.post(() -> {
            mAsp = (mRlVideo.getWidth() * 1.0f) / mRlVideo.getHeight();
            loadVideo();
        });
    }

    private void initView() {
        $(R.id.ivCancel).setOnClickListener(v -> onBackPressed());
        $(R.id.ivSure).setOnClickListener(v -> onSure());

        mTvRotate = $(R.id.btn_rotate);
        mLlIntercept = $(R.id.ll_intercept);
        mLlRotateMirror = $(R.id.llRotateMirror);
        mFivViw = $(R.id.fiv);
        mHsvThumb = $(R.id.hsv_timeline);
        mNailLine = $(R.id.thumbnail);

        iv_reset = $(R.id.iv_resets);
        tv_reset = $(R.id.tv_resets);
        // Reset stays disabled until a crop, rotate or mirror edit enables it.
        iv_reset.setEnabled(false);
        tv_reset.setEnabled(false);

        // 显示当前进度
        mTvProgress = $(R.id.tv_trim_time);
        mTvTrimStart = $(R.id.tvInterceptFrontTime);
        mTrimEnd = $(R.id.tvInterceptBehindTime);

        showProgress();
        mRlVideo = $(R.id.rl_video);
        mVirtualVideoView = $(R.id.vvp_video);
        // A touch pauses playback. Scroll events during playback are ignored, so the trim start
        // changes only when the user scrolls while paused.
        mHsvThumb.setScrollViewListener((position, touch, flip) -> {
            if (touch)
                onVideoPause();

            if (isPlaying())
                return;

            // The new position is taken only if more than 3000 ms have passed since the last
            // prepare, or if it is within 3000 ms of the current start. For example, 2 s after
            // prepare with start 10000, progress 12000 is accepted but 15000 is not.
            if ((mFirstTime > 0 && (System.currentTimeMillis() - mFirstTime) > 3000)
                    || Math.abs(mHsvThumb.getProgress() - mTrimStart) < 3000)
                mTrimStart = mHsvThumb.getProgress();
            // Keeps the window inside the media. With duration 20000, window 5000 and start 18000,
            // start becomes 15000 and the timeline is scrolled back to match.
            if (mTrimStart + mTrimTime > mDuration) {
                mTrimStart = mDuration - mTrimTime;
                onSeekTo(mTrimStart, true);
            } else
                onSeekTo(mTrimStart, false);
            // Flinging uses seek-style thumbnail loading; a plain scroll uses the mode-2 load.
            if (flip) {
                mNailLine.startLoadPictureSeek();
            } else {
                mNailLine.startLoadPicture(2);
            }
            // The playhead inside the window restarts at the window's beginning.
            mFivViw.setProgress(0);
            showProgress();
        });

        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            // loadVideo rebuilds and re-prepares after every rotate and reset, so this flag limits
            // the default-crop computation to the first prepare.
            private boolean first = true;

            @Override
            public void onPlayerPrepared() {
                if (first) {
                    // Posted so mPcvView has been measured. px2F divides the pixel crop by the
                    // view size to give the normalized rect that is stored as mFirstRectF and
                    // applied to the media.
                    mPcvView.post(() -> {
                        MediaObject mediaObject = mSceneList.get(0).getAllMedia().get(0);
                        RectF cropRectF = mPcvView.initDefaultCrop(mCropAsp, mediaObject);
                        mFirstRectF = new RectF(mPcvView.px2F(cropRectF, mPcvView.getWidth(), mPcvView.getHeight()));
                        mediaObject.setShowRectF(mFirstRectF);
                        mediaObject.refresh();
                    });
                    first = false;
                }

                // In video mode, this refreshes the duration from the player, resizes the strip
                // and loads thumbnails from per-scene copies. It then scrolls to the trim start
                // and stamps mFirstTime for the 3000 ms rule.
                if (mShowNailLine) {
                    mDuration = Utils.s2ms(mVirtualVideo.getDuration());
                    setThumbWidth(mDuration);
                    List<Scene> list = new ArrayList<>();
                    for (Scene scene : mSceneList) {
                        list.add(scene.copy());
                    }
                    mNailLine.startLoadPicture(list);
                    onSeekTo(mTrimStart, true);
                    mFirstTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onGetCurrentPosition(float position) {
                if (!mShowNailLine)
                    return;
                mNailLine.startLoadPicture(1);
                int pos = Utils.s2ms(position);
                if (pos < mTrimStart) {
                    onSeekTo(mTrimStart, true);
                } else if (pos > mTrimStart + mTrimTime) {
                    onSeekTo(mTrimStart, false);
                }
                mFivViw.setProgress(pos - mTrimStart);
            }

            @Override
            public void onPlayerCompletion() {
            }
        });

        mNailLine.setBase(true);
        // Only the long-press pauses, the scroll view, seeking and the scene list matter here; the
        // other callbacks return fixed values or do nothing.
        mNailLine.setListener(new ThumbNailLineGroup.OnThumbNailListener() {

            @Override
            public boolean isShowMenu() {
                return true;
            }

            @Override
            public boolean isCanvasCover() {
                return false;
            }

            @Override
            public void onClickCover() {

            }

            @Override
            public boolean onLongBegin(int index) {
                onVideoPause();
                return false;
            }

            @Override
            public void onLongUp(boolean left, int index) {
            }

            @Override
            public void onLongSort(int index, int tempIndex) {
                onVideoPause();
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvThumb;
            }

            @Override
            public void onSeekTo(int time) {
                // Timeline-initiated seeks move only the player; the strip is already at that
                // place.
                InterceptAndCropActivity.this.onSeekTo(time, false);
            }

            @Override
            public void onScene(int index) {

            }

            @Override
            public void onTransition(int index) {

            }

            @Override
            public void onEnding() {
            }

            @Override
            public int getIndexStartTime(int index) {
                return 0;
            }

            @Override
            public ArrayList<Float> getTimeList() {
                return null;
            }

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public void onSaveDraft(int index) {

            }

            @Override
            public void onLoad(int index, boolean left) {
            }

            @Override
            public CaptionLiteObject getCover() {
                return null;
            }

            @Override
            public void registerPositionListener(PreviewPositionListener previewPositionListener) {
            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener previewPositionListener) {
            }

            @Override
            public void onSaveMediaStep(String path, int index) {

            }

            @Override
            public MediaObject getEnding() {
                return null;
            }

            @Override
            public void onMute(boolean mute) {

            }
        });

        mPcvView = $(R.id.pcv);
        mPcvView.setListener(new ProportionalCropView.OnProportionalListener() {

            // Playback state recorded on touch-down, before onDown pauses it. onClick reads this
            // flag, so a tap leaves the video paused if it had been playing, or starts it if it
            // had been paused.
            boolean isPlaying;

            @Override
            public void onDown() {
                isPlaying = isPlaying();
                onVideoPause();
            }

            @Override
            public void onClick() {
                if (mShowNailLine) {
                    if (isPlaying) {
                        onVideoPause();
                    } else {
                        onVideoStart();
                    }
                }
            }

            // Every crop drag enables reset and writes the normalized rect straight into the
            // edited media.
            @Override
            public void onChange(RectF rectF) {
                iv_reset.setEnabled(true);
                tv_reset.setEnabled(true);
                MediaObject mediaObject = mSceneList.get(0).getAllMedia().get(0);
                mediaObject.setShowRectF(rectF);
                mediaObject.refresh();
            }

            @Override
            public int getAngle() {
                // Integer division rounds down to a multiple of 90; for example, 135 becomes 90.
                return mSceneList.get(0).getAllMedia().get(0).getShowAngle() / 90 * 90;
            }

            @Override
            public int[] getMediaSize() {
                int[] ints = new int[2];
                MediaObject most = mSceneList.get(0).getAllMedia().get(0);

                ints[0] = most.getWidth();
                ints[1] = most.getHeight();

                return ints;
            }

            @Override
            public FlipType getFlipType() {
                MediaObject mostSubClone = mSceneList.get(0).getAllMedia().get(0);
                return mostSubClone.getFlipType();
            }
        });

        $(R.id.btn_rotate).setOnClickListener(v -> onRotate());

        mBtnPlay = $(R.id.btn_play);
        mBtnPlay.setOnClickListener(v -> {
            if (mShowNailLine) {
                onVideoStart();
            }
        });
    }

    /**
     * Advances the angle by 90 modulo 360 and rebuilds the video. At 90 or 270 the default crop is
     * enlarged by max(w/h, h/w) about its center. For 1920×1080 media the scale is about 1.78, so
     * a 500-pixel-wide crop centered at 500 becomes about 889 wide, from 55.5 to 944.5. Because it
     * reads mFirstRectF, it depends on the first onPlayerPrepared having run.
     */
    private void onRotate() {
        MediaObject mediaObject = mSceneList.get(0).getAllMedia().get(0);
        int angle = (mediaObject.getShowAngle() + 90) % 360;
        mediaObject.setShowAngle(angle);
        Log.e(TAG, "onRotate: " + mFirstRectF);
        if (angle == 90 || angle == 270) {
            RectF rotate = new RectF(mFirstRectF);
            //原始裁剪值,跟容器大小一样
            int px_width = mPcvView.getWidth();
            int px_height = mPcvView.getHeight();
            //像素级的真实裁剪值
            rotate.set(rotate.left * px_width, rotate.top * px_height, rotate.right * px_width, rotate.bottom * px_height);
            float scale = Math.max(mediaObject.getWidth() * 1.0f / mediaObject.getHeight(), mediaObject.getHeight() * 1.0f / mediaObject.getWidth());
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale, rotate.centerX(), rotate.centerY());
            RectF scaleRect = new RectF();
            matrix.mapRect(scaleRect, rotate);
            Log.e(TAG, "onRotate: " + rotate + " " + scaleRect);
            //在预览画面中采用百分比值
            RectF showRectF = new RectF(scaleRect.left / px_width, scaleRect.top / px_height, scaleRect.right / px_width, scaleRect.bottom / px_height);
            mediaObject.setShowRectF(showRectF);
            mPcvView.setShowRectF(showRectF);
        } else {
            mediaObject.setShowRectF(mFirstRectF);
            mPcvView.setShowRectF(mFirstRectF);
        }
        loadVideo();
    }

    @Override
    public void clickView(View view) {
        int id = view.getId();
        if (id == R.id.ivRotate) {
            iv_reset.setEnabled(true);
            tv_reset.setEnabled(true);
            onRotate();
        } else if (id == R.id.ivMirrorUpdown) {
            iv_reset.setEnabled(true);
            tv_reset.setEnabled(true);
            MediaObject mediaObject = mSceneList.get(0).getAllMedia().get(0);
            if (mediaObject.getFlipType() == FlipType.FLIP_TYPE_VERTICAL) {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else if (mediaObject.getFlipType() == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            } else {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
            }
            mediaObject.refresh();
        } else if (id == R.id.ivMirrorLeftright) {
            iv_reset.setEnabled(true);
            tv_reset.setEnabled(true);
            MediaObject mediaObject = mSceneList.get(0).getAllMedia().get(0);

            if (mediaObject.getFlipType() == FlipType.FLIP_TYPE_HORIZONTAL) {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else if (mediaObject.getFlipType() == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
            } else {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            }
            mediaObject.refresh();
        } else if (id == R.id.ivReset) {
            // Restores angle 0, a copy of the default crop and no flip, rebuilds the player, then
            // disables reset until the next edit.
            MediaObject mediaObject = mSceneList.get(0).getAllMedia().get(0);
            mediaObject.setShowAngle(0);
            mediaObject.setShowRectF(new RectF(mFirstRectF));
            mediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            loadVideo();

            iv_reset.setEnabled(false);
            tv_reset.setEnabled(false);
            mPcvView.setShowRectF(mFirstRectF);
        }
    }

    /**
     * Strip width = ceil(duration / item time in ms × THUMB_WIDTH). For example, 9500 ms with a
     * 1000 ms item and a THUMB_WIDTH of 50 gives 475. The thumbnail line adds twice the fixed
     * view's left value on top of that.
     */
    private void setThumbWidth(int duration) {
        int leftValue = (int) (2 * mFivViw.getLeftValue());
        mNailLine.setScreenWidth(leftValue);
        int thumbWidth = (int) Math.ceil(duration * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
        mHsvThumb.setDuration(duration);//设置模拟的时长
        mHsvThumb.setLineWidth(thumbWidth);
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) mNailLine.getLayoutParams();
        fl.width = thumbWidth + leftValue;
        mNailLine.setLayoutParams(fl);
    }

    /**
     * Creates the VirtualVideo once and resets it on later calls. It then rebuilds the preview
     * from the single scene at the current aspect. A build failure is only printed, so the preview
     * stays empty.
     */
    private void loadVideo() {
        if (mVirtualVideoView == null)
            return;
        if (mVirtualVideo == null) {
            mVirtualVideo = new VirtualVideo();
        } else {
            mVirtualVideo.reset();
        }
        mVirtualVideoView.reset();
        mVirtualVideoView.setPreviewAspectRatio(mAsp);
        mVirtualVideo.setPreviewAspectRatio(mAsp);
        mVirtualVideoView.setBackgroundColor(Color.parseColor("#101010"));
        mVirtualVideo.addScene(mSceneList.get(0));
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Time of the last player prepare in wall-clock milliseconds; 0 means it has not happened yet.
     */
    private long mFirstTime = 0;

    /**
     * Shows the window length together with its start and end times.
     */
    private void showProgress() {
        String time = getTime(mTrimTime);
        mTvProgress.setText(time);
        mTvTrimStart.setText(getTime(mTrimStart));
        mTrimEnd.setText(getTime(mTrimTime + mTrimStart));
    }

    @Override
    public String getTime(int timeMs) {
        // Negative times are shown as zero.
        return DateTimeUtils.stringForMillisecondTime(Math.max(0, timeMs), true, true);
    }

    /**
     * The result always carries trim_start in seconds and angle. "show", "crop" and "flip" are
     * added only when the original has a non-empty show rect.
     */
    private void onSure() {
        EditValueUtils.setItemTime(mItemTime);
        Intent intent = new Intent();
        RectF realRectF = mPcvView.getMediaCropRectF();
        RectF showRectF = mMediaOriginal.getShowRectF();
        MediaObject mediaObjectTemp = mSceneList.get(0).getAllMedia().get(0);
        if (showRectF != null && !showRectF.isEmpty()) {
            if (mMediaOriginal.checkIsLandRotate()) {//横向视频,需要反过来
                //竖屏时候,转正后的预览尺寸
                int width = 1080;
                // Pixel space at a fixed width, with the height from the preview aspect, keeps
                // proportions when rotating. Aspect 0.5625 gives a height of 1920.
                int height = (int) (width / mPreviewAsp);

                int angle = mMediaOriginal.getShowAngle();
                Matrix matrix = new Matrix();
                RectF rectF = new RectF(showRectF.left * width, showRectF.top * height, showRectF.right * width, showRectF.bottom * height);
                // Rotating 90 degrees about the center swaps the pixel width and height. A rect of
                // 0..1080 by 480..1440 becomes 60..1020 by 420..1500, which is about 0.056..0.944
                // by 0.219..0.781 once normalized.
                matrix.postRotate(angle, rectF.centerX(), rectF.centerY());

                RectF rotateRect = new RectF();
                matrix.mapRect(rotateRect, rectF);
                rotateRect.set(rotateRect.left / width, rotateRect.top / height, rotateRect.right / width, rotateRect.bottom / height);
                showRectF = new RectF(rotateRect);
            } else
                Log.e(TAG, "onSure: >>>mMediaOriginal: " + mMediaOriginal);

            int angle = mediaObjectTemp.getShowAngle();
            RectF returnShow = new RectF(showRectF);
            // At 90 or 270 degrees, the show rect is rotated back by the current angle in the same
            // pixel space. Both branches put the same crop extra.
            if (angle == 90 || angle == 270) {
                Matrix matrix = new Matrix();
                int width = 1080;
                int height = (int) (width / mPreviewAsp);
                RectF rectF = new RectF(returnShow.left * width, returnShow.top * height, returnShow.right * width, returnShow.bottom * height);
                matrix.postRotate(-angle, rectF.centerX(), rectF.centerY());

                matrix.mapRect(rectF, rectF);

                returnShow.set(rectF.left / width, rectF.top / height, rectF.right / width, rectF.bottom / height);
                intent.putExtra("show", returnShow);
                intent.putExtra("crop", realRectF);
            } else {
                intent.putExtra("show", returnShow);
                intent.putExtra("crop", realRectF);
            }

            // The flip is sent as the enum ordinal, or 0 when it is null.
            intent.putExtra("flip", mediaObjectTemp.getFlipType() != null ? mediaObjectTemp.getFlipType().ordinal() : 0);
        }
        intent.putExtra("trim_start", Utils.ms2s(mTrimStart));
        int angle = mSceneList.get(0).getAllMedia().get(0).getShowAngle();
        intent.putExtra("angle", angle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Undoes the item-time change made in init.
        EditValueUtils.setItemTime(mItemTime);
    }

    @Override
    protected void onDestroy() {
        // Stops the player, then releases the view, the video, the thumbnails and the thread pool.
        // Nulling the fields turns later player calls into no-ops.
        super.onDestroy();
        stop();
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }

        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }

        if (mNailLine != null)
            mNailLine.recycler();


        EditThreadPoolUtils.getInstance().recycler();
    }

    /************************************************Video相关************************************************/
    @Override
    public int getCurrentPosition() {
        // Player seconds converted to milliseconds; returns 0 once the view is gone.
        return mVirtualVideoView != null ? Utils.s2ms(mVirtualVideoView.getCurrentPosition()) : 0;
    }

    @Override
    public boolean isPlaying() {
        return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
    }

    private void stop() {
        // Needs both the view and the video object; after either is released this does nothing.
        if (mVirtualVideoView == null || mVirtualVideo == null)
            return;
        mVirtualVideoView.stop();
    }

    private void onVideoStart() {
        if (mVirtualVideoView == null)
            return;
        // Within 100 ms of the end, the timeline is scrolled back to 0 before playback starts.
        if (Math.abs(getCurrentPosition() - mDuration) < 100) {

            seekAndScroll(0);
        }
        mVirtualVideoView.start();
        mBtnPlay.setVisibility(View.GONE);
    }

    @Override
    public void onVideoPause() {
        if (mVirtualVideoView == null)
            return;
        mVirtualVideoView.pause();
        // The play button reappears only in video mode.
        mBtnPlay.setVisibility(mShowNailLine ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    @Override
    public void onSeekTo(int msec, boolean smoothScroll) {
        int seekMsec = Math.max(0, Math.min(msec, mDuration));
        if (mVirtualVideoView != null)
            mVirtualVideoView.seekTo(Utils.ms2s(seekMsec));
        if (smoothScroll)
            seekAndScroll(msec);
    }

    /**
     * Moves only the thumbnail strip, clamping negative times to 0; it does not seek the player.
     */
    private void seekAndScroll(int msec) {
        msec = Math.max(0, msec);
        mHsvThumb.appScrollTo(mHsvThumb.getScrollX(msec), false);
    }

    @Override
    public EditDataHandler getParamHandler() {
        return null;
    }
}
