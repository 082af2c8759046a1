/*
 * Screen for editing a single photo or video taken from a Scene: the user can crop, rotate and
 * mirror it, and for videos also trim it and set the original-audio level, after which the edited
 * MediaObject is returned to the caller. onCreate reads the scene and createType picks the photo
 * or video controls; init then turns the item's trim data into a VideoOb, intercept turns that
 * into start/end pairs in mBreakpoint, and build turns the last pair list into scenes on a
 * VirtualVideo bound to the preview player. The crop overlay shows a still frame that drawFrame
 * captures on a worker thread, and clipVideo/initClip convert the overlay's crop into pixel
 * coordinates of the source while allowing for mAngle. mOb, mBreakpoint, mAngle, mFlipType and
 * mPreviewMedia are shared by most handlers, so they must be updated before build runs.
 */
package com.dalrivio.lite.demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.lite.R;
import com.dalrivio.lite.api.SdkEntry;
import com.dalrivio.lite.demo.cliputil.ClipImageView;
import com.dalrivio.lite.ui.extrangseekbar.InterceptToolTrimRangeSeekbarPlus;
import com.dalrivio.publik.BaseActivity;
import com.dalrivio.publik.SelectMediaActivity;
import com.dalrivio.publik.model.VideoOb;
import com.dalrivio.publik.ui.VideoThumbNailAlterView;
import com.dalrivio.publik.ui.extrangseekbar.RangSeekBarBase;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * desc : 裁剪视频页面
 */
public class ClipVideoImgActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key holding the onlyImage flag. When true, the sure button writes only angle,
     * flip and crop, and the replace button asks the picker for type 2 instead of 0.
     */
    public static final String PARAM_MUSIC_ALBUM = "_music_album";

    /**
     * Starting and reset value of the original-audio mix factor. It seeds volumeValue and
     * oldVolumeValue and is restored whenever the media is replaced.
     */
    private final int DEFAULT_FACTOR = 30;
    private TextView mTvMin, mTvMax, mTvTrimDuration;
    private VideoThumbNailAlterView mThumbNailView;
    private InterceptToolTrimRangeSeekbarPlus mRangeSeekBar;
    private SeekBar seekBarTime;
    private TextView maxVolume;
    private VirtualVideoView mMediaPlayer;
    /**
     * Source time in seconds of the first value in the current breakpoint list, set by build.
     * Range seek bar values are relative to the built preview, so this is added to them to get
     * absolute source times.
     */
    private float mStart = 0;
    /**
     * Handle the range seek bar last reported as pressed: 1 selects the minimum, 2 the maximum and
     * 3 the drag position, as the switch cases use them; 0 means none. playOrPause uses it to
     * choose where playback starts.
     */
    private int m_nCurrentThumbPressed;
    // 视频对象
    private MediaObject mMediaObject;
    private ImageView mBtnPlay;
    /**
     * Scene from the intent, or the one rebuilt after a replacement. Only its first media item is
     * edited.
     */
    private Scene mScene = null;
    /**
     * Total length in seconds of the segments in the current breakpoint list, summed in
     * onPlayerPrepared.
     */
    private float srcVideoDuration = 0;
    private VirtualVideo mVirtualVideo;
    /**
     * True until the first onPlayerPrepared after a load has set the range seek bar to span the
     * whole clip. It is set back to true when media is replaced, so the bar is re-initialised.
     */
    private boolean mIsFirst = true;
    private PreviewFrameLayout flParent;
    /**
     * volumeValue follows the volume seek bar live. oldVolumeValue is the media's stored mix
     * factor and is shown when the video controls are set up.
     */
    private int volumeValue = DEFAULT_FACTOR, oldVolumeValue = DEFAULT_FACTOR;
    /**
     * The thumbnail strip is built once per loaded video: onPlayerPrepared clears this flag, and
     * picking a new video sets it again.
     */
    private boolean isloadThumb = true;
    private TextView tv_resets;
    /**
     * True after any rotate, mirror or crop. Until then the reset-all button ignores clicks.
     */
    private boolean isSelected = false;
    /**
     * Width-to-height ratio of the preview after rotation. initMediaParam sets it, and build
     * passes it to the player.
     */
    private float mAsp = 1.0f;
    /**
     * Lists of alternating start/end source times in seconds; only the last list is used.
     * intercept appends a list only if its size is even, so callers can read values in pairs.
     */
    private ArrayList<ArrayList<Float>> mBreakpoint = new ArrayList<>();
    /**
     * Filled by intercept. It is never reassigned, so every entry in mBreakpoint is this same
     * list, and clearing it empties them all; both are cleared together before a new intercept.
     */
    private ArrayList<Float> temp = new ArrayList<>();
    // 左右镜像，上下镜像，旋转
    private int mAngle = 0;
    private FlipType mFlipType = FlipType.FLIP_TYPE_NONE;
    /**
     * Still frame under the crop overlay, filled by drawFrame. While it is non-null, playVideo
     * commits the crop and rebuilds the preview before playing.
     */
    private Bitmap mOriginalBitmap;
    private ClipImageView mClipImageView;
    private View btnVideoRotate;// 视频的旋转
    /**
     * Trim record. nStart/nEnd are seconds on the built preview timeline, TStart/TEnd are absolute
     * source seconds (preview time plus mStart), and rStart/rEnd are preview times scaled by
     * speed.
     */
    private VideoOb mOb;
    /**
     * MediaObject most recently added to the preview by build. Live crop and flip changes are
     * applied to it and then refreshed.
     */
    private MediaObject mPreviewMedia; // 当前预览的媒体
    private boolean onlyImage;

    /**
     * 裁剪视频入口(选择照片/多个视频),需要设置视频播放
     *
     * @param scene 需要裁剪的视频列表
     */
    public static void startVideoForResult(Activity activity, int requestFlag, Scene scene, boolean onlyImage) {
        Intent intent = new Intent(activity, ClipVideoImgActivity.class);
        intent.putExtra(PARAM_MUSIC_ALBUM, onlyImage);
        intent.putExtra("intent_extra_scene", scene);
        activity.startActivityForResult(intent, requestFlag);
    }

    /**
     * 裁剪视频入口(选择照片/多个视频),需要设置视频播放
     *
     * @param scene 需要裁剪的视频列表
     */
    public static void startVideoForResult(Activity activity, int requestFlag, Scene scene) {
        Intent intent = new Intent(activity, ClipVideoImgActivity.class);
        intent.putExtra("intent_extra_scene", scene);
        activity.startActivityForResult(intent, requestFlag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an initialised SDK the screen closes at once and sets no result.
        if (!SdkEntry.isInitialized()) {
            finish();
            return;
        }
        setContentView(R.layout.velite_activity_clip_video);
        $( R.id.btnLeft).setOnClickListener(this);
        $( R.id.iv_b_sure).setOnClickListener(this);

        // The right header button acts as a "replace" button; it opens the media picker with
        // request code 30, which onActivityResult checks.
        Button button = $( R.id.btnRight);
        button.setOnClickListener(this);
        button.setVisibility(View.VISIBLE);
        button.setBackgroundResource(R.drawable.velite_shape_reverse_preview_bg_n);
        button.setTextColor(getResources().getColor(com.dalrivio.publik.R.color.white));
        button.setText(com.dalrivio.publik.R.string.replace);

        $(com.dalrivio.publik.R.id.ivMirrorUpdown).setOnClickListener(this);
        $(com.dalrivio.publik.R.id.ivMirrorLeftright).setOnClickListener(this);
        $(com.dalrivio.publik.R.id.ivRotate).setOnClickListener(this);
        $(com.dalrivio.publik.R.id.tvResetAll).setOnClickListener(this);

        btnVideoRotate = $(R.id.btnVideoRotate);
        btnVideoRotate.setOnClickListener(this);

        flParent = $(R.id.flParent);
        mClipImageView = $(R.id.clip_image_view);
        // onDown pauses playback and captures a frame if there is none. onChange pushes the crop
        // to the preview while the user drags. onUp does the same and also enables reset-all.
        mClipImageView.setZoomImgListener(new ClipImageView.zoomImgListener() {
            @Override
            public void onDown() {
                pauseVideo();
                if (mOriginalBitmap == null)
                    drawFrame();
            }

            @Override
            public void onChange() {
                RectF rectF = mClipImageView.getMatrixRectF();
                if (!rectF.isEmpty()) {
                    // 获取真实的裁剪区域
                    RectF clip = clipVideo(rectF, mClipImageView.getClipBorder());
                    mPreviewMedia.setClipRectF(clip);
                    // 实时更新裁剪
                    if (mPreviewMedia != null)
                        mPreviewMedia.refresh();
                }
            }

            @Override
            public void onUp(RectF clipBorder, Rect initRect) {
                RectF rectF = mClipImageView.getMatrixRectF();
                if (!rectF.isEmpty()) {
                    // 获取真实的裁剪区域
                    RectF clip = clipVideo(rectF, mClipImageView.getClipBorder());
                    mPreviewMedia.setClipRectF(clip);
                    setResetClickable(true);
                    // 实时更新裁剪
                    if (mPreviewMedia != null)
                        mPreviewMedia.refresh();
                }
            }
        });
        // A missing extra reads as false, which gives the trimming video path on confirm.
        this.onlyImage = getIntent().getBooleanExtra(PARAM_MUSIC_ALBUM, false);
        mScene = getIntent().getParcelableExtra("intent_extra_scene");
        if (mScene == null) {
            onToast(com.dalrivio.publik.R.string.no_media);
            finish();
            return;
        }
        // Only the first media item is edited; the scene is expected to hold at least one.
        mMediaObject = mScene.getAllMedia().get(0);
        // Starting from the item's stored angle and flip means a previous edit is kept when the
        // screen opens again.
        mAngle = mMediaObject.getShowAngle();
        mFlipType = mMediaObject.getFlipType();
        // initView must run first, because init and build in createType use the views and
        // listeners it sets up.
        initView();
        createType();
    }

    /**
     * The selected state shows reset-all as active, and isSelected lets its click through.
     */
    private void setResetClickable(boolean clickable) {
        isSelected = clickable;
        if (isSelected) {
            tv_resets.setSelected(true);
        } else {
            tv_resets.setSelected(false);
        }
    }

    /**
     * Any type other than an image gets the video controls. The volume controls are filled only
     * for MEDIA_VIDEO_TYPE, and only after init has created mVirtualVideo.
     */
    private void createType() {
        // 判断图片还是视频
        if (mMediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            // 图片
            mediaUI(false);
        } else {
            mediaUI(true);
        }
        init();
        if (mMediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            seekBarTime.setProgress(oldVolumeValue);
            maxVolume.setText("" + oldVolumeValue);
            mVirtualVideo.setOriginalMixFactor(oldVolumeValue);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 30 is the request code passed to SelectMediaActivity.appendMedia by the replace button.
        if (requestCode != 30 || resultCode != RESULT_OK) {
            return;
        }
        // Trim history, the first-prepare flag and the volume are reset so the new media starts
        // with none of the old edits.
        temp.clear();
        mBreakpoint.clear();
        mIsFirst = true;
        oldVolumeValue = volumeValue = DEFAULT_FACTOR;
        ArrayList<?> result = data.getParcelableArrayListExtra("album_result");
        try {
            // The first picked entry is turned into a MediaObject through its string form.
            MediaObject mediaObject = new MediaObject(String.valueOf(result.get(0)));
            // Photos are re-added by path to a scene from VirtualVideo.createScene. Videos are
            // wrapped as they are and get their thumbnails reloaded.
            if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                // 选择的是照片，则创建scene对象
                String file = mediaObject.getMediaPath();
                mScene = VirtualVideo.createScene();
                mScene.addMedia(file);
            } else {
                mScene = new Scene().addMedia(mediaObject);
                isloadThumb = true;
            }
            // 重置镜像，旋转角度
            mAngle = 0;
            mFlipType = FlipType.FLIP_TYPE_NONE;
            mMediaObject = mScene.getAllMedia().get(0);
            createType();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * A mix factor of exactly 100 is replaced by 30 before it is read, so media stored at 100
     * shows 30 on the volume bar.
     */
    private void init() {
        if (mMediaObject.getMixFactor() == 100) {
            mMediaObject.setMixFactor(30);
        }
        oldVolumeValue = mMediaObject.getMixFactor();
        initMediaParam(mMediaObject.getShowAngle(), mMediaObject);
        flParent.setOnClickListener(this);
        // A VideoOb stored as the media's tag is reused. Otherwise a new one covers the current
        // trim, where a trim end of 0 means the clip runs to its intrinsic duration; for example,
        // trim start 2 with intrinsic length 10 gives all start/end pairs as (2, 10).
        mOb = (VideoOb) mMediaObject.getTag();
        if (mOb == null) {
            float TEnd;
            if (mMediaObject.getTrimEnd() == 0.0f) {
                TEnd = mMediaObject.getIntrinsicDuration();
            } else {
                TEnd = mMediaObject.getTrimEnd();
            }
            mOb = new VideoOb(mMediaObject.getTrimStart(), TEnd,
                    mMediaObject.getTrimStart(), TEnd, mMediaObject.getTrimStart(),
                    TEnd, 0, null, 0);
        }
        mVirtualVideo = new VirtualVideo();
        // intercept must succeed before build, because build reads the last breakpoint list. An
        // odd-sized list closes the screen.
        boolean intercept = intercept();
        if (!intercept) {
            SysAlertDialog.cancelLoadingDialog();
            finish();
            return;
        }
        build();
    }

    /**
     * true shows the video controls and the preview player; false shows the photo controls. The
     * play button is hidden in both cases.
     */
    private void mediaUI(boolean show) {
        if (show) {
            btnVideoRotate.setVisibility(View.VISIBLE);
            $(R.id.videoUI).setVisibility(View.VISIBLE);
            $(R.id.photoUI).setVisibility(View.GONE);
            $(R.id.btnPlay).setVisibility(View.GONE);
            $(R.id.epvPreviewHori).setVisibility(View.VISIBLE);
            $(R.id.flParent).setVisibility(View.VISIBLE);
            ((TextView) $(R.id.tv_b_title)).setText(com.dalrivio.publik.R.string.edit);
        } else {
            btnVideoRotate.setVisibility(View.GONE);
            $(R.id.photoUI).setVisibility(View.VISIBLE);
            $(R.id.videoUI).setVisibility(View.GONE);
            $(R.id.btnPlay).setVisibility(View.GONE);
            ((TextView) $(R.id.tv_b_title)).setText(com.dalrivio.publik.R.string.preview_crop);
        }
    }

    private void initView() {
        tv_resets = $(com.dalrivio.publik.R.id.tv_resets);
        seekBarTime = $(R.id.seekBarVolume);
        maxVolume = $(R.id.maxVolume);
        mBtnPlay = $(R.id.btnPlay);
        mTvMax = $(R.id.tvInterceptBehindTime);
        mTvTrimDuration = $(R.id.tvRemainDuration);
        mTvMin = $(R.id.tvInterceptFrontTime);
        mThumbNailView = $(R.id.split_videoview);
        mRangeSeekBar = $(R.id.m_extRangeSeekBar);
        mMediaPlayer = $(R.id.epvPreviewHori);
        mBtnPlay.setOnClickListener(this);
        mMediaPlayer.setOnClickListener(this);
        // Player callbacks keep the range bar, the trim record and the crop frame in step with the
        // built preview.
        mMediaPlayer.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                // Records the built duration with the SDK and closes any loading dialog.
                BaseSdkEntry.setEditDuration(mMediaPlayer.getDuration());
                SysAlertDialog.cancelLoadingDialog();
                if (mOb != null) {
                    srcVideoDuration = 0;
                    // Sums segment lengths from the end of the list: each pass reads an end, steps
                    // i back to its start, and the loop's decrement moves to the previous end. For
                    // example, [2,5,8,10] gives (10-8)+(5-2)=5 s.
                    ArrayList<Float> time = mBreakpoint.get(mBreakpoint.size() - 1);
                    for (int i = time.size() - 1; i >= 0; i--) {
                        srcVideoDuration += time.get(i--) - time.get(i);
                    }
                    // The first prepare spans the bar over the whole trimmed length divided by
                    // speed. For example, 5 s gives 5000 ms, and at speed 2 the bar covers
                    // 0..2500.
                    if (mIsFirst) {
                        mTvMin.setText(getTime(0));
                        int duration = Utils.s2ms(srcVideoDuration);
                        mTvMax.setText(getTime(duration));
                        String durationText = getString(R.string.veliteuisdk_to_intercept) + getTime(duration);
                        mTvTrimDuration.setText(durationText);
                        int end = (int) (duration
                                / mMediaObject.getSpeed());
                        mRangeSeekBar.setDuration(end);
                        mRangeSeekBar.setSeekBarRangeValues(0, end);
                        mRangeSeekBar.setProgress(0);
                        mIsFirst = false;
                    }
                }
                if (isloadThumb) {
                    isloadThumb = false;
                    loadThumb();
                }
                // The trim record is refreshed from the current selection, with the absolute times
                // offset by mStart. For example, mStart 2 with a selection of 1000..3000 ms gives
                // nStart 1, nEnd 3, TStart 3 and TEnd 5.
                mOb.nEnd = Utils.ms2s(mRangeSeekBar.getSelectedMaxValue());
                mOb.nStart = Utils.ms2s(mRangeSeekBar.getSelectedMinValue());
                mOb.TEnd = Utils.ms2s(mRangeSeekBar.getSelectedMaxValue()) + mStart;
                mOb.TStart = Utils.ms2s(mRangeSeekBar.getSelectedMinValue()) + mStart;
                mMediaPlayer.seekTo(0.25f);

                // The overlay's image is cleared first and the field is nulled. The old bitmap is
                // recycled in a later post, after the ImageView has dropped it, and drawFrame then
                // captures a new frame because the field is null.
                recycleImageViewBitmap();
                Bitmap oldFrame = mOriginalBitmap;
                mOriginalBitmap = null;
                mClipImageView.post(() -> {
                    if (oldFrame != null) oldFrame.recycle();
                });
                mClipImageView.setVisibility(View.VISIBLE);
                if (mOriginalBitmap == null)
                    drawFrame();
            }

            @Override
            public void onPlayerCompletion() {
                // On completion the player returns to the start, the play icon is restored and the
                // bar progress moves to the selection minimum.
                mMediaPlayer.seekTo(0);
                mBtnPlay.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_play);
                mRangeSeekBar.setProgress(mRangeSeekBar.getSelectedMinValue());
            }

            @Override
            public void onGetCurrentPosition(float position) {
                // Keeps playback inside the selection with a 50 ms margin. With nEnd at 3 s, a
                // position of 2950 ms rewinds to 0 and pauses; a position more than 50 ms before
                // nStart jumps to nStart.
                int millisecond = Utils.s2ms(position);
                mRangeSeekBar.setProgress(millisecond);
                // 播放到了开始修剪的位
                if (millisecond < Utils.s2ms(mOb.nStart) - 50) {
                    mMediaPlayer.seekTo(mOb.nStart);
                }
                // 播放到了需要修剪的位置
                if (millisecond >= Utils.s2ms(mOb.nEnd) - 50) {
                    mMediaPlayer.seekTo(0);
                    mRangeSeekBar.setProgress(Utils.s2ms(0));
                    m_nCurrentThumbPressed = 0;
                    pauseVideo();
                }
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                // Shows an error dialog and returns false.
                SysAlertDialog.cancelLoadingDialog();
                SysAlertDialog.showAlertDialog(ClipVideoImgActivity.this, "",
                        getString(R.string.veliteuisdk_preview_error),
                        getString(R.string.veliteuisdk_sure), null, null,
                        null);
                return false;
            }
        });
        mRangeSeekBar.setHorizontalFadingEdgeEnabled(false);
        mRangeSeekBar.setMoveMode(true);
        mRangeSeekBar.setOnRangSeekBarChangeListener(new RangSeekBarBase.OnRangeSeekBarChangeListener() {
            @Override
            public boolean beginTouch(int pressedThumb) {
                m_nCurrentThumbPressed = pressedThumb;
                if (m_nCurrentThumbPressed != 0) {
                    if (mMediaPlayer.isPlaying()) {
                        pauseVideo();
                        if (m_nCurrentThumbPressed == 3) {
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void rangeSeekBarValuesChanged(long minValue, long maxValue, long valueOnDrag) {
                // A valueOnDrag of -1 stores the new range without seeking.
                if (valueOnDrag == -1) {
                    prepareMedia(minValue, maxValue);
                    return;
                }
                // The minimum and maximum handles seek to their edge and then store the whole
                // selection in mOb. The drag handle only seeks.
                switch (m_nCurrentThumbPressed) {
                    case 1:
                        seekTo(minValue);
                        prepareMedia(mRangeSeekBar.getSelectedMinValue(), mRangeSeekBar.getSelectedMaxValue());
                        break;
                    case 2:
                        seekTo(maxValue);
                        prepareMedia(mRangeSeekBar.getSelectedMinValue(), mRangeSeekBar.getSelectedMaxValue());
                        break;
                    case 3:
                        seekTo(valueOnDrag);
                        break;
                }
            }

            @Override
            public void rangeSeekBarValuesChanging(long value) {
                switch (m_nCurrentThumbPressed) {
                    case 1:
                    case 2:
                        seekTo((int) value);
                        long minValue = mRangeSeekBar
                                .getSelectedMinValue();
                        long maxValue = mRangeSeekBar
                                .getSelectedMaxValue();
                        onTrimText(minValue, maxValue);
                        break;
                    case 3:
                        seekTo((int) value);
                        break;
                }
            }
        });
        // Action 1 seeks to the given value; action 2 seeks back to the start.
        mRangeSeekBar.setOnInterceptActivityListener((value, seekStatus, action) -> {
            if (action == 1) {
                seekTo(value);
            } else if (action == 2) {
                //左侧超出，回到最左侧
                seekTo(0);
            }
        });
        // The label follows the slider live, but the mix factor is applied to mVirtualVideo only
        // when the touch ends.
        seekBarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    volumeValue = progress;
                    maxVolume.setText("" + volumeValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mVirtualVideo.setOriginalMixFactor(volumeValue);
            }
        });
    }

    /**
     * Frees the captured frame and nulls the field, so drawFrame will capture a new one.
     */
    private void recycleFrame() {
        if (null != mOriginalBitmap) {
            mOriginalBitmap.recycle();
            mOriginalBitmap = null;
        }
    }

    /**
     * At 90 or 270 degrees, width and height swap. For example, 1920x1080 gives an aspect of about
     * 1.78 and a preview aspect of 0.5625, and the overlay gets 1080x1920.
     */
    private void initMediaParam(int angle, MediaObject object) {
        float asp = object.getWidth() / (object.getHeight() + 0f);
        if (angle == 90 || angle == 270) {
            mAsp = 1f / asp;
            flParent.setAspectRatio(mAsp);
            mClipImageView.setAspect(object.getHeight(), object.getWidth());
        } else {
            mAsp = asp;
            flParent.setAspectRatio(mAsp);
            mClipImageView.setAspect(object.getWidth(), object.getHeight());
        }
    }

    /**
     * Toggles the flip on the preview media and keeps the result in mFlipType so that build and
     * drawFrame reuse it. The player is rebuilt and returned to its previous position.
     */
    private void setVideoMirror(boolean isVertical) {
        setResetClickable(true);
        if (isVertical) {
            mPreviewMedia.setFlipType(Utils.onVerticalFlipType(mPreviewMedia));
        } else {
            mPreviewMedia.setFlipType(Utils.onHorizontalFlipType(mPreviewMedia));
        }
        mFlipType = mPreviewMedia.getFlipType();
        float curPos = mMediaPlayer.getCurrentPosition();
        mMediaPlayer.build();
        mMediaPlayer.seekTo(curPos);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The angle steps by 90, so 270 becomes 0. The stored crop is dropped because it belongs
        // to the old orientation, and the overlay stays hidden until onPlayerPrepared shows it
        // again with a new frame.
        if (id == R.id.btnVideoRotate || id == com.dalrivio.publik.R.id.ivRotate) {
            setResetClickable(true);
            pauseVideo();
            recycleImageViewBitmap();
            mClipImageView.setVisibility(View.GONE);
            mAngle = (mAngle + 90) % 360;
            initMediaParam(mAngle, mMediaObject);
            mMediaObject.setClipRect(null);
            build();
        } else if (id == com.dalrivio.publik.R.id.tvResetAll) {
            // Runs only after an edit. It restores angle 0, no flip and a full-frame crop, and the
            // frame is recycled in a post that runs after the overlay image has been cleared.
            if (!isSelected) return;
            setResetClickable(false);
            pauseVideo();
            mAngle = 0;
            mFlipType = FlipType.FLIP_TYPE_NONE;
            recycleImageViewBitmap();

            mClipImageView.setVisibility(View.GONE);
            initMediaParam(mAngle, mMediaObject);
            mMediaObject.setClipRect(new Rect(0, 0, mMediaObject.getWidth(), mMediaObject.getHeight()));
            mClipImageView.post(() -> {
                recycleFrame();
            });
            build();
        } else if (id == com.dalrivio.publik.R.id.ivMirrorUpdown) {
            pauseVideo();
            setVideoMirror(true);
        } else if (id == com.dalrivio.publik.R.id.ivMirrorLeftright) {
            pauseVideo();
            setVideoMirror(false);
        } else if (id == R.id.btnPlay || id == R.id.epvPreviewHori) {
            mRangeSeekBar.setHandle(0);
            playOrPause();
        } else if (id == R.id.btnLeft) {
            finish();
        } else if (id == R.id.iv_b_sure) {
            // Breakpoints are recomputed from mOb. The photo path writes only angle, flip and
            // crop.
            temp.clear();
            mBreakpoint.clear();
            if (onlyImage) {
                // 图片
                mMediaObject.setShowAngle(mAngle);
                mMediaObject.setFlipType(mFlipType);
                fixClipVideo();
                result(mMediaObject);
            } else {
                if (!intercept()) return;
                ArrayList<Float> time = mBreakpoint.get(mBreakpoint.size() - 1);
                // Each non-empty pair is written to the same object in turn, so the time range
                // left on mMediaObject is that of the last such pair.
                for (int i = 0; i < time.size(); i++) {
                    if (mMediaObject != null) {
                        float start = time.get(i);
                        float end = time.get(++i);
                        if (start == end) {
                            continue;
                        }
                        mMediaObject.setTimeRange(start, end);
                        mMediaObject.setMixFactor(volumeValue);
                        mMediaObject.setShowAngle(mAngle);
                        mMediaObject.setFlipType(mFlipType);
                        fixClipVideo();
                    }
                }
                result(mMediaObject);
            }
        } else if (id == R.id.btnRight) {
            // Opens the picker with type 2 when only images are allowed, otherwise 0. The result
            // comes back with request code 30.
            SelectMediaActivity.appendMedia(this, true, onlyImage ? 2 : 0, 1, 30);
        }
    }

    /**
     * Returns the single edited object in a list under "edit_result" with RESULT_OK and closes the
     * screen.
     */
    private void result(MediaObject object) {
        ArrayList<MediaObject> clipList = new ArrayList<MediaObject>();
        Intent intent = new Intent();
        clipList.add(object);
        intent.putParcelableArrayListExtra("edit_result", clipList);
        setResult(RESULT_OK, intent);
        finish();
    }

    // 将预览框记录的坐标转换成真实的视频坐标
    private RectF clipVideo(RectF imgRect, Rect border) {
        float width = imgRect.width();
        float height = imgRect.height();
        float left = Math.abs(imgRect.left);
        float top = Math.abs(imgRect.top);

        float right = left + border.width();
        float bottom = top + border.height();
        RectF rect = new RectF(left, top, right, bottom);
        RectF clipF = new RectF();
        int areaWidth = mMediaObject.getWidth();
        int areaHeight = mMediaObject.getHeight();
        clipF.left = rect.left / width;
        clipF.top = rect.top / height;
        clipF.right = rect.right / width;
        clipF.bottom = rect.bottom / height;
        return initClip(areaWidth, areaHeight, mAngle, clipF);
    }

    /**
     * Maps fractions measured on the rotated view back onto the unrotated media and clamps the
     * result to the frame. For example, at 90 degrees, (0.1,0.1,0.5,0.5) on 1920x1080 gives
     * (960,108,1728,540).
     */
    private RectF initClip(int areaWidth, int areaHeight, int angle, RectF clip) {
        RectF rectF;
        if (angle == 90) {
            // 旋转90度
            rectF = new RectF(areaWidth * (1 - clip.bottom), areaHeight * clip.left,
                    areaWidth * (1 - clip.top), areaHeight * clip.right);
        } else if (angle == 180) {
            // 旋转180度
            rectF = new RectF(areaWidth * ((1 - clip.right)), areaHeight
                    * ((1 - clip.bottom)), areaWidth * (1 - clip.left),
                    areaHeight * ((1 - clip.top)));
        } else if (angle == 270) {
            // 旋转270度
            rectF = new RectF(areaWidth * clip.top, areaHeight
                    * ((1 - clip.right)), areaWidth * (clip.bottom),
                    areaHeight * ((1 - clip.left)));

        } else {
            rectF = new RectF(areaWidth * (clip.left), areaHeight * clip.top,
                    areaWidth * (clip.right), areaHeight
                    * (clip.bottom));
        }
        float left = Math.max(0, rectF.left);
        float top = Math.max(0, rectF.top);
        float right = Math.min(areaWidth, rectF.right);
        float bottom = Math.min(areaHeight, rectF.bottom);
        return new RectF(left, top, right, bottom);
    }

    private void drawFrame() {
        // Uses a one-thread pool that is shut down right after submitting the task, so the thread
        // ends when the capture finishes. The snapshot comes from a separate VirtualVideo that is
        // released in the finally block.
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        executorService.execute(() -> {
            int width = flParent.getWidth();
            int height = flParent.getHeight();
            VirtualVideo virtualVideo = new VirtualVideo();
            try {
                Scene scene = VirtualVideo.createScene();
                MediaObject object = scene.addMedia(mMediaObject.getMediaPath());
                object.setShowAngle(mAngle);
                object.setFlipType(mFlipType);
                virtualVideo.addScene(scene);
                // Clamps the time to between 0.1 s and duration minus 0.05 s. With a 10 s
                // duration, a position of 12 gives 9.95 and a position of 0 gives 0.1.
                float time = Math.max(0.1f, Math.min(mMediaPlayer.getDuration() - 0.05f, mMediaPlayer.getCurrentPosition()));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // On success the frame is shown on the UI thread; on failure the bitmap is
                // recycled and the old frame stays.
                if (virtualVideo.getSnapshot(ClipVideoImgActivity.this, time, bitmap, true)) {
                    mOriginalBitmap = bitmap;
                    runOnUiThread(() -> mClipImageView.setImageBitmap(mOriginalBitmap));
                } else {
                    bitmap.recycle();
                }
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            } finally {
                virtualVideo.release();
            }
        });
        executorService.shutdown();
    }

    /**
     * Time in milliseconds of the last rebuild triggered by playVideo, which limits those rebuilds
     * to one every 2 s.
     */
    long nLastTime;

    /**
     * 对视频进行拦截
     */
    private boolean intercept() {
        int size = mBreakpoint.size();
        if (size > 0) {
            ArrayList<Float> time = mBreakpoint.get(size - 1);
            int i = 0;
            while (i < time.size()) {
                if (i != 0 && i % 2 == 0) {
                    /**计算当前 从源头上 截取了多少 时间*/
                    mOb.TStart = mOb.TStart + (time.get(i) - time.get(i - 1));
                    mOb.TEnd = mOb.TEnd + (time.get(i) - time.get(i - 1));
                }
                if (time.get(i) > mOb.TStart) {
                    temp.add(mOb.TStart);
                    break;
                }
                i++;
            }
            for (; i < time.size(); i++) {
                if (i != 0 && i % 2 == 0) {
                    mOb.TEnd = mOb.TEnd + (time.get(i) - time.get(i - 1));
                }
                if (time.get(i) > mOb.TEnd) {
                    temp.add(mOb.TEnd);
                    break;
                }
                temp.add(time.get(i));
            }
        } else {
            temp.add(mOb.TStart);
            temp.add(mOb.TEnd);
        }
        if (temp.size() % 2 == 0) {
            mBreakpoint.add(temp);
            return true;
        } else {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Does nothing but log when there are no breakpoints. Otherwise it rebuilds the preview with
     * one scene per pair and skips pairs that are reversed or shorter than 0.1 s; for example,
     * [2,2.05,3,8] gives only the 3..8 scene. mPreviewMedia ends as the last scene's media.
     */
    private void build() {
        if (mBreakpoint.size() <= 0) {
            Log.e(TAG, "build: " + mBreakpoint);
            return;
        }

        mMediaPlayer.reset();
        mVirtualVideo.reset();
        mMediaPlayer.setPreviewAspectRatio(mAsp);
        ArrayList<Float> time = mBreakpoint.get(mBreakpoint.size() - 1);
        mStart = time.get(0);
        for (int i = 0; i < time.size(); i++) {
            // 过滤相同值
            float start = time.get(i);
            float end = time.get(++i);
            if (start >= end || Math.abs(end - start) < 0.1) {
                continue;
            }
            try {
                mPreviewMedia = new MediaObject(this, mMediaObject.getMediaPath());
                mPreviewMedia.setTimeRange(start, end);
                mPreviewMedia.setShowAngle(mAngle);
                mPreviewMedia.setFlipType(mFlipType);
                Scene scene = VirtualVideo.createScene();
                scene.addMedia(mPreviewMedia);
                mVirtualVideo.addScene(scene);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        mMediaPlayer.setAutoRepeat(true);
        try {
            mVirtualVideo.build(mMediaPlayer);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the overlay crop to mMediaObject, but only when the overlay's image rect is not
     * empty.
     */
    private void fixClipVideo() {
        if (mClipImageView != null && mMediaObject != null) {
            RectF rectF = mClipImageView.getMatrixRectF();
            if (!rectF.isEmpty()) {
                // 获取裁剪的真实坐标
                RectF clip = clipVideo(rectF, mClipImageView.getClipBorder());
                // 设置裁剪坐标
                mMediaObject.setClipRectF(clip);
            }
        }
    }

    /**
     * Builds a separate VirtualVideo with copies of mMediaObject, one per pair, for the thumbnail
     * strip, sized to the player's video aspect.
     */
    private void loadThumb() {
        VirtualVideo virtualVideo = new VirtualVideo();
        ArrayList<Float> time = mBreakpoint.get(mBreakpoint.size() - 1);
        for (int i = 0; i < time.size(); i++) {
            MediaObject obj = new MediaObject(mMediaObject);
            obj.setTimeRange(time.get(i), time.get(++i));
            Scene scene = VirtualVideo.createScene();
            obj.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
            scene.addMedia(obj);
            virtualVideo.addScene(scene);
        }
        // 得到播放器的宽高比
        float asp = (mMediaPlayer.getVideoWidth() + 0f)
                / mMediaPlayer.getVideoHeight();
        mThumbNailView.recycle(true);
        float videoAsp = mThumbNailView.fixAsp(asp);
        mThumbNailView.setVirtualVideo(videoAsp, virtualVideo);
        mThumbNailView.setStartThumb();
    }

    // 设置各类截取时间
    private void prepareMedia(long minValue, long maxValue) {
        if (mMediaObject != null && mOb != null) {
            mOb.nStart = Utils.ms2s(minValue);
            mOb.nEnd = Utils.ms2s(maxValue);
            final float speed = mMediaObject.getSpeed();
            mOb.rStart = Utils.ms2s((int) (minValue * speed));
            mOb.rEnd = Utils.ms2s((int) (maxValue * speed));
            mOb.TStart = Utils.ms2s((int) (minValue * speed)) + mStart;
            mOb.TEnd = Utils.ms2s((int) (maxValue * speed)) + mStart;
            onTrimText(minValue, maxValue);
        }
    }

    /**
     * Negative values are shown as 0. For example, 1000 and 3000 display a selected length of 2000
     * ms.
     */
    private void onTrimText(long minValue, long maxValue) {
        String duration = getString(R.string.veliteuisdk_to_intercept)
                + getTime((int) Math.max(0, maxValue - minValue));
        mTvTrimDuration.setText(duration);
        mTvMax.setText("" + getTime((int) Math.max(0, maxValue)));
        mTvMin.setText("" + getTime((int) Math.max(0, minValue)));
    }

    @Override
    public String getTime(int millionSeconds) {
        return DateTimeUtils.stringForMillisecondTime(Math.max(0, millionSeconds), true, true);
    }

    /**
     * After the maximum handle was used, playback starts 3 s before the maximum, so 10000 ms
     * starts at 7000 and 2000 starts at 0. After the minimum handle was used, it starts at the
     * minimum.
     */
    private void playOrPause() {
        if (mMediaPlayer.isPlaying()) {
            pauseVideo();
        } else {
            if (m_nCurrentThumbPressed == 2) {
                if (mRangeSeekBar.getSelectedMaxValue() - 3000 > 0) {
                    seekTo(mRangeSeekBar.getSelectedMaxValue() - 3000);
                } else {
                    seekTo(0);
                }
            } else if (m_nCurrentThumbPressed == 1) {
                seekTo(mRangeSeekBar.getSelectedMinValue());
            }
            mRangeSeekBar.drawDottedline(0);
            playVideo();
        }
    }

    // 播放视频
    private void playVideo() {
        // The position is saved first because a rebuild resets the player; it is restored
        // afterwards. The crop is committed and rebuilt at most every 2 s, and only while a frame
        // exists.
        float pos = mMediaPlayer.getCurrentPosition();
        // 若当前的编辑过视频，则立即更新播放
        if (mOriginalBitmap != null && (System.currentTimeMillis() - nLastTime > 2000)) {
            nLastTime = System.currentTimeMillis();
            fixClipVideo();
            build();
        }

        mMediaPlayer.seekTo(pos);
        mRangeSeekBar.setPlayingStatus(true);
        startPlayer();
        mBtnPlay.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_pause);
    }

    private void startPlayer() {
        mMediaPlayer.start();
        // 平滑过渡，预览的时候，隐藏裁剪
        mClipImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Always shows the overlay and the play icon, even when nothing is playing.
     */
    private void pauseVideo() {
        if (mMediaPlayer.isPlaying()) {
            mRangeSeekBar.setPlayingStatus(false);
            mMediaPlayer.pause();
        }
        // 暂停时，显示裁剪组件
        mClipImageView.setVisibility(View.VISIBLE);
        mBtnPlay.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_play);
    }

    private void seekTo(long pos) {
        // Range bar values are in milliseconds and the player seeks in seconds.
        mMediaPlayer.seekTo(Utils.ms2s(pos));
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation. Cancel does nothing; confirm closes the screen without a
        // result.
        onShowAlert();
    }

    private void onShowAlert() {
        SysAlertDialog.createAlertDialog(ClipVideoImgActivity.this,
                getString(R.string.veliteuisdk_dialog_tips),
                getString(R.string.veliteuisdk_cancel_all_changed),
                getString(R.string.veliteuisdk_cancel),
                (dialog, which) -> {
                }, getString(R.string.veliteuisdk_sure),
                (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }, false, null).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaPlayer != null) {
            // Playback is paused when the screen leaves the foreground, and breakpoints are
            // recomputed only when more than one list is stored.
            pauseVideo();
        }
        if (mBreakpoint.size() > 1) {
            intercept();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player, thumbnails, VirtualVideo and frame, and nulls the fields so later
        // null checks skip them.
        if (null != mMediaPlayer) {
            mMediaPlayer.cleanUp();
            mMediaPlayer = null;
        }
        if (mThumbNailView != null) {
            mThumbNailView.recycle();
            mThumbNailView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        recycleFrame();
        super.onDestroy();
    }

    private void recycleImageViewBitmap() {
        // Posted to the overlay's queue, so later posts, such as recycling the old frame, run
        // after the image has been cleared.
        mClipImageView.post(() -> mClipImageView.setImageBitmap(null));
    }
}
