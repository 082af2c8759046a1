package com.pelvovik.activity;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.EditMenuFragment;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.helper.FilterKFCallback;
import com.pelvovik.handler.EditActivityHelper;
import com.pelvovik.handler.EditMenuHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.IEditListener;
import com.pelvovik.listener.ILevelListener;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.ISelect;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.IVideoSpeed;
import com.pelvovik.listener.OnPriorityRun;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.ScrollViewListener;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.ThemeManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.timedata.TimeDataEffectMagnifier;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.edit.AudioLineView;
import com.pelvovik.ui.edit.AudioView;
import com.pelvovik.ui.edit.CenterlineView;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.DataTimeLineView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditZoomRelativeLayout;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.ui.edit.TimelineView;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.FastFrameInterpolationHelper;
import com.pelvovik.utils.helper.VideoObHelper;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base edit screen that owns the preview, the timeline views and the scene list, and routes
 * timeline gestures to the edit handlers.
 */
public abstract class AbstractEditActivity extends BaseActivity implements View.OnClickListener, IEditListener, ILoading, ITrackerListener, VideoExportListener, IVideoSpeed, ILevelListener, IShotFrame, FilterKFCallback, ISelect {

    private final Handler mHandler;

    private int mDuration; // 总时长
    private int mMaxTime = 0;

    private UIConfiguration mUIConfig;

    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;

    boolean isDeluxe;
    private int mCurrentTime;
    private boolean mHandle;
    private boolean mEnabledHsvTime;
    private TimelineView mTimeline;
    private CenterlineView mCenterLineView;
    private ThumbNailLineGroup mNailLine;
    private DataTimeLineView mDataLine;
    private DataGroupView mDataGroupView;
    private AudioView mAudioView;
    private AudioLineView mAudioLineView;
    private TextView mTvProgress;
    private ThumbHorizontalScrollView mHsvTime;
    private EditMenuHandler mEditMenuHandler;
    private EditMenuFragment mMenuFragment; // 菜单fragment
    private EditActivityHelper mIEditHelper;
    private EditDataHandler mEditDataHandler;
    private EditDragHandler mDragHandler;
    private EditDragMediaView mDragMediaView;
    private LinearLayout mLlDataGroupView;

    private LinearLayout mRlTimeline;

    private ImageView mBtnKeyFrame;
    private ImageView mIvVisible;
    private ImageView mWatermarkBtn;
    private ViewGroup rlXiaoBtn;

    private int mIndex;
    private long mTime;
    private boolean mIsTrim;
    private boolean mIsVideoComplete;
    private boolean mIsBooks;
    private boolean bGoneXiaoMenu;
    private final Runnable mDelayShowSeekLoadingRunnable;
    private int paymentMode;

    // 片尾
    private String mEndingPath;
    private ActivityResultLauncher<String> mPaymentContracts;

    private List<Scene> mSceneList;


    /**
     * Binds the timeline views and wires the listeners for scrolling, zooming, scene trim and
     * sort, data selection and the watermark button. mBtnKeyFrame, mLlDataGroupView, mAudioView
     * and mAudioLineView must already be bound before this runs.
     */
    private void initTimeLine() {
        mHsvTime = $(R.id.hsv_timeline);
        mRlTimeline = $(R.id.rl_timeline);
        mTimeline = $(R.id.timeline);
        mCenterLineView = $(R.id.center_line);
        mNailLine = $(R.id.thumbnail);
        mWatermarkBtn = $(R.id.watermarkDelete);
        mDataLine = $(R.id.dataline);
        mDataGroupView = $(R.id.data_group);

        mDataGroupView.setBtnKeyframe(mBtnKeyFrame);
        mDataGroupView.setKeyFrame(R.drawable.ic_keyframe_add, R.drawable.ic_keyframe_delete);


        // Deluxe mode hides the data rows entirely.
        if (isDeluxe) {
            // 隐藏数据条目
            mLlDataGroupView.setVisibility(View.GONE);
        }

        mAudioView.setParamHandler(mEditDataHandler);
        mAudioLineView.setParamHandler(mEditDataHandler);
        mDataLine.setParamHandler(mEditDataHandler);
        // mMaxTime is reset so the width starts from the video duration. onMaxTime later widens it
        // to the data's end time.
        mMaxTime = 0;
        setThumbWidth(mDuration);
        mDataLine.setListener(new DataTimeLineView.OnDataTimeLineListener() {
            @Override
            public void onClickPIP(TimeDataInfo data) {
                Log.e(TAG, "onClickPIP: " + data);
                bGoneXiaoMenu = false;
                // In deluxe mode the PIP menu opens and the method returns, skipping the per-type
                // handling below.
                if (isDeluxe) {
                    findViewById(R.id.hsv_menu).setVisibility(View.INVISIBLE);
                    onVideoPause();
                    onClickMenu($(R.id.rb_pip));
                    xiaoBtnHide(data);
                    mDataGroupView.setSelectId(data.getId());
                    return;
                }
                // Any open menu fragment is hidden first, and the fragment is fetched the first
                // time it is needed.
                if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE)
                    hideMenuFragment();
                if (mMenuFragment == null)
                    mMenuFragment = mEditMenuHandler.getMenuFragment();
                int type = data.getType();
                xiaoBtnHide(data);
                findViewById(R.id.hsv_menu).setVisibility(View.INVISIBLE);
                onVideoPause();
                mEditMenuHandler.loadMenu(true);
                mDragHandler.onSave();
                // 重置进度
                mTime = 0;
                if (!isDeluxe) {
                    onHideDataGroupView(false);
                } else {
                    mLlDataGroupView.setVisibility(View.VISIBLE
                    );
                }
                mDragMediaView.setVisibility(View.GONE);
                $(R.id.drag_pip).setVisibility(View.GONE);
                if (type == 3 ||
                        type == 31 ||
                        type == 3002 ||
                        type == 3001 ||
                        type == 30) {
                    // A sticker whose sticker type is 1 opens the effect panel rather than the
                    // text/sticker panel.
                    if (type == 31 && ((StickerInfo) data.getData()).getStickerType() == 1) {
                        onClickEffect();
                    } else {
                        onClickTextAndSticker();
                    }
                } else if (type == 7) {
                    onClickFilter();
                } else if (type == 35) {
                    onClickFilter();
                } else if (type == 6) {
                    onClickEffect();
                } else if (type == 20) {
                    // Modes 20 and 16 set the edit mode before the menu item is clicked, and then
                    // enter edit mode.
                    mEditDataHandler.setEditMode(20);
                    mMenuFragment.onClickMenu(13);
                    editMode();
                } else if (type == 4 ||
                        type == 32 ||
                        type == 33 ||
                        type == 34 ||
                        type == 300) {
                    onClickAudio();
                } else if (type == 5) {
                    onClickPIP();
                } else if (type == 9 ||
                        type == 999) {
                    onClickMosaic();
                } else if (type == 12) {
                    onClickDoodle();
                } else if (type == 16) {
                    mEditDataHandler.setEditMode(16);
                    mMenuFragment.onClickMenu(12);
                    editMode();
                }

                mDataGroupView.start(mEditDataHandler, data);
                mDataGroupView.setSelectId(data.getId());
            }

            @Override
            public void onClick() {
                resetHome();
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }

            @Override
            public int getCurrentPosition() {
                return AbstractEditActivity.this.getCurrentPosition();
            }
        });


        mNailLine.setBtnKeyframe(mBtnKeyFrame);
        mNailLine.setKeyFrame(R.drawable.ic_keyframe_add, R.drawable.ic_keyframe_delete);
        mNailLine.setSceneList(mSceneList);
        mAudioView.setListener(new AudioView.OnAudioListener() {
            @Override
            public void onClick() {
                onClickMenu(($(R.id.rb_audio)));
            }

            @Override
            public void onDown() {
                onVideoPause();
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }

            @Override
            public void registerPositionListener(PreviewPositionListener listener) {
                AbstractEditActivity.this.registerPositionListener(listener);
            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener listener) {
                AbstractEditActivity.this.unregisterPositionListener(listener);
            }
        });


        // 中线被点击事件
        mCenterLineView.setListener(() -> {
            // Taps on the centre line are ignored while a menu fragment is showing. onScene
            // applies the same rule.
            if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE)
                return;
            onVideoPause();
            if (mIsBooks) {
                mEditMenuHandler.addBooksStyle();
            } else {
                // The count passed is 99 minus the scenes already present. For example, 10 scenes
                // gives 89.
                mIEditHelper.addMedia(this, mUIConfig, getSceneNum(), 99 - mSceneList.size());
            }
        });


        mHsvTime.setScrollViewListener(new ScrollViewListener() {
            int nLast = 0;

            @Override
            public void onScrollChanged(int ox, boolean touch, boolean down) {

                // Repeated callbacks at the same offset are dropped unless a finger is down. nLast
                // is updated before the mEnabledHsvTime check, so the offset is tracked even while
                // scrolling is disabled.
                if (nLast == ox && !down)
                    return;
                nLast = ox;
                if (!mEnabledHsvTime)
                    return;

                // A finger scroll turns preview off and pauses. A fling or programmatic scroll is
                // only reported to AnalyzerManager.
                if (touch) {
                    setPreview(false);
                    onVideoPause();
                } else {
                    AnalyzerManager.getInstance().seekScroll(down);
                }

                int x = mHsvTime.getProgress();
                // While playing, or on the first scroll after playback completes, only the data
                // views are refreshed and no seek is made. mIsVideoComplete is cleared here, so
                // the next scroll seeks again.
                if (isPlaying() || mIsVideoComplete) {
                    mIsVideoComplete = false;
                    mDataGroupView.checkRefresh(x);
                    mDataLine.checkRefresh(x);
                } else {
                    // Any pending show-loading runnable is removed before each seek, so at most
                    // one is queued. While the finger is down it is posted again with a 50 ms
                    // delay.
                    if (mHandler != null)
                        mHandler.removeCallbacks(mDelayShowSeekLoadingRunnable);
                    seekTo(x);
                    if (down) {
                        if (mHandler != null)
                            mHandler.postDelayed(mDelayShowSeekLoadingRunnable, 50);
                        mDataGroupView.postInvalidate();
                        mDataLine.postInvalidate();
                    } else {
                        onSeekCompleteImp();
                        mDataGroupView.checkRefresh(x);
                        mDataLine.checkRefresh(x);
                    }
                    startSeekLoadPicture(down);
                }
                if (!isPlaying())
                    setProgressImp(x);
                if (mEditDataHandler.getEditMode() == 1) {
                    // Scene editing is skipped when an ending has been added and the selected
                    // index is the last scene. The same check appears in onScene.
                    if (mEditDataHandler.getEnding() == null || mIndex < mSceneList.size() - 1)
                        editSpindle();
                } else {
                    xiaoBtnHide(mDataGroupView.getCurrentData());
                }


            }
        });
        mHsvTime.setGestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onVideoPause();
                resetHome();
                // Returning false leaves the tap unconsumed.
                return false;
            }
        });


        ((EditZoomRelativeLayout) $(R.id.rl_thumbnail)).setListener(new EditZoomRelativeLayout.OnZoomListener() {
            float time = 1;
            int currentTime = 0;
            TimeDataInfo timeDataInfo;

            @Override
            public void onDown() {
                onVideoPause();
                time = EditValueUtils.ITEM_TIME;
                currentTime = getCurrentPosition();
                if (isDeluxe) {
                    onClickDataIndex(-1, 0, -1);
                }
                timeDataInfo = mDataGroupView.getCurrentData();

            }

            @Override
            public void onUp() {
                mNailLine.sortEnd();
                // In edit mode 8 the thumbnail handles stay hidden after the gesture.
                if (mEditDataHandler.getEditMode() != 8) {
                    mNailLine.setHideHandle(false);
                }
            }

            @Override
            public void onZoom(double zoom) {

                //缩放操作设置
                EditValueUtils.setItemTime(Math.max(0.1f, Math.min(15, (float) (time * zoom))));
                mNailLine.zoomChange();
                setThumbWidth(mDuration);
                seekAndScroll(currentTime);
                refreshUI(false);
                // The selection captured at onDown is restored after the views are rebuilt.
                if (!isDeluxe && timeDataInfo != null)
                    mDataGroupView.setSelectId(timeDataInfo.getId());

            }

            @Override
            public void onSingleDown() {
                onClickDataIndex(-1, 0, -1);
            }
        });

        mNailLine.setListener(new ThumbNailLineGroup.OnThumbNailListener() {

            int mOldTime = 0;
            int mDifferenceTime = 0;
            int[] mOldDuration;

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public void onTransition(int index) {
                AbstractEditActivity.this.onTransition(index);
            }

            @Override
            public void onScene(int index) {
                if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE)
                    return;
                onVideoPause();
                setIndex(index);


                // An index of -1 means deselect. In edit mode 1 this returns home; otherwise the
                // data group restarts with no data but keeps the current selection id, which is 0
                // when nothing is selected.
                if (index != -1) {


                    if (mEditDataHandler.getEditMode() == 5)
                        resetHome();
                    mEditMenuHandler.onSelectPIP(-1);
                    mDataGroupView.setIndex(-1);

                    mDataLine.setIndex(-1);
                    // mTime records when a scene was picked. Opening a data item resets it to 0.
                    mTime = System.currentTimeMillis();
                    onClickEdit(false);
                    mNailLine.setIndex(mIndex);
                    findViewById(R.id.hsv_menu).setVisibility(View.INVISIBLE);
                    if (mEditDataHandler.getEnding() == null || mIndex < mSceneList.size() - 1)
                        editSpindle();
                    if (!isDeluxe) {
                        onHideDataGroupView(true);
                        mCenterLineView.setMode(false);
                    }

                } else {
                    if (mEditDataHandler.getEditMode() == 1) {
                        resetHome();
                    } else {
                        TimeDataInfo data = mDataGroupView.getCurrentData();
                        int id = data != null ? data.getId() : 0;
                        mDataGroupView.start(mEditDataHandler, null);
                        mDataGroupView.setSelectId(id);
                    }
                }
            }


            @Override
            public void onMute(boolean mute) {
                // The step is recorded before mute is applied.
                onSaveStep(getString(R.string.prompt_adjust_volume), 1);
                mEditDataHandler.setMute(mute);
                if (mute) {
                    for (Scene scene : mSceneList) {
                        // Muting sets the mix factor of the first media in every scene to 0. The
                        // code assumes every scene holds at least one media.
                        MediaObject mediaObject = scene.getAllMedia().get(0);
                        mediaObject.setMixFactor(0);
                    }
                } else {
                    // Unmuting restores each media's own mix factor from its VideoOb tag. A tag is
                    // created from the media path when it is missing, so later calls find it.
                    for (Scene scene : mSceneList) {
                        MediaObject mediaObject = scene.getAllMedia().get(0);
                        VideoOb videoOb = (VideoOb) mediaObject.getTag();
                        if (videoOb == null) {
                            videoOb = VideoOb.createVideoOb(mediaObject.getMediaPath());
                            mediaObject.setTag(videoOb);
                        }
                        mediaObject.setMixFactor(videoOb.getMixFactor());
                    }
                }
                // The menu fragment is null until a menu has been opened.
                if (mMenuFragment != null)
                    mMenuFragment.setVolume();
                onOriginalMixFactor();
                onSaveDraft(1);
            }

            @Override
            public boolean onLongBegin(int index) {


                Scene scene = getCurrentScene();
                if (scene != null) {

                    MediaObject mediaObject = scene.getAllMedia().get(0);

                    // A long press on a scene with a source media undoes the frame interpolation
                    // instead of starting a drag. It returns true, so the trim/sort state below is
                    // never set up.
                    if (VideoObHelper.initVideoOb(mediaObject).getSrcMedia() != null) {
                        //当前画面是电影帧的画面则直接取消电影帧
                        mediaObject = FastFrameInterpolationHelper.restore(AbstractEditActivity.this, mediaObject);
                        if (mediaObject != null) {
                            scene.getAllMedia().remove(0);
                            scene.getAllMedia().add(0, mediaObject);


                            mVirtualVideo.updateScene(scene);
                            int[] times = getIndexTime();
                            // The speed range is narrowed by 50 ms at each end. For example,
                            // [2000, 5000] becomes [2050, 4950].
                            times[0] += 50;
                            times[1] -= 50;
                            onSpeed(true, times);
                            onToast(R.string.vemultitrack_cancel_fast_frame_interpolation_toast);
                            // The thumbnail line is refreshed 50 ms later rather than immediately.
                            mHandler.postDelayed(AbstractEditActivity.this::refreshNailLine, 50);


                            return true;
                        }
                    }

                }
                // Dragging is disabled for the duration of the trim. onLongUp turns it back on
                // after the reload.
                dragMedia(false);
                mIsTrim = true;
                int[] old = mOldDuration = getIndexTime(index);
                mOldTime = old[0];
                // mDifferenceTime is the playhead's offset inside the dragged scene, so the
                // playhead can be put back at the same spot after a reorder. For example, a scene
                // starting at 4000 with the playhead at 4600 gives 600; if the scene then lands at
                // 10000, onLongSort seeks to 10000 + 50 + 600 = 10650.
                mDifferenceTime = (int) (getCurrentPosition() - mOldTime);
                mDataLine.setHide(true);
                return false;
            }

            @Override
            public void onLongUp(boolean left, int index) {
                mAudioView.setOffsetLeft(0f);
                onVideoPause();
                setIndex(index);
                // The scene change and video reload run on the DraftManager queue at priority 5.
                // The UI calls that follow are posted back with runOnUiThread.
                DraftManager.getInstance().execute(new RunnablePriority(5, () -> {

                    freshFrame(false);
                    int[] old = getIndexTime(mIndex);
                    int time;
                    if (left) {
                        // The playhead lands 50 ms inside the edge that was trimmed: start + 50
                        // for the left handle and end - 50 for the right one. For a scene spanning
                        // 2000 to 5000 that is 2050 or 4950.
                        time = old[0] + 50;
                    } else {
                        time = old[1] - 50;
                    }
                    mCurrentTime = time;

                    ThemeManager.getInstance().modifyScene(mEditDataHandler, getCurrentScene(), old, mOldDuration);


                    loadVideo(false, Utils.ms2s(mCurrentTime));

                    runOnUiThread(() -> {
                        seekAndScroll(mCurrentTime);
                        dragMedia(true);
                        mIvVisible.setVisibility(View.VISIBLE);
                        mIsTrim = false;

                    });
                }));

                mDataLine.setHide(false);
            }

            @Override
            public void onLongSort(int index, int lastIndex) {
                onVideoPause();
                setIndex(index);
                // Dropping a scene back at its own index makes no reorder; only the trim and
                // hidden state are cleared.
                if (index == lastIndex) {
                    mIsTrim = false;
                    mDataLine.setHide(false);
                    return;
                }
                showLoading();
                DraftManager.getInstance().execute(new RunnablePriority(5, new OnPriorityRun() {
                    @Override
                    public void run() {
                        synchronized (this) {

                            int[] old = getIndexTime(mIndex);
                            int time = old[0] + 50 + mDifferenceTime;
                            int duration = old[1] - old[0];
                            mCurrentTime = time;
                            // duration is the moved scene's length. The last argument is +duration
                            // in one branch and -duration in the other, so the data lying between
                            // the old and new slots shifts by one scene length in the direction
                            // opposite to the move.
                            if (index < lastIndex) {
                                mEditDataHandler.offsetTime(mOldTime, mOldTime + duration, old[0] - mOldTime, old[0], mOldTime, duration);
                            } else {
                                mEditDataHandler.offsetTime(mOldTime, mOldTime + duration, old[0] - mOldTime, mOldTime + duration, old[1], -duration);
                            }

                            // Any queued message 28 is removed before a new one is sent, so at
                            // most one is pending.
                            mHandler.removeMessages(28);
                            mHandler.sendEmptyMessage(28);

                            loadVideo(false, mCurrentTime);

                            runOnUiThread(() -> {
                                onSaveDraft(1);
                                seekAndScroll(mCurrentTime);
                            });
                        }
                    }
                }));
                // These lines run at once on the UI thread and do not wait for the queued reload,
                // so mIsTrim is already false while the reload is still running.
                captureCover();
                mDataLine.setHide(false);
                mIsTrim = false;
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }

            @Override
            public void onClickCover() {
                AbstractEditActivity.this.onClickCover();
            }

            @Override
            public void onEnding() {
                // An ending is added only once. Nothing happens when the ending file does not
                // exist.
                if (mEditDataHandler.getEnding() == null) {
                    if (!FileUtils.isExist(mEndingPath)) {
                        return;
                    }
                    try {
                        MediaObject mediaObject = new MediaObject(AbstractEditActivity.this, mEndingPath);
                        if (mEditDataHandler.isMute())
                            mediaObject.setMixFactor(0);
                        Scene scene = VirtualVideo.createScene();
                        scene.addMedia(mediaObject);
                        // Before the ending is appended, the transition of the current last scene
                        // is capped at 1.
                        Transition transition = mSceneList.get(mSceneList.size() - 1).getTransition();
                        if (transition != null && transition.getDuration() > 1)
                            transition.setDuration(1);
                        mSceneList.add(scene);
                        mNailLine.addEnding(scene);
                        mEditDataHandler.setEnding(mediaObject);
                        onRefresh(true);
                        if (mDataGroupView != null && mLlDataGroupView.getVisibility() == View.VISIBLE) {
                            mDataGroupView.setEnding();
                        }
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean isShowMenu() {
                return $(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE;
            }

            @Override
            public int getIndexStartTime(int index) {
                int[] old = getIndexTime(index);
                return old[0];
            }

            @Override
            public void onLoad(int index, boolean loadTrim) {
                // Indexes out of range are ignored.
                if (index < 0 || index >= mSceneList.size())
                    return;
                Scene scene = mSceneList.get(index);
                MediaObject mediaObject = scene.getAllMedia().get(0);
                // An image has no intrinsic length, so it gets a fixed range of 0 to 30000. A
                // video is opened to its full intrinsic duration.
                if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    mediaObject.setTimeRange(0, 30000);
                } else {
                    mediaObject.setTimeRange(0, mediaObject.getIntrinsicDuration());
                }
                mVirtualVideo.updateSceneTimeline(scene, true);
                // mDuration is recomputed after the timeline update. VirtualVideo reports seconds,
                // which are turned into ms here.
                mDuration = Utils.s2ms(mVirtualVideo.getDuration());

                // The audio track is offset by the current left trim so it stays aligned while
                // trimming.
                mAudioView.setOffsetLeft(mNailLine.getTrimLeftLength());
            }

            @Override
            public CaptionLiteObject getCover() {
                return mEditDataHandler.getCover();
            }

            @Override
            public void onSaveDraft(int position) {
                AbstractEditActivity.this.onSaveDraft(position);
            }

            @Override
            public void onSaveMediaStep(String tag, int path) {
                AbstractEditActivity.this.onSaveStep(tag, path);
            }

            @Override
            public MediaObject getEnding() {
                return mEditDataHandler.getEnding();
            }

            @Override
            public void onSeekTo(int ms) {
                seekTo(ms);
            }

            @Override
            public void registerPositionListener(PreviewPositionListener listener) {
                AbstractEditActivity.this.registerPositionListener(listener);
            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener listener) {
                AbstractEditActivity.this.unregisterPositionListener(listener);
            }

            @Override
            public boolean isCanvasCover() {
                return true;
            }

            @Override
            public ArrayList<Float> getTimeList() {
                return mIEditHelper.onCaiDian(mEditDataHandler);
            }
        });

        mDataGroupView.setListener(new DataGroupView.OnThumbNailListener() {
            @Override
            public void onIndex(int index, int startTime, int minTime) {
                bGoneXiaoMenu = false;

                Log.e(TAG, "onIndex: " + index + " " + startTime + " " + minTime);
                onClickDataIndex(index, startTime, minTime);
                if (mMenuFragment != null)
                    mMenuFragment.onGetPosition(getCurrentPosition());
            }

            @Override
            public void onMaxTime(int time) {
                mMaxTime = time;
                setThumbWidth(time);
            }

            @Override
            public void maxLevel(boolean put) {
                mCenterLineView.setLevel(put);
            }

            @Override
            public void saveDraft(int step) {
                AbstractEditActivity.this.onSaveDraft(step);
            }

            @Override
            public void changeWidth(int duration) {
                // Width = ceil(seconds / ITEM_TIME * THUMB_WIDTH) plus one screen width. For
                // example, 12000 ms with ITEM_TIME 2 and THUMB_WIDTH 100 gives 600 px; on a 1080
                // px wide screen that becomes 1680.
                int width = (int) Math.ceil(Utils.ms2s(duration) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH)
                        + CoreUtils.getMetrics(AbstractEditActivity.this).widthPixels;
                ViewGroup.LayoutParams layoutParams = mLlDataGroupView.getLayoutParams();
                layoutParams.width = width;
                mLlDataGroupView.setLayoutParams(layoutParams);
            }

            @Override
            public void setIndex(int index) {
                // Deselecting saves the drag handler's state.
                if (index == -1) {
                    mDragHandler.onSave();
                }
            }

            @Override
            public void onUp(int index) {
                int editMode = mEditDataHandler.getEditMode();
                mHandle = true;
                int time = getCurrentPosition();
                setProgressImp(time);
                // Each listed edit mode handles its own refresh and returns early. Only the other
                // modes reach fresh(index).
                if (index >= 0) {
                    if (editMode == 3) {
                        TimeDataInfo data = mDataGroupView.getCurrentData();
                        // Type 30 items also push the current position to the drag handler.
                        if (data != null && data.getType() == 30)
                            mDragHandler.onGetPosition(getCurrentPosition());
                        xiaoBtnHide(data);
                        return;
                    } else if (editMode == 4) {
                        onRefresh(false, index);
                        TimeDataInfo data = mDataGroupView.getCurrentData();
                        xiaoBtnHide(data);
                        return;
                    } else if (editMode == 12) {
                        TimeDataInfo data = mDataGroupView.getCurrentData();
                        xiaoBtnHide(data);
                        return;
                    } else if (editMode == 5) {
                        TimeDataInfo data = mDataGroupView.getCurrentData();
                        xiaoBtnHide(data);
                        return;
                    } else if (editMode == 16) {
                        TimeDataInfo data = mDataGroupView.getCurrentData();
                        xiaoBtnHide(data);
                        return;
                    } else if (editMode == 6 || editMode == 7 || editMode == 20) {
                        IPip pipInfo = getCurrentPip();
                        // A FilterInfo is updated through its inner pip. Effect and magnifier
                        // infos are passed as they are.
                        if (pipInfo instanceof FilterInfo) {
                            mVirtualVideo.updatePip(pipInfo.getPip(), true);
                        } else if (pipInfo instanceof ExtEffectInfo) {
                            mVirtualVideo.updatePip((ExtEffectInfo) pipInfo, true);
                        } else if (pipInfo instanceof MagnifierEffectInfo) {
                            mVirtualVideo.updatePip((MagnifierEffectInfo) pipInfo, true);
                        }
                        TimeDataInfo data = mDataGroupView.getCurrentData();
                        xiaoBtnHide(data);
                        return;
                    }
                    mEditDataHandler.fresh(index);
                }
                if (mEditDataHandler.getEditMode() == 1) {
                    editSpindle();
                } else {
                    xiaoBtnHide(mDataGroupView.getCurrentData());
                }
            }

            @Override
            public void onChangeTrim(boolean trim) {
                mDataLine.invalidate();
            }

            @Override
            public VirtualVideo getEditorVideo() {
                return mVirtualVideo;
            }

            @Override
            public void onSeekTo(int ms, boolean event) {
                // With event set, the timeline scrolls along with the seek; otherwise only the
                // player seeks. The picture load always runs as if a finger were down.
                if (event) {
                    seekAndScroll(ms);
                } else {
                    seekTo(ms);
                }
                startSeekLoadPicture(true);
            }

            @Override
            public void onChangeLevel() {
                // In edit mode 5 the data is refreshed at the current position before the view is
                // redrawn.
                if (mEditDataHandler.getEditMode() == 5) {
                    mEditDataHandler.fresh(getCurrentPosition());
                }
                mVirtualVideoView.refresh();
            }

            @Override
            public void onHandle(boolean enable) {

            }

            @Override
            public int getXiaoBtnH() {
                return rlXiaoBtn.getHeight();
            }

            @Override
            public void saveStep(int step) {
                mEditDataHandler.onSaveAdjustStep(step);
            }

            @Override
            public int getDuration() {
                return mDuration;
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }

            @Override
            public int getCurrentPosition() {
                return AbstractEditActivity.this.getCurrentPosition();
            }

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public void onEdit(TimeDataInfo data) {
                if (data == null)
                    return;
                int type = data.getType();
                if (type == 30) {
                    mEditMenuHandler.onEditText(true);
                } else if (type == 31) {
                    mEditMenuHandler.onEditSticker();
                } else if (type == 3002) {
                    mEditMenuHandler.onEditText(true);
                } else if (type == 3001) {
                    mEditMenuHandler.onEditSubtitleTemplate(false);
                }else if (type == 20) {
                    if (data instanceof TimeDataEffectMagnifier) {
                        mEditMenuHandler.onEditMagnifier();
                    }

                }
            }

            @Override
            public void onFastMove() {
                // This inverts the width mapping: scrollX / THUMB_WIDTH * ITEM_TIME gives seconds,
                // which are then turned into ms. For example, scrollX 250 with THUMB_WIDTH 100 and
                // ITEM_TIME 2 gives 5 s, or 5000 ms.
                int currentTime = Utils.s2ms(mHsvTime.getScrollX() * 1f / EditValueUtils.THUMB_WIDTH * EditValueUtils.ITEM_TIME);
                mTvProgress.setText(getTime(currentTime) + "/" + getTime(mDuration));

            }
        });

        mWatermarkBtn.setOnClickListener(v -> {

            // 会员直接去除水印，否则进入付费流程
            boolean deluxe = SdkEntry.getSdkService().getUIConfig().isMember();
            if (deluxe) {
                deleteWatermark();
            } else {
                // Members remove the watermark directly. For others the payment flow starts only
                // when a launcher is set, and paymentMode is set after the launch.
                if (mPaymentContracts != null) {
                    mPaymentContracts.launch(null);
                    paymentMode = 62311;
                }
            }


        });
    }

}
