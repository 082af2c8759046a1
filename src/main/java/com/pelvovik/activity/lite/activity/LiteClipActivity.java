/*
 * Runs a single-track clip editor screen for a saved draft. The draft's scene list is loaded on
 * the DraftManager worker, built into a VirtualVideo that plays in the preview view, and shown as
 * a scrollable thumbnail timeline with an audio strip, a data group panel and a drag frame over
 * the picture. Timeline positions are milliseconds summed from the scenes' durations in seconds,
 * and getIndexTime and getCurrentIndex convert between a time and a scene index. Split, delete,
 * rotate and mirror save an undo step through EditDataHandler before they change mSceneList in
 * place, and they end by refreshing the media or rebuilding the preview and saving the draft.
 * Setup must run in this order: initHandler, then initView, initVideo, initTimeLine and
 * initDragMedia on the UI thread, then the first loadVideo. A main-looper Handler runs the delayed
 * refreshes, which it picks by message code.
 */
package com.pelvovik.activity.lite.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.activity.CropRotateMirrorActivity;
import com.pelvovik.activity.lite.fragment.LiteEditMenuFragment;
import com.pelvovik.activity.lite.handler.LiteEditMenuHandler;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.contracts.ShortVideoInfo;
import com.pelvovik.databinding.VemultitrackLiteEditLayoutBinding;
import com.pelvovik.handler.EditActivityHelper;
import com.pelvovik.handler.MediaAnimHandler;
import com.pelvovik.handler.ReverseHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.IVideoSpeed;
import com.pelvovik.listener.OnPriorityRun;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.ScrollViewListener;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ExtPicInfo;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.VideoObjectPack;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.LoadingDialog;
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
import com.pelvovik.utils.Bitmap2DCIMHelper;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.EditThreadPoolUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.GlideCacheUtil;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.dalrivio.publik.ui.editNew.ThumbNailDownUtils;
import com.pelvovik.utils.ThumbNailPIPDownUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.cache.ThumbNailCache;
import com.pelvovik.utils.helper.FastFrameInterpolationHelper;
import com.pelvovik.utils.helper.VideoObHelper;
import com.pelvovik.utils.pop.PopExitMenuHelper;
import com.pelvovik.vm.EditActivityViewModel;
import com.pelvovik.vm.PlayerViewModel;
import com.alvaza.BaseVirtual;
import com.alvaza.PlayerControl;
import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 简易版视频编辑界面
 */
public class LiteClipActivity extends BaseActivity implements View.OnClickListener, VideoHandlerListener, ILoading, VideoExportListener, IVideoSpeed {
    public static final float MIN_TOP = 0.3f;

    /**
     * 创建启动剪辑界面的Intent
     *
     * @param context
     * @param shortId 草稿id
     */
    public static Intent createIntent(Context context, int shortId) {
        Intent intent = new Intent(context, LiteClipActivity.class);
        // The key must match the one initDraft reads. When the extra is absent, initDraft gets its
        // default of -1, queries no draft and leaves the scene list empty.
        intent.putExtra("intent_extra_short_id", shortId);
        return intent;
    }

    /**
     * Inflated in onCreate after the engine check passes, so every method that uses it assumes
     * onCreate did not return early.
     */
    private VemultitrackLiteEditLayoutBinding mBinding;
    private EditActivityViewModel mViewModel;
    private PlayerViewModel mPlayerViewModel;
    private LiteEditMenuHandler mEditMenuHandler;
    private LiteEditMenuFragment mMenuFragment;
    /**
     * Created in initHandler and shared with the timeline views, the menu handler and the draft
     * listener. It holds the edit mode that many branches below test: 1 is set by the speed,
     * volume and edit menus, and 4 by onClickAudio.
     */
    private EditDataHandler mEditDataHandler;
    private EditDragHandler mDragHandler;
    private EditActivityHelper mIEditHelper;

    private View mContent;
    private AudioView mAudioView;
    private AudioLineView mAudioLineView;
    private TimelineView mTimeline;
    private CenterlineView mCenterLineView;
    private ThumbNailLineGroup mNailLine;
    private DataTimeLineView mDataLine;
    private ThumbHorizontalScrollView mHsvTime;
    private LinearLayout mRlTimeline;
    private DataGroupView mDataGroupView;
    private LinearLayout mLlDataGroupView;

    /**
     * Engine model of the timeline. Each loadVideo(false, …) resets it and rebuilds it from
     * mSceneList through addDataSource and build.
     */
    private VirtualVideo mVirtualVideo;
    /**
     * Message codes for mHandler, handled in message(). Every send of FRESH_DATA or REFRESH_SPEED
     * in this class first removes the pending one, so a burst of requests causes a single refresh.
     */
    private final int RELOAD = 24;
    private final int FULLSCREEN = 25;
    private final int FRESH_DATA = 26;
    private final int REFRESH_SPEED = 27;
    /**
     * Filled by fixPreviewSize with the preview's maximum side and then handed to
     * getMediaObjectOutSize. fixContainerAspRatio uses its width over its height as the container
     * ratio when the data handler has no fixed ratio.
     */
    private BaseVirtual.Size mNewSize;

    private UIConfiguration mUIConfig = null;
    private ExportConfiguration mExportConfig = null;
    /**
     * Total timeline length in ms. It is set when the player is prepared, in onLoad, and by
     * onFreshTotalTime when the player reports a different length. seekTo, onProgress and
     * setprogress clamp against it.
     */
    private int mDuration = 0;
    /**
     * Longest end time reported by the data group view through onMaxTime. setThumbWidth widens the
     * timeline to it when it exceeds the requested time, and it is reset to 0 whenever the home
     * layout is restored.
     */
    private int mMaxTime = 0;

    /**
     * 当前片段下标
     */
    private int mIndex;
    /**
     * 点击按钮的时间毫秒值
     */
    private long mTime;
    /**
     * Created on first use in showLoading and reused afterwards.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Output aspect ratio computed from the scenes in fixPreviewSize. fixPlayerAspRatio uses it
     * only when the data handler's ratio is 0.
     */
    private float mPreviewAsp = 0;

    /**
     * 编辑的媒体列表
     **/
    private List<Scene> mSceneList = new ArrayList<>();

    @Override
    public List<Scene> getSceneList() {
        // Returns the live list, not a copy, so callers that change it change the edited timeline.
        return mSceneList;
    }

    @Override
    public List<CollageInfo> getCollageList() {
        return mEditDataHandler.getCollageList();
    }

    @Override
    public void updateName(int aspRatioMode, String asp) {

    }

    @Override
    public void addMedia(String from) {

    }

    public boolean isBind() {
        return false;
    }

    /**
     * 过度下标
     */
    private int mTranslateIndex = -1;

    @Override
    public int getTransitionIndex() {

        // Stays -1 until a transition is opened or applied. setprogress also moves it to the scene
        // under the playhead when the playhead leaves the selected scene while the menu is open
        // and no preview runs.
        return mTranslateIndex;
    }

    /**
     * 全屏
     */
    private boolean mIsFullScreen = false;
    /**
     * Set when the user chooses to leave. The draft listener's onEnd closes the screen only when
     * this is true, so a draft save made while editing does not end the activity.
     */
    private boolean mIsExit = false;
    /**
     * True while the slide-out animation of the menu fragment runs, so hideMenuFragment does not
     * start it a second time.
     */
    private boolean mIsHideMenu = false;
    /**
     * true 剪切不改变时间状态
     */
    private boolean mIsTrim = false;
    /**
     * 是否重播状态
     */
    private boolean mIsVideoComplete = false;
    /**
     * 预览过渡效果
     */
    private boolean mIsPreview = false;
    /**
     * Compared with the play position in onGetCurrentPosition, so it acts as the absolute ms
     * position at which a preview pauses. onTransition computes it as an end time, and onSpeed
     * passes a range end.
     */
    private int mPreviewDuration = 0;
    /**
     * Shared ms target. Several reload paths seek to it once the rebuild is done, and a preview
     * with mIsBackStart set jumps back to it when it ends.
     */
    private int mCurrentTime = 0;
    /**
     * When true, the end of a preview seeks back to mCurrentTime before pausing. It is cleared
     * after that one jump.
     */
    private boolean mIsBackStart = false;

    /**
     * True only while the seek loading indicator is visible, so onSeekCompleteImp hides it and
     * cancels its timeout once, however many times it is called.
     */
    private boolean bEnableSeekComplete = false;
    /**
     * When true, onResume rebuilds the preview once and clears the flag.
     */
    private boolean isExportVideo = false;
    /**
     * False from the moment loadVideo starts a build until onPlayerPrepared. loadVideo returns at
     * once in between, so a reload requested during a build is dropped, not queued.
     */
    private boolean mIsBuildEnd = true;
    /**
     * Toggled through enabledHsvTime. While false, timeline scrolls neither seek nor pause.
     */
    private boolean mEnabledHsvTime = true;
    /**
     * Last clamped seek target, or -1 for none. onPlayerPrepared checks it against the new length,
     * so a seek past a shortened end is pulled back inside.
     */
    private int mTempSeekTime = -1;
    /**
     * Cleared at the first onPlayerPrepared, so the player's aspect ratio is copied into the data
     * handler and scene 0 is selected only after the first build.
     */
    private boolean bFixProportion = true;

    /**
     * 主线程消息处理
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
        message(msg);
        return false;
    });

    /**
     * Creates the data handler and the drag handler. It must run before initTimeLine, which gives
     * mEditDataHandler to the audio views and the data line. The listener set below is how the
     * data handler calls back into this screen for refreshes, seeks, selection and undo or redo
     * results.
     */
    private void initHandler() {
        mLlDataGroupView = (LinearLayout) $(R.id.ll_data_group);
        mEditDataHandler = new EditDataHandler(this, $(R.id.btn_undo), $(R.id.btn_reduction));
        mEditDataHandler.setListener(new EditDataHandler.OnChangeDataListener() {

            @Override
            public boolean isMenuShow() {

                // Returns true when the menu fragment container is gone, the opposite of the
                // isShowMenu check in the thumbnail listener.
                return $(R.id.ll_menu_fragment).getVisibility() == View.GONE;
            }

            @Override
            public void onRefresh(boolean isForce) {

                LiteClipActivity.this.onRefresh(isForce);
            }

            @Override
            public void onChange(boolean isStep) {
                // Acts only while the data group panel is visible. A step change rebuilds the
                // panel at once on the UI thread. Any other change queues one FRESH_DATA message,
                // which does the same rebuild later.
                if (mLlDataGroupView != null && mLlDataGroupView.getVisibility() == View.VISIBLE) {
                    if (isStep) {

                        runOnUiThread(() -> {

                            if (mDataGroupView != null) {

                                // The selected item's id is read before start() rebuilds the items
                                // and is set again afterwards. 0 is used when nothing was
                                // selected.
                                TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                                int selectId = 0;
                                if (info != null) {

                                    selectId = info.getId();
                                }

                                mDataGroupView.start(mEditDataHandler, null);

                                mDataGroupView.setSelectId(selectId);
                            }
                        });
                    } else {

                        mHandler.removeMessages(FRESH_DATA);

                        mHandler.sendEmptyMessage(FRESH_DATA);
                    }
                }
            }


            @Override
            public void setSceneList(ArrayList<Scene> sceneList) {
                // Receives the scene list restored by undo or redo. When the old and new lists
                // have the same length, each new scene whose first media has the same path as the
                // old scene at that index gets its ExtSceneParam tag refreshed from the media's
                // angle and show rect. The walk stops at the first path that differs, and every
                // scene is assumed to hold at least one media.
                boolean change = mSceneList.size() == sceneList.size();

                if (change) {

                    Scene msScene;
                    Scene mdScene;
                    MediaObject msMediaObject;
                    MediaObject mdMediaObject;

                    for (int i = 0; i < sceneList.size(); i++) {

                        msScene = sceneList.get(i);

                        msMediaObject = msScene.getAllMedia().get(0);

                        mdScene = mSceneList.get(i);

                        mdMediaObject = mdScene.getAllMedia().get(0);

                        if (msMediaObject != null && mdMediaObject != null) {

                            if (msMediaObject.getMediaPath().equals(mdMediaObject.getMediaPath())) {

                                ExtSceneParam extSceneParam;
                                Object tag = msScene.getTag();

                                if (tag instanceof ExtSceneParam) {

                                    extSceneParam = (ExtSceneParam) tag;
                                } else {

                                    extSceneParam = new ExtSceneParam();

                                    msScene.setTag(extSceneParam);
                                }
                                extSceneParam.setAngle(msMediaObject.getShowAngle());

                                extSceneParam.setMediaShowRectF(msMediaObject.getShowRectF());

                            } else {

                                break;
                            }
                        }
                    }
                }
                // The thumbnail selection is cleared before the content is swapped. mSceneList is
                // refilled in place rather than reassigned, so the getters that return it keep
                // returning the same object.
                mNailLine.setIndex(-1);
                mSceneList.clear();
                mSceneList.addAll(sceneList);

                // The drag frame is shown only in edit mode 1. In that mode resetHome then brings
                // back the home layout.
                dragMedia(mEditDataHandler.getEditMode() == 1);

                if (mEditDataHandler.getEditMode() == 1) {

                    resetHome();
                }
                // The thumbnails are rebuilt from the restored list, then the position is sent
                // again so position listeners redraw at the unchanged playhead.
                mNailLine.undoReduction(sceneList);

                mNailLine.refreshView();
                notifyPosition(getCurrentPosition());
            }

            @Override
            public FrameLayout getContainer() {

                return mBinding.linearContainer;
            }

            @Override
            public VirtualVideo getEditorVideo() {
                return mVirtualVideo;
            }

            @Override
            public VirtualVideoView getEditor() {

                return mBinding.vvpVideo;
            }

            @Override
            public List<Scene> getSceneList() {

                return mSceneList;
            }

            @Override
            public void onSeekTo(int msec, boolean scroll) {

                LiteClipActivity.this.onSeekTo(msec, scroll);
            }

            @Override
            public void updateDate(TimeDataInfo info, int index) {

                // Does nothing unless the panel is visible. A valid item and index update that one
                // row, and anything else only redraws the panel.
                if (mLlDataGroupView.getVisibility() == View.VISIBLE) {

                    if (info != null && index >= 0) {

                        mDataGroupView.setDataItem(info, index);
                    } else {

                        mDataGroupView.invalidate();
                    }
                }
            }

            @Override
            public int getCurrentTime() {

                return getCurrentPosition();
            }

            @Override
            public void onSelectData(int id) {

                LiteClipActivity.this.onSelectData(id);
            }

            @Override
            public void onUndoReduction(int mode, boolean isExport) {

                // With isExport set, selections are cleared and playback pauses, nothing more.
                // Otherwise total time, timeline and panel are refreshed, and mode picks the
                // reload: 1 rebuilds the whole preview, 2 takes the lighter data-only path of
                // loadVideo, and any other value only redraws the player.
                if (isExport) {

                    mDataGroupView.setIndex(-1);
                    mDataLine.setIndex(-1);
                    onVideoPause();
                } else {

                    onFreshTotalTime();
                    refreshUI(false);

                    if (mLlDataGroupView.getVisibility() == View.VISIBLE) {

                        mDataGroupView.start(mEditDataHandler, null);
                    }

                    if (mode == 1) {

                        onRefresh(true);
                    } else if (mode == 2) {

                        onRefresh(false);
                    } else {
                        mBinding.vvpVideo.refresh();
                    }
                }
            }

            @Override
            public void setAsp(float asp) {

            }

            @Override
            public void pipInvalidate() {

            }

            @Override
            public void onFreshCover() {

            }

        });
        // The drag handler gets its views later, in initDragMedia.
        mDragHandler = new EditDragHandler(this, this, $(R.id.ll_input), false);
    }

    /**
     * Binds the timeline views and all their listeners. It needs mAudioView and mAudioLineView
     * from initView and mEditDataHandler from initHandler, which is why init calls it after both.
     */
    private void initTimeLine() {
        mHsvTime = (ThumbHorizontalScrollView) $(R.id.hsv_timeline);
        mRlTimeline = (LinearLayout) $(R.id.rl_timeline);
        mTimeline = (TimelineView) $(R.id.timeline);
        mCenterLineView = (CenterlineView) $(R.id.center_line);
        mNailLine = (ThumbNailLineGroup) $(R.id.thumbnail_line);
        mDataLine = (DataTimeLineView) $(R.id.dataline);
        mDataGroupView = (DataGroupView) $(R.id.data_group);
        mLlDataGroupView.setVisibility(View.GONE);

        mAudioView.setParamHandler(mEditDataHandler);
        mAudioLineView.setParamHandler(mEditDataHandler);
        mDataLine.setParamHandler(mEditDataHandler);
        // mMaxTime is reset first so the first width comes from mDuration alone.
        mMaxTime = 0;
        setThumbWidth(mDuration);

        mDataLine.setListener(new DataTimeLineView.OnDataTimeLineListener() {
            @Override
            public void onClick() {
                resetHome();
            }

            @Override
            public void onClickPIP(TimeDataInfo data) {

            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }

            @Override
            public int getCurrentPosition() {
                return LiteClipActivity.this.getCurrentPosition();
            }
        });
        mNailLine.setSceneList(mSceneList);
        mNailLine.setLite(true);
        mAudioView.setListener(new AudioView.OnAudioListener() {
            @Override
            public void onDown() {
                onVideoPause();
            }

            @Override
            public void onClick() {
                onClickAudio();
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }

            @Override
            public void registerPositionListener(PreviewPositionListener listener) {
                LiteClipActivity.this.registerPositionListener(listener);
            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener listener) {
                LiteClipActivity.this.unregisterPositionListener(listener);
            }

        });
        // Tapping the center line opens media adding unless the menu fragment is up. The last
        // argument is 99 minus the scene count, so four scenes pass 95.
        mCenterLineView.setListener(() -> {
            if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
                return;
            }
            onVideoPause();
            mIEditHelper.addMedia(LiteClipActivity.this, mUIConfig, getSceneNum(), 99 - mSceneList.size());
        });

        mHsvTime.setScrollViewListener(new ScrollViewListener() {
            // Last progress value seen. A repeat of the same value is ignored unless it comes with
            // the finger-up event.
            int nLast = 0;

            @Override
            public void onScrollChanged(int progress, boolean isUser, boolean isUp) {
                if (nLast == progress && !isUp) {
                    return;
                }

                nLast = progress;

                if (!mEnabledHsvTime) {
                    return;
                }
                // A user scroll stops any transition preview and pauses. A scroll that did not
                // come from the user is reported to AnalyzerManager instead.
                if (isUser) {
                    setPreview(false);
                    onVideoPause();
                } else {
                    AnalyzerManager.getInstance().seekScroll(isUp);
                }
                int time = mHsvTime.getProgress();

                // Seeks only while paused and not just completed. Otherwise the completion flag is
                // cleared, so the first scroll after playback reaches the end does not seek but
                // the next one does.
                if (!isPlaying() && !mIsVideoComplete) {

                    if (mHandler != null) {

                        mHandler.removeCallbacks(mDelayShowSeekLoadingRunnable);
                    }
                    // On finger-up the seek loading indicator is scheduled 50 ms later, and the
                    // seek-complete listener cancels it if the seek ends first. During a drag the
                    // seek is followed at once by onSeekCompleteImp, so the indicator never shows
                    // while dragging.
                    if (isUp) {

                        if (mHandler != null) {// 为处理滑动中加载图片显示seek loading

                            mHandler.postDelayed(mDelayShowSeekLoadingRunnable, 50);
                        }

                        seekTo(time);
                    } else {
                        seekTo(time);

                        onSeekCompleteImp();
                    }
                    startSeekLoadPicture(isUp);
                } else {
                    mIsVideoComplete = false;
                }

                // While playing, onGetCurrentPosition already updates the label and timeline, so
                // this runs only when paused.
                if (!isPlaying()) {

                    setprogress(time);
                }
            }
        });
        mHsvTime.setGestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap on the timeline pauses and returns to the home layout, closing any
                // open menu.
                onVideoPause();
                resetHome();
                return false;
            }
        });
        ((EditZoomRelativeLayout) $(R.id.rl_thumbnail)).setListener(new EditZoomRelativeLayout.OnZoomListener() {

            // Item-time scale captured at onDown. Each onZoom scales this start value, not the
            // result of the previous step.
            float time = 1.0f;

            int currentTime = 0;
            TimeDataInfo timeDataInfo;

            @Override
            public void onSingleDown() {

            }

            @Override
            public void onDown() {

                onVideoPause();
                time = EditValueUtils.ITEM_TIME;
                // The playhead and the selected data item are saved at touch-down so the view can
                // scroll back to that time after the zoom.
                currentTime = getCurrentPosition();

                timeDataInfo = mDataGroupView.getCurrentData();

            }

            @Override
            public void onUp() {
                mNailLine.sortEnd();
                mNailLine.setHideHandle(false);
            }

            @Override
            public void onZoom(double zoom) {

                zoom *= time;

                // Seconds per thumbnail width, clamped to 0.1 to 15. With a start value of 1, a
                // factor of 20 gives 15 and a factor of 0.05 gives 0.1.
                EditValueUtils.setItemTime(Math.max(0.1f, Math.min(15, (float) zoom)));

                mNailLine.zoomChange();

                setThumbWidth(mDuration);

                // After the widths change, the playhead saved at onDown is sought and scrolled
                // back into view.
                seekAndScroll(currentTime);

                refreshUI(false);
            }
        });
        mNailLine.setListener(new ThumbNailLineGroup.OnThumbNailListener() {

            // Captured in onLongBegin before a drag: the dragged scene's start, its [start, end]
            // and the playhead's offset inside it. onLongSort uses them to move attached data and
            // the playhead with the scene.
            int mOldTime = 0;

            int[] mOldDuration;

            int mDifferenceTime = 0;

            // Called when a long-press drag ends. The same index means nothing moved, so only the
            // trim state is reset.
            @Override
            public void onLongSort(int index, int oldIndex) {

                onVideoPause();
                setIndex(index);

                if (index == oldIndex) {

                    mIsTrim = false;
                    mDataLine.setHide(false);
                    return;
                }

                showLoading();

                // The reload runs on the draft worker at priority 5, and the seek and draft save
                // are posted back to the UI thread.
                DraftManager.getInstance().execute(new RunnablePriority(5, new OnPriorityRun() {
                    @Override
                    public void run() {

                        synchronized (this) {

                            // time is the moved scene's new [start, end]. mCurrentTime keeps the
                            // playhead at the same offset inside the moved scene plus 50 ms: an
                            // old start of 4000 with the playhead at 5200 and a new start of 1000
                            // gives 1000 + 50 + 1200 = 2250.
                            int[] time = getIndexTime(mIndex);
                            mCurrentTime = time[0] + 50 + mDifferenceTime;

                            int duration = time[1] - time[0];
                            // The call receives the old span, the start difference, and the span
                            // of scenes the drag jumped over with the shift they get. The shift is
                            // +duration when the scene moved earlier, over [new start, old start],
                            // and -duration when it moved later, over [old end, new end].
                            if (index < oldIndex) {

                                mEditDataHandler.offsetTime(mOldTime, mOldTime + duration, time[0] - mOldTime, time[0], mOldTime, duration);
                            } else {

                                mEditDataHandler.offsetTime(mOldTime, mOldTime + duration, time[0] - mOldTime, mOldTime + duration, time[1], -duration);
                            }

                            mHandler.removeMessages(FRESH_DATA);
                            mHandler.sendEmptyMessage(FRESH_DATA);
                            // The preview is rebuilt on the worker, starting from the new playhead
                            // in seconds.
                            loadVideo(false, Utils.ms2s(mCurrentTime));

                            runOnUiThread(() -> {

                                onSaveDraft(1);
                                seekAndScroll(mCurrentTime);
                            });
                        }
                    }
                }));

                mDataLine.setHide(false);
                mIsTrim = false;
            }

            // Widens the scene's media to its full range: an image gets a range of 0 to 30 * 1000
            // and a video 0 to its intrinsic duration. The engine timeline is updated in place,
            // mDuration is read back from it, and the audio strip is offset by the trim handle's
            // left length.
            @Override
            public void onLoad(int index, boolean isCover) {

                if (index >= 0 && index < mSceneList.size()) {

                    Scene scene = mSceneList.get(index);

                    MediaObject mediaObject = scene.getAllMedia().get(0);

                    if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {

                        mediaObject.setTimeRange(0f, 30 * 1000f);

                    } else {

                        mediaObject.setTimeRange(0, mediaObject.getIntrinsicDuration());
                    }

                    mVirtualVideo.updateSceneTimeline(scene, true);

                    mDuration = Utils.s2ms(mVirtualVideo.getDuration());

                    mAudioView.setOffsetLeft(mNailLine.getTrimLeftLength());
                }

            }

            @Override
            public MediaObject getEnding() {

                return mEditDataHandler.getEnding();
            }

            @Override
            public CaptionLiteObject getCover() {

                return mEditDataHandler.getCover();
            }

            @Override
            public void registerPositionListener(PreviewPositionListener listener) {
                LiteClipActivity.this.registerPositionListener(listener);
            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener listener) {
                LiteClipActivity.this.unregisterPositionListener(listener);
            }

            @Override
            public void onEnding() {

            }

            @Override
            public void onClickCover() {

            }

            @Override
            public ArrayList<Float> getTimeList() {

                return mIEditHelper.onCaiDian(mEditDataHandler);
            }

            @Override
            public boolean isCanvasCover() {
                return false;
            }

            @Override
            public List<Scene> getSceneList() {

                return mSceneList;
            }

            @Override
            public void onTransition(int index) {

                LiteClipActivity.this.onTransition(index);
            }

            @Override
            public boolean isShowMenu() {

                return $(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE;
            }

            @Override
            public int getIndexStartTime(int index) {

                return getIndexTime(index)[0];
            }

            @Override
            public void onMute(boolean mute) {

                // The step is saved before any mix factor changes so undo restores the volumes.
                // Muting sets every scene's factor to 0. Unmuting restores each factor from the
                // media's VideoOb tag and creates that tag from the media path when it is missing.
                onSaveStep(getString(R.string.prompt_adjust_volume), 1);

                mEditDataHandler.setMute(mute);

                // 设置是否静音
                if (mute) {

                    for (Scene scene : mSceneList) {

                        scene.getAllMedia().get(0).setMixFactor(0);
                    }
                } else {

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

                if (mMenuFragment != null) {

                    mMenuFragment.setVolume();
                }

                onOriginalMixFactor();

                onSaveDraft(1);
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }

            @Override
            public void onSeekTo(int time) {

                seekTo(time);
            }

            // Ignored while the menu fragment is up. A tapped scene is selected, data selections
            // are cleared and the drag frame is shown. mTime is stamped so getCurrentIndex keeps
            // this index for 200 ms instead of working it out from the playhead.
            @Override
            public void onScene(int index) {
                if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {

                    return;
                }

                onVideoPause();

                setIndex(index);

                if (index != -1) {

                    mDataGroupView.setIndex(-1);
                    mDataLine.setIndex(-1);
                    mTime = System.currentTimeMillis();
                    dragMedia(true);
                    mNailLine.setIndex(mIndex);
                    resetHomeUI();
                } else {
                    // Index -1 returns home in edit mode 1. In other modes the data panel is
                    // rebuilt and keeps its selection.
                    if (mEditDataHandler.getEditMode() == 1) {

                        resetHome();
                    } else {

                        TimeDataInfo<Object> data = mDataGroupView.getCurrentData();
                        int selectId = 0;
                        if (data != null) {

                            selectId = data.getId();
                        }
                        mDataGroupView.start(mEditDataHandler, null);
                        mDataGroupView.setSelectId(selectId);
                    }
                }
            }

            // If the media still has its source from before frame interpolation, the long press
            // restores that source instead. The restored media replaces the scene's first media,
            // the scene's range is previewed, and true is returned so no drag starts.
            @Override
            public boolean onLongBegin(int index) {

                Scene scene = getCurrentScene();
                if (scene != null) {

                    MediaObject mediaObject = scene.getAllMedia().get(0);

                    VideoOb videoOb = VideoObHelper.initVideoOb(mediaObject);

                    MediaObject sourceMediaObject = videoOb.getSrcMedia() != null ? mediaObject : null;

                    // 存在插帧前的源媒体时，先还原
                    if (sourceMediaObject != null) {

                        sourceMediaObject = FastFrameInterpolationHelper.restore(LiteClipActivity.this, mediaObject);

                        if (sourceMediaObject != null) {

                            scene.getAllMedia().remove(mediaObject);
                            scene.getAllMedia().add(0, sourceMediaObject);
                            mVirtualVideo.updateScene(scene);

                            // The preview range is cut by 50 ms at each end: a scene at 2000 to
                            // 5000 previews 2050 to 4950.
                            int[] ms = getIndexTime();
                            ms[0] += 50;
                            ms[1] -= 50;
                            onSpeed(true, ms);
                            onToast(R.string.vemultitrack_cancel_fast_frame_interpolation_toast);
                            // The thumbnails are refreshed 50 ms later, after the scene update
                            // above.
                            mHandler.postDelayed(() -> {

                                refreshNailLine();

                            }, 50);
                            return true;
                        }
                    }
                }

                // In the normal case the drag begins: the frame is hidden, mIsTrim keeps
                // setprogress from going home, and the old times and playhead offset are saved for
                // onLongSort.
                dragMedia(false);
                mIsTrim = true;
                mOldDuration = getIndexTime(index);
                mOldTime = mOldDuration[0];
                mDifferenceTime = getCurrentPosition() - mOldTime;
                mDataLine.setHide(true);

                return false;
            }

            // After a trim handle is released the preview is rebuilt on the worker, and the
            // playhead lands 50 ms inside the trimmed edge. A new range of 3000 to 7000 gives 3050
            // for the left handle and 6950 for the right one.
            @Override
            public void onLongUp(boolean isleft, int index) {

                mAudioView.setOffsetLeft(0);

                onVideoPause();
                setIndex(index);

                DraftManager.getInstance().execute(new RunnablePriority(5, () -> {

                    int[] time = getIndexTime(mIndex);
                    mCurrentTime = isleft ? time[0] + 50 : time[1] - 50;
                    loadVideo(false, Utils.ms2s(mCurrentTime));

                    runOnUiThread(() -> {

                        seekAndScroll(mCurrentTime);
                        dragMedia(true);
                        mIsTrim = false;
                    });
                }));

                mDataLine.setHide(false);
            }

            @Override
            public void onSaveDraft(int mode) {

                LiteClipActivity.this.onSaveDraft(mode);
            }

            @Override
            public void onSaveMediaStep(String title, int mode) {

                LiteClipActivity.this.onSaveStep(title, mode);
            }
        });

        // Listener of the data group panel, which shows timed items such as audio while edit mode
        // 4 is active.
        mDataGroupView.setListener(new DataGroupView.OnThumbNailListener() {

            @Override
            public void onChangeLevel() {

                mBinding.vvpVideo.refresh();
            }

            @Override
            public void onChangeTrim(boolean isTrim) {

                mDataLine.invalidate();
            }

            @Override
            public void onMaxTime(int time) {
                mMaxTime = time;
                setThumbWidth(mMaxTime);
            }

            @Override
            public void setIndex(int index) {

                // -1 means deselection, so the drag handler stores any pending frame edit.
                if (index == -1) {

                    mDragHandler.onSave();
                }
            }

            // Picking an item opens its level-3 menu, and -1 returns to the level-2 menu of the
            // current mode. In mode 4 the audio menu variant is set first, with isSound true only
            // for modeLevel2 32 or 34.
            @Override
            public void onIndex(int index, int modeLevel1, int modeLevel2) {

                int level = mEditDataHandler.getEditMode();

                if (index != -1) {

                    TimeDataInfo<Object> current = mDataGroupView.getCurrentData();

                    if (current == null) {

                        return;
                    }

                    if (level == 4) {

                        boolean isSound = modeLevel2 == 32 || modeLevel2 == 34;
                        mMenuFragment.menu3Audio(isSound);
                    }
                    mMenuFragment.onClickModeLevel3(level, modeLevel2);
                } else {
                    mDataLine.setIndex(-1);
                    mMenuFragment.onClickModeLevel2(level);
                }
            }

            @Override
            public int getXiaoBtnH() {
                return 0;
            }

            @Override
            public void maxLevel(boolean isMax) {
                mCenterLineView.setLevel(isMax);
            }

            @Override
            public int getDuration() {
                return mDuration;
            }

            @Override
            public void saveDraft(int mode) {

                LiteClipActivity.this.onSaveDraft(mode);
            }

            @Override
            public void saveStep(int mode) {

                mEditDataHandler.onSaveAdjustStep(mode);
            }

            // The width is the duration in thumbnails times the thumbnail width, plus one screen
            // width of padding, as in setThumbWidth. 10000 ms at 1 s per item with 60 px
            // thumbnails on a 1080 px screen gives 600 + 1080 = 1680.
            @Override
            public void changeWidth(int duration) {
                int width = (int) Math.ceil((Utils.ms2s(duration) / EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH) + CoreUtils.getMetrics(LiteClipActivity.this).widthPixels;
                LinearLayout.LayoutParams paramsLlDataGroupView = (LinearLayout.LayoutParams) mLlDataGroupView.getLayoutParams();
                paramsLlDataGroupView.width = width;
                mLlDataGroupView.setLayoutParams(paramsLlDataGroupView);
            }

            @Override
            public void onSeekTo(int time, boolean scroll) {

                if (scroll) {
                    seekAndScroll(time);
                } else {
                    seekTo(time);
                }
                startSeekLoadPicture(true);
            }

            // On release the label and position are updated. In mode 4 the moved item's time is
            // used for a data-only reload, and in other modes the data handler refreshes that
            // item.
            @Override
            public void onUp(int index) {
                int mode = mEditDataHandler.getEditMode();
                setprogress(getCurrentPosition());
                if (index >= 0) {
                    if (mode == 4) {
                        onRefresh(false, index);
                    } else {
                        mEditDataHandler.fresh(index);
                    }
                }
            }

            @Override
            public int getCurrentPosition() {

                return LiteClipActivity.this.getCurrentPosition();
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }

            @Override
            public List<Scene> getSceneList() {

                return mSceneList;
            }

            @Override
            public VirtualVideo getEditorVideo() {
                return mVirtualVideo;
            }

            @Override
            public void onHandle(boolean statr) {

            }

            @Override
            public void onEdit(TimeDataInfo data) {

            }

            // During a fast fling only the time label changes, with no seek. The time is scrollX /
            // THUMB_WIDTH thumbnails times ITEM_TIME seconds, in ms.
            @Override
            public void onFastMove() {

                int duration = Utils.s2ms(mHsvTime.getScrollX() * 1.0f / EditValueUtils.THUMB_WIDTH * EditValueUtils.ITEM_TIME);

                String timeStr = getTime(duration);

                timeStr = timeStr + "/" + getTime(mDuration);
                mBinding.tvProgress.setText(timeStr);
            }
        });
    }

    /**
     * 响应过度
     *
     * @param index
     */
    private void onTransition(int index) {

        // Opens the transition between scene index and index + 1. Nothing opens for the last scene
        // or when either scene is shorter than 0.2 s. A next scene with duration 0 is not counted
        // as too short.
        onVideoPause();

        if (index + 1 >= mSceneList.size()) {
            return;
        }

        mTranslateIndex = index;
        Scene prevScene = mSceneList.get(index);
        float nextDuration = mSceneList.get(index + 1).getDuration();

        boolean result = prevScene.getDuration() < 0.2f;
        result = result || (nextDuration != 0 && nextDuration < 0.2f);

        if (result) {

            onToast(getString(R.string.video_duration_too_short_to_transition, 0.2f));
            return;
        }

        mEditDataHandler.setEditMode(11);
        // The playhead target is 500 ms before the cut between the two scenes.
        mCurrentTime = getIndexTime(mTranslateIndex)[1] - 500;

        // The longest transition offered is half the previous scene, capped by the next scene,
        // then halved and limited to 5 s. Scenes of 8 s and 3 s give min(4, 3) = 3, then min(5,
        // 1.5) = 1.5 s.
        float duration = Math.min(prevScene.getDuration() / 2f, nextDuration);

        mEditMenuHandler.transition(Math.min(5f, duration / 2f), prevScene.getTransition());
    }

    /**
     * Kept as a field so the same instance can be removed from mHandler before it fires.
     */
    private final Runnable mDelayShowSeekLoadingRunnable = this::showSeekLoading;

    /**
     * Also schedules a 2 s timeout that hides the indicator if no seek-complete arrives.
     */
    private void showSeekLoading() {

        bEnableSeekComplete = true;
        mBinding.seekLoading.setVisibility(View.VISIBLE);
        mHandler.postDelayed(mSeekCompleteRunnable, 2 * 1000);
    }

    private final Runnable mSeekCompleteRunnable = this::onSeekCompleteImp;

    /**
     * Safe to call repeatedly: only the first call after showSeekLoading hides the indicator and
     * cancels the timeout.
     */
    private void onSeekCompleteImp() {

        if (bEnableSeekComplete) {

            bEnableSeekComplete = false;
            mHandler.removeCallbacks(mSeekCompleteRunnable);
            mBinding.seekLoading.setVisibility(View.GONE);
        }

    }

    /**
     * Creates the engine model with PIP mode on and attaches the playback and seek callbacks.
     * Nothing is built until loadVideo runs.
     */
    private void initVideo() {

        mVirtualVideo = new VirtualVideo();
        mVirtualVideo.enablePIPMode(true);

        mBinding.vvpVideo.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onFrame(Bitmap bitmap) {

                // The captured frame is saved to the gallery with the export settings and recycled
                // right after the call.
                Bitmap2DCIMHelper bitmap2DCIMHelper = new Bitmap2DCIMHelper();

                bitmap2DCIMHelper.saveBitmap2DCIM(LiteClipActivity.this, bitmap, mExportConfig);

                bitmap.recycle();

            }

            @Override
            public boolean onPlayerError(int what, int extra) {

                hideLoading();

                return true;
            }

            @Override
            public void onPlayerCompletion() {

                // On completion the play icons are reset and the full-screen hide timer is
                // cancelled. A running preview also ends here and jumps back when a return point
                // was requested.
                mBinding.btnPlay.setImageResource(R.drawable.btn_edit_play);

                if (mIsFullScreen) {

                    mHandler.removeMessages(FULLSCREEN);
                    mBinding.btnFullPlay.setImageResource(R.drawable.btn_edit_play);
                }

                if (mIsPreview) {

                    if (mIsBackStart) {
                        seekAndScroll(mCurrentTime);
                        mIsBackStart = false;
                    }

                    setPreview(false);
                }

                mPlayerViewModel.notifyCompletion();
            }

            @Override
            public void onPlayerPrepared() {
                // End of a build started by loadVideo. The loading dialog is hidden, the new total
                // length is read, and mIsBuildEnd is set again so the next loadVideo can run.
                hideLoading();
                mDuration = Utils.s2ms(mBinding.vvpVideo.getDuration());

                float mOutputSize = mBinding.vvpVideo.getPreviewAspectRatio();

                if (bFixProportion) {

                    bFixProportion = false;

                    mEditDataHandler.setAsp(mOutputSize);

                    mNailLine.setIndex(0);
                }

                mIsBuildEnd = true;
                // CommonStyleUtils is given the container's size after the next layout pass
                // through post.
                mBinding.pflVideo.post(() -> CommonStyleUtils.init(mBinding.linearContainer.getWidth(), mBinding.linearContainer.getHeight()));

                mEditDataHandler.setEditingVideoDuration(mDuration);

                // A seek made before the rebuild that now lies at or past the end is moved to 50
                // ms before the end: a seek to 12000 with a new length of 10000 goes to 9950.
                if (mTempSeekTime > 0 && mTempSeekTime >= mDuration) {

                    mTempSeekTime = -1;
                    onSeekTo(mDuration - 50, true);
                }

                setThumbWidth(mDuration);

                String timeStr = getTime(getCurrentPosition());
                timeStr = timeStr + "/" + getTime(mDuration);

                mBinding.tvProgress.setText(timeStr);

                // Thumbnails start loading for the current scenes once the length and width are
                // known.
                mNailLine.startLoadPicture(mSceneList);
                mPlayerViewModel.notifyPrepared();
            }

            @Override
            public void onGetCurrentPosition(float position) {

                if (mMenuFragment != null) {

                    mMenuFragment.onGetCurrentPosition(position);
                }

                AnalyzerManager.getInstance().seekScroll(true);

                // The position arrives in seconds and is converted to ms for the rest of the
                // chain.
                int time = Utils.s2ms(position);

                onProgress(time);

                // A preview ends once playback reaches mPreviewDuration, first jumping back to
                // mCurrentTime when a return point was requested.
                if (mIsPreview && time >= mPreviewDuration) {

                    if (mIsBackStart) {

                        seekAndScroll(mCurrentTime);
                        mIsBackStart = false;
                    }

                    onVideoPause();
                }

                mNailLine.startLoadPicture(1);

                // Within 200 ms of the end the completion flag is set, and it makes the next
                // timeline scroll skip its seek.
                if (Math.abs(time - mDuration) < 200) {

                    mIsVideoComplete = true;
                }
            }
        });

        // A finished seek cancels the delayed indicator and hides it if it already showed.
        mBinding.vvpVideo.setOnSeekCompleteListener(position -> {
            mHandler.removeCallbacks(mDelayShowSeekLoadingRunnable);
            onSeekCompleteImp();
        });
    }

    /**
     * Needs the binding from onCreate. menuEdit spreads the bottom menu buttons.
     */
    private void initView() {
        mAudioView = (AudioView) $(R.id.audio);
        mAudioLineView = (AudioLineView) $(R.id.audioLine);
        mAudioView.setVisibility(View.VISIBLE);

        mBinding.btnFullScreen.setOnClickListener(this);
        mBinding.tvCancel.setOnClickListener(this);
        mBinding.tvSave.setOnClickListener(this);

        $(R.id.btn_fast_start).setOnClickListener(this);
        $(R.id.btn_fast_end).setOnClickListener(this);

        mBinding.btnPlay.setOnClickListener(this);
        menuEdit();
    }

    /**
     * In full screen the controls hide 5 s after playback starts through the FULLSCREEN message.
     * Each path below that starts play or shows the controls sets that timer again.
     */
    private void initFullScreen() {
        mBinding.btnFullPlay.setOnClickListener(view -> {
            play();
            if (isPlaying()) {
                mHandler.removeMessages(FULLSCREEN);
                mHandler.sendEmptyMessageDelayed(FULLSCREEN, 5 * 1000);
            }
        });
        mBinding.btnFull.setOnClickListener(view -> {
            onClickFullScreen();
            mHandler.removeMessages(FULLSCREEN);
        });
        mBinding.sbTime.setHidePrompt();
        mBinding.sbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Seek bar progress maps linearly onto the duration: 250 of a max of 1000 on
                    // 20000 ms seeks to 5000. The label shows the clamped target that seekTo
                    // stored.
                    seekTo((int) (progress * 1.0f / mBinding.sbTime.getMax() * mDuration));
                    mBinding.tvCurrentTime.setText(getTime(mTempSeekTime));
                }
            }

            // Whether playback was running at touch start, so it resumes after the drag.
            boolean play = false;

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                play = isPlaying();
                onVideoPause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (play) {
                    onVideoStart();
                }
                if (isPlaying()) {
                    mHandler.removeMessages(FULLSCREEN);
                    mHandler.sendEmptyMessageDelayed(FULLSCREEN, 5 * 1000);
                }
            }
        });
        // A tap on the full-screen area hides the controls only while playing, and shows them at
        // any time.
        mBinding.llFullScreen.setOnClickListener(view -> {
            if (mBinding.rlFuScreen.getVisibility() == View.VISIBLE) {
                if (isPlaying()) {
                    mBinding.rlFuScreen.setVisibility(View.GONE);
                }
            } else {
                mBinding.rlFuScreen.setVisibility(View.VISIBLE);
                if (isPlaying()) {
                    mHandler.removeMessages(FULLSCREEN);
                    mHandler.sendEmptyMessageDelayed(FULLSCREEN, 5 * 1000);
                }
            }
        });
    }

    /**
     * Sets up the view models and binding, then asks for permissions. The editor itself is built
     * in init once onPermissionsSuccess runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = this.getClass().getSimpleName();

        // Without an initialized AlvaZa the editor cannot run, so the screen closes at once.
        if (!AlvaZa.isInitialized()) {
            Log.e(TAG, "onCreate: AlvaZa not initialized!");
            finish();
            return;
        }

        mViewModel = new ViewModelProvider(this).get(EditActivityViewModel.class);
        mPlayerViewModel = new ViewModelProvider(this).get(PlayerViewModel.class);

        mBinding = VemultitrackLiteEditLayoutBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        checkPermission();
    }

    @Override
    public ArrayList<String> loadPermission() {

        // Returns no permissions when the device and the app's target API are both 34 or higher,
        // and the base class's list otherwise.
        if (android.os.Build.VERSION.SDK_INT >= 34 && CoreUtils.getAppTargetApi() >= 34) {

            return new ArrayList<>();
        }

        return super.loadPermission();
    }

    @Override
    protected void onPermissionsSuccess() {

        init();
    }

    /**
     * 初始化界面
     */
    private void init() {
        // Order matters: the data handler must exist before the menu handler that receives it, and
        // the draft listener must be set before the draft load is queued.
        showLoading();
        initHandler();

        mEditMenuHandler = new LiteEditMenuHandler(this, $(R.id.ll_root), mEditDataHandler, getSupportFragmentManager(), new LiteEditMenuHandler.OnMenuHandleListener() {

            @Override
            public void onBack() {

                resetHome();
            }

            @Override
            public void onMute() {
                // Switches the current scene between silent and its stored level. A positive mix
                // factor goes to 0. A 0 restores the VideoOb's factor, which is set to 100 first
                // when it is also 0.
                if (mIndex >= 0 && mIndex < mSceneList.size()) {

                    onSaveStep(getString(R.string.prompt_adjust_volume), 1);

                    Scene scene = mSceneList.get(mIndex);

                    MediaObject mediaObject = scene.getAllMedia().get(0);

                    VideoOb videoOb = (VideoOb) mediaObject.getTag();
                    if (videoOb == null) {
                        videoOb = VideoOb.createVideoOb(mediaObject.getMediaPath());
                        mediaObject.setTag(videoOb);
                    }
                    if (mediaObject.getMixFactor() > 0) {
                        mediaObject.setMixFactor(0);
                        mEditDataHandler.setFactor(0);
                    } else {
                        if (videoOb.getMixFactor() == 0) {
                            videoOb.setMixFactor(100);
                        }
                        mediaObject.setMixFactor(videoOb.getMixFactor());
                        mEditDataHandler.setFactor(100);
                        mEditDataHandler.setMute(false);
                    }

                    onOriginalMixFactor();
                    LiteClipActivity.this.onSaveDraft(1);
                    if (mMenuFragment != null) {

                        mMenuFragment.setVolume();
                    }
                }
            }

            @Override
            public void onRotate() {
                // Each tap adds 90 degrees, and the drag frame gets the negated angle. The
                // background is turned to match only when a blur value is set, meaning not -1, and
                // a background exists.
                if (mIndex >= 0 && mIndex < mSceneList.size()) {

                    mEditDataHandler.onSaveMediaStep(getString(R.string.edit_menu_rotate));

                    Scene scene = mSceneList.get(mIndex);

                    MediaObject mediaObject = scene.getAllMedia().get(0);

                    mediaObject.setShowAngle(mediaObject.getShowAngle() + 90);

                    mediaObject.refresh();

                    mBinding.dragMedia.setAngle(-mediaObject.getShowAngle());

                    ExtSceneParam extSceneParam;
                    Object tag = scene.getTag();
                    if (tag instanceof ExtSceneParam) {
                        extSceneParam = (ExtSceneParam) tag;
                        MediaObject bg = scene.getBackground();
                        if (extSceneParam.getBgBlur() != -1.0f && bg != null) {
                            bg.setShowAngle(Utils.getBGShowAngle(mediaObject.getShowAngle()));
                            mVirtualVideo.updateScene(scene);
                        }
                    } else {
                        extSceneParam = new ExtSceneParam();
                        scene.setTag(extSceneParam);
                    }

                    extSceneParam.setAngle(mediaObject.getShowAngle());

                    onSaveDraft(1);

                    dragMedia(true);
                }
            }

            @Override
            public void onMirror(boolean isHor) {
                if (mIndex >= 0 && mIndex < mSceneList.size()) {
                    mEditDataHandler.onSaveMediaStep(getString(isHor ? R.string.mirror_hor : R.string.mirror_ver));
                    Scene scene = mSceneList.get(mIndex);
                    MediaObject mediaObject = scene.getAllMedia().get(0);

                    // When the media is rotated near 90 or 270 degrees, a horizontal request flips
                    // vertically and a vertical one horizontally.
                    boolean hor = isHor;

                    if (isLand(mediaObject)) {

                        hor = !isHor;
                    }

                    // The flip types act as two toggles. A horizontal flip swaps NONE with
                    // HORIZONTAL and VERTICAL with VERTICAL_HORIZONTAL, and the else branch does
                    // the same for the vertical toggle.
                    if (hor) {

                        if (FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL == mediaObject.getFlipType()) {

                            mediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
                        } else if (FlipType.FLIP_TYPE_HORIZONTAL == mediaObject.getFlipType()) {

                            mediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
                        } else if (FlipType.FLIP_TYPE_VERTICAL == mediaObject.getFlipType()) {

                            mediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
                        } else {

                            mediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
                        }
                    } else {

                        if (FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL == mediaObject.getFlipType()) {

                            mediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
                        } else if (FlipType.FLIP_TYPE_VERTICAL == mediaObject.getFlipType()) {

                            mediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
                        } else if (FlipType.FLIP_TYPE_HORIZONTAL == mediaObject.getFlipType()) {

                            mediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
                        } else {

                            mediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
                        }
                    }

                    Object tag = scene.getTag();

                    if (tag instanceof ExtSceneParam) {
                        ExtSceneParam extSceneParam;
                        extSceneParam = (ExtSceneParam) tag;
                        MediaObject bg = scene.getBackground();
                        // A blurred background copies the new flip so it mirrors with the media.
                        if (extSceneParam.getBgBlur() != -1.0f && bg != null) {
                            bg.setFlipType(mediaObject.getFlipType());
                            mVirtualVideo.updateScene(scene);
                        }
                    }

                    mediaObject.refresh();

                    onSaveDraft(1);
                }
            }

            // True when the angle mod 360 lies within 45 degrees of 90 or of 270: 100 gives |10|,
            // which is true, and 180 gives |90| and then |-90|, which is false.
            private boolean isLand(MediaObject object) {
                int angle = object.getShowAngle() % 360;
                if (Math.abs(angle - 90) > 45) {
                    angle = angle - 270;
                    if (Math.abs(angle) > 45) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public void onCrop() {
                // Cropping is refused while the frame's size is locked. The crop screen gets the
                // current scene, the playhead's offset inside it in seconds and the angle lock,
                // and answers under request code 606.
                if (mBinding.dragMedia.isLockSize()) {//锁定尺寸时无法进入裁剪
                    onToast(getString(R.string.locking_size_prompt));
                    return;
                }
                CropRotateMirrorActivity.onCropEdit(LiteClipActivity.this, getCurrentScene(), Utils.ms2s(getCurrentPosition() - getIndexTime(mIndex)[0]), mBinding.dragMedia.isLockAngle(), 606);
            }

            @Override
            public boolean isCanAdd() {

                // Adding is refused in the last twentieth of the timeline, capped at 500 ms. A
                // 6000 ms timeline blocks after 5700, and a 20000 ms one after 19500.
                int time = Math.max(getCurrentPosition(), 0);

                if (time > (mDuration - Math.min((mDuration / 20), 500))) {

                    onToast(R.string.add_failed);
                    return false;
                }

                return true;
            }

            @Override
            public Object getCurrent() {
                TimeDataInfo<Object> obj = mDataGroupView.getCurrentData();
                if (obj == null) {
                    return null;
                }
                return obj.getData();
            }

            @Override
            public Object getCurrentTimeData() {
                return mDataGroupView.getCurrentData();
            }

            @Override
            public void onSplit() {
                onClickSplit();
            }

            @Override
            public void onCopy() {
                TimeDataInfo<Object> currentData = mDataGroupView.getCurrentData();
                if (currentData == null) {
                    onToast(R.string.unknown_mistake);
                    return;
                }

                // onCopy receives the total length, and false means the copy was refused. A
                // successful copy refreshes the data at the playhead.
                if (!currentData.onCopy(mDuration)) {

                    onToast(R.string.error_copy_no);
                } else {

                    mEditDataHandler.fresh(getCurrentPosition());
                }

            }

            @Override
            public void onDelete() {
                // Only a positive index returned by delete() reopens a menu through onClickMenu.
                int index = mDataGroupView.delete();
                if (index > 0) {
                    mMenuFragment.onClickMenu(index);
                }
            }

            @Override
            public void onThreeToTwo() {
                mBinding.dragMedia.setMorphEnabled(false);
                if (getCurrentScene().getAllMedia().get(0).getTag() != null) {
                    mBinding.dragMedia.setImportMorph(((VideoOb) getCurrentScene().getAllMedia().get(0).getTag()).isImportMorph());
                }
                if (mMenuFragment.isSpecialMark()) {
                    dragMedia(false);
                    mEditDataHandler.setEditMode(mMenuFragment.resetOriginal());
                    mDataGroupView.setIndex(-1);
                    mNailLine.setIndex(-1);
                    mDataLine.setIndex(-1);
                } else if (mEditDataHandler.getEditMode() != 1) {
                    mDataGroupView.setIndex(-1);
                    mNailLine.setIndex(-1);
                    mDataLine.setIndex(-1);
                }
            }

            @Override
            public void changeFragment() {

            }
        });

        // The fragment comes from the menu handler, so the handler must be created before anything
        // calls mMenuFragment.
        mMenuFragment = mEditMenuHandler.getMenuFragment();

        mIEditHelper = new EditActivityHelper(this);

        mContent = $(android.R.id.content);
        mNewSize = new BaseVirtual.Size(0, 0);
        // The shared thumbnail caches and thread pool are set up here and recycled in onDestroy.
        ThumbNailCache.getInstance().init(PathUtils.getRdThumbNail());
        ThumbNailPIPDownUtils.getInstance().init(LiteClipActivity.this);
        EditThreadPoolUtils.getInstance().init();

        DraftManager.getInstance().setListener(new DraftManager.OnDraftListener() {

            @Override
            public EditDataHandler getHandler() {
                return mEditDataHandler;
            }

            @Override
            public List<Scene> getScene() {
                return mSceneList;
            }

            @Override
            public VirtualVideoView getEditor() {
                return mBinding.vvpVideo;
            }

            @Override
            public void onEnd() {
                // Closes the screen only when mIsExit is set, returning the draft id under the key
                // imgPath with RESULT_OK.
                if (mIsExit) {

                    runOnUiThread(() -> {

                        DraftManager.getInstance().onExit();

                        int id = DraftManager.getInstance().getShortVideoInfoImp().getId();


                        new ShortVideoInfo(null, null, id, null);

                        Intent intent = new Intent();
                        intent.putExtra("imgPath", id);

                        hideLoading();
                        setResult(RESULT_OK, intent);
                        finish();
                    });
                }
            }

            @Override
            public int getWidth() {
                return mBinding.linearContainer.getWidth();
            }

            @Override
            public int getHeight() {
                return mBinding.linearContainer.getHeight();
            }
        });

        // Loads the draft on the worker at priority 1, then builds the views on the UI thread.
        // initDraft fills mSceneList before initTimeLine gives it to the thumbnail line.
        DraftManager.getInstance().execute(new RunnablePriority(1, () -> {

            ShortVideoInfoImp shortVideoInfoImp = initDraft();

            if (shortVideoInfoImp != null) {

                shortVideoInfoImp.setExtDraftType(2);
            }

            // Type 1 makes onGiveUp reset the draft to its snapshot instead of deleting it.
            mViewModel.setShortVideoType(1);

            DraftManager.getInstance().setShortInfo(shortVideoInfoImp);

            runOnUiThread(() -> {

                initView();
                initVideo();
                initTimeLine();
                initDragMedia();
                fixPreviewSize();
                fixContainerAspRatio();

                MediaObject mediaObject;

                // Each scene's first media gets a VideoOb tag if it has none, so later code can
                // cast getTag() to VideoOb.
                for (Scene scene : mSceneList) {

                    mediaObject = scene.getAllMedia().get(0);

                    addVideoObToMedia(mediaObject, 0, null);
                }

                initFullScreen();
                // Hiding the drag frame is posted so it runs after the first layout.
                mBinding.dragMedia.post(() -> dragMedia(false));

                // First build of the preview, starting at 0.
                loadVideo(false, 0);

                onOriginalMixFactor();
            });
        }));
    }

    /**
     * Seeks the player and also moves the timeline, label and seek bar. seekTo alone leaves them
     * where they are.
     */
    private void seekAndScroll(int time) {

        seekTo(time);
        onProgress(time);
    }

    private void seekTo(int time) {
        // The target is clamped to [0, mDuration - 10] and sent in seconds: 20000 on a 15000 ms
        // timeline seeks to 14990, and -5 seeks to 0.
        mTempSeekTime = Math.max(0, Math.min(time, mDuration - 10));

        if (mBinding.vvpVideo != null)
            mBinding.vvpVideo.seekTo(Utils.ms2s(mTempSeekTime));
        mIsVideoComplete = false;
    }

    /**
     * The timeline scrolls to the clamped position, while the seek bar gets the unclamped time.
     */
    private void onProgress(int time) {
        int progress = Math.max(0, Math.min(time, mDuration));
        setprogress(progress);
        mHsvTime.appScrollTo(mHsvTime.getScrollX(progress), false);
        if (mIsFullScreen) {
            mBinding.sbTime.setProgress((int) (time * 1.0f / mDuration * mBinding.sbTime.getMax()));
        }
    }

    /**
     * Updates the total length if it changed, then the label. In modes 0 and 1 the thumbnail
     * selection follows the playhead. If the playhead left mIndex's scene, an open menu moves to
     * the new scene and to its transition unless a preview is running. With the menu closed and no
     * trim in progress the screen returns home.
     */
    private void setprogress(int time) {
        onFreshTotalTime();
        int progress = Math.max(0, Math.min(time, mDuration));
        String timeStr = getTime(progress) + "/" + getTime(mDuration);
        mBinding.tvProgress.setText(timeStr);
        if (mIsFullScreen) {
            mBinding.tvCurrentTime.setText(getTime(progress));
        }
        int mode = mEditDataHandler.getEditMode();
        if (mode == 0 || mode == 1) {
            mNailLine.setIndex(getCurrentIndex(time));
            int[] indexTime = getIndexTime(mIndex);
            // 播放位置超出当前片段范围
            if (progress < indexTime[0] || progress > indexTime[1]) {
                if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
                    setIndex(getCurrentIndex());
                    mNailLine.setIndex(mIndex);
                    if (mBinding.dragMedia.getVisibility() == View.VISIBLE) {
                        dragMedia(true);
                    }
                    if (!mIsPreview) {
                        mTranslateIndex = mIndex;
                    }
                } else if (!mIsTrim) {
                    resetHome();
                }
            }
        }
        notifyPosition(time);
    }

    /**
     * Runs on the draft worker. Without an id (-1) nothing is loaded and null is returned, leaving
     * mSceneList empty. An unknown id shows a toast, finishes and returns null.
     */
    private ShortVideoInfoImp initDraft() {
        int shortId = getIntent().getIntExtra("intent_extra_short_id", -1);

        ShortVideoInfoImp shortVideoInfoImp = null;

        if (shortId != -1) {

            shortVideoInfoImp = DraftManager.getInstance().queryOne(shortId);
            if (shortVideoInfoImp == null) {
                onToast(R.string.no_media);
                finish();
                return null;
            }

            shortVideoInfoImp.restoreData(this);
        }

        if (shortVideoInfoImp != null) {

            // The list is refilled in place so views already holding mSceneList see the draft's
            // scenes.
            mSceneList.clear();

            mSceneList.addAll(shortVideoInfoImp.getSceneList());

            mEditDataHandler.setShortVideoInfo(shortVideoInfoImp);

            mExportConfig = shortVideoInfoImp.getExportConfiguration();

            mUIConfig = shortVideoInfoImp.getUIConfiguration();//界面配置
        }

        return shortVideoInfoImp;
    }

    @Override
    public VirtualVideo getEditorVideo() {

        return mVirtualVideo;
    }

    /**
     * 存储草稿
     */
    private void onSaveDraft(int nMode) {

        mEditDataHandler.onSaveDraft(nMode);
    }

    /**
     * 用于撤销存储step
     *
     * @param title
     */
    private void onSaveStep(String title, int nMode) {

        mEditDataHandler.onSaveStep(title, nMode);
    }

    /**
     * 重置为编辑主界面
     */
    private void resetHome() {
        if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {

            hideMenuFragment();
        }

        resetHomeUI();
    }

    private void resetHomeUI() {
        setViewVisibility(R.id.hsv_menu, true);

        mEditDataHandler.setEditMode(0);

        dragMedia(false);
        mBinding.linearContainer.removeAllViews();
        mBinding.linearContainer.setVisibility(View.VISIBLE);

        mAudioView.setVisibility(View.VISIBLE);
        mAudioView.invalidate();

        mNailLine.setIndex(getCurrentIndex(getCurrentPosition()));
        mNailLine.setHideHandle(false);
        mDataGroupView.setIndex(-1);
        mLlDataGroupView.setVisibility(View.GONE);
        mAudioLineView.setVisibility(View.VISIBLE);
        mMaxTime = 0;
        setThumbWidth(mDuration);

        $(R.id.ll_menu).setVisibility(View.GONE);

        setEditModeUI(EditValueUtils.LINE_HEIGHT, 0);
        refreshUI(false);
        mDragHandler.onSave();
        mDataLine.setIndex(-1);

        mBinding.titlebarLayout.setVisibility(View.VISIBLE);
    }

    private void refreshUI(boolean isForce) {
        mDataLine.invalidate();
        mNailLine.invalidate();
        mAudioView.invalidate();
        if (isForce || mLlDataGroupView.getVisibility() == View.VISIBLE) {
            mDataGroupView.start(mEditDataHandler, null);
        }
    }

    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btnFullScreen) {

            onClickFullScreen();

        } else if (id == R.id.btn_play) {// 播放和暂停

            play();

        } else if (id == R.id.btn_fast_start) {

            onVideoPause();

            seekAndScroll(getIndexTime(mNailLine.getIndex())[0] + 50);

        } else if (id == R.id.btn_fast_end) {

            onVideoPause();

            seekAndScroll(getIndexTime(mNailLine.getIndex())[1] - 50);

        } else if (id == R.id.tvCancel) {

            onGiveUp();

        } else if (id == R.id.tvSave) {

            onExitDraft();
        }
    }

    /**
     * Sets every timeline layer to the content length plus one screen width, using the larger of
     * time and mMaxTime. 12000 ms at 2 s per item with 100 px thumbnails on a 1080 px screen gives
     * ceil(6 × 100) + 1080 = 1680, and the scroll view's line width gets the content part, 600.
     */
    private void setThumbWidth(int time) {
        if (time < mMaxTime && mMaxTime > 0) {
            time = mMaxTime;
        }

        int screenWidth = CoreUtils.getMetrics(this).widthPixels;

        int width = (int) Math.ceil((time * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME)) * EditValueUtils.THUMB_WIDTH) + screenWidth;

        mHsvTime.setDuration(time);
        mHsvTime.setLineWidth(width - screenWidth);
        FrameLayout.LayoutParams paramsTimeline = (FrameLayout.LayoutParams) mRlTimeline.getLayoutParams();

        paramsTimeline.width = width;
        mRlTimeline.setLayoutParams(paramsTimeline);
        LinearLayout.LayoutParams paramsTimeNail = (LinearLayout.LayoutParams) mTimeline.getLayoutParams();
        paramsTimeNail.width = width;
        mTimeline.setLayoutParams(paramsTimeNail);
        LinearLayout.LayoutParams paramsThumbNail = (LinearLayout.LayoutParams) mNailLine.getLayoutParams();
        paramsThumbNail.width = width;
        mNailLine.setLayoutParams(paramsThumbNail);
        LinearLayout.LayoutParams paramsAudioView = (LinearLayout.LayoutParams) mAudioView.getLayoutParams();
        paramsAudioView.width = width;
        mAudioView.setLayoutParams(paramsAudioView);
        LinearLayout.LayoutParams paramsAudioLineView = (LinearLayout.LayoutParams) mAudioLineView.getLayoutParams();
        paramsAudioLineView.width = width;
        mAudioLineView.setLayoutParams(paramsAudioLineView);
        LinearLayout.LayoutParams paramsLlDataGroupView = (LinearLayout.LayoutParams) mLlDataGroupView.getLayoutParams();
        paramsLlDataGroupView.width = width;
        mLlDataGroupView.setLayoutParams(paramsLlDataGroupView);
        LinearLayout.LayoutParams paramsDataGroupView = (LinearLayout.LayoutParams) mDataGroupView.getLayoutParams();
        paramsDataGroupView.width = width;
        mDataGroupView.setLayoutParams(paramsDataGroupView);

        // The data line width is always based on mDuration, not on the widened time.
        int dataWidth = (int) Math.ceil((Utils.ms2s(mDuration) / EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH) + screenWidth;
        mDataLine.setWidth(dataWidth);
    }

    /**
     * isPreview true reloads the data handler's content and music into the existing model, with no
     * rebuild. false resets player and model, adds every scene again and builds from time in
     * seconds. Both paths are skipped while an earlier build has not reached onPlayerPrepared.
     */
    private void loadVideo(boolean isPreview, float time) {
        if (!mIsBuildEnd) {

            return;
        }

        if (mVirtualVideo == null) {

            mVirtualVideo = new VirtualVideo();
        }
        if (isPreview) {
            onVideoPause();
            DataManager.loadPreview(mVirtualVideo, mEditDataHandler, 2, false);
            mVirtualVideo.updateMusic(mBinding.vvpVideo);
            hideLoading();
        } else {
            if (mBinding.vvpVideo == null) {

                hideLoading();
                return;
            }
            mBinding.vvpVideo.setBackgroundColor(Color.BLACK);// 需要先设置背景
            fixPlayerAspRatio();
            mBinding.vvpVideo.reset();
            mVirtualVideo.reset();

            addDataSource(mVirtualVideo, false);

            // Cleared just before build, so calls that arrive during the build are dropped until
            // onPlayerPrepared sets it again.
            mIsBuildEnd = false;
            try {
                mVirtualVideo.build(mBinding.vvpVideo, time);
            } catch (InvalidStateException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Adds the scenes in list order, then loads the data handler's other content with mode 0.
     */
    private void addDataSource(VirtualVideo videoEditor, boolean isPlay) {

        float duration;

        for (Scene scene : mSceneList) {

            videoEditor.addScene(scene);

            duration = scene.getDuration();

        }

        DataManager.loadPreview(videoEditor, mEditDataHandler, 0, isPlay);

    }

    private void fixPreviewSize() {
        mNewSize.set(mBinding.vvpVideo.getPreviewMaxWH(), 0);
        // The output ratio comes from the scenes and the handler's fixed ratio, sized against the
        // preview's maximum side.
        mPreviewAsp = VirtualVideo.getMediaObjectOutSize(mSceneList, mEditDataHandler.getAsp(), mNewSize);
    }


    private void fixPlayerAspRatio() {

        // A fixed ratio from the data handler wins, and 0 means the player follows mPreviewAsp.
        float asp = mEditDataHandler.getAsp();
        if (asp != 0f) {
            mBinding.vvpVideo.setPreviewAspectRatio(1920, asp);
        } else {
            mBinding.vvpVideo.setPreviewAspectRatio(1920, mPreviewAsp);
        }
    }

    private void fixContainerAspRatio() {
        float asp = mEditDataHandler.getAsp();
        if (asp == 0f) {
            mBinding.pflVideo.setAspectRatio(mNewSize.getWidth() * 1f / mNewSize.getHeight());
        } else {
            mBinding.pflVideo.setAspectRatio(asp);
        }
    }

    /**
     * 初始化dragMedia和相关
     */
    private void initDragMedia() {

        // The drag handler is given its views here, after initHandler created it without them.
        mDragHandler.setDragView(mBinding.dragSticker, mBinding.dblView, null);
        mDragHandler.setFrameListener(new EditDragHandler.OnEditFrameListener() {
            @Override
            public void onEdit(boolean edit) {

            }

            @Override
            public void onDelete() {
                onClickDelete();
            }

            @Override
            public void onClickPosition(float x, float y) {

                // onClickVideo in this class always returns false, so a tap on the picture always
                // clears the data selection.
                if (!onClickVideo(x, y)) {
                    onSelectData(-1);
                }
            }

            @Override
            public void onKeyframe(boolean pause) {

            }

            @Override
            public void onFreshData() {

                mDataGroupView.invalidate();
            }
        });

        mBinding.dragMedia.setListener(new EditDragMediaView.OnDragListener() {
            // mShowRectF holds the frame in container units from 0 to 1. While the frame's center
            // is within TOLERANCE_PIXEL of the middle on an axis, the rect is forced to the middle
            // as long as the last free update on that axis is less than TOLERANCE_TIME old. Every
            // free update stamps that time again.
            final RectF mShowRectF = new RectF();
            final int TOLERANCE_PIXEL = CoreUtils.dpToPixel(6);
            final int TOLERANCE_TIME = 1000;
            boolean mDrawHor = false;
            boolean mDrawVer = false;
            long mHorTime = 0;
            long mVerTime = 0;

            @Override
            public float getWidth() {
                return mBinding.linearContainer.getWidth();
            }

            @Override
            public float getHeight() {
                return mBinding.linearContainer.getHeight();
            }

            // 靠近中线时吸附居中
            @Override
            public boolean onRectChange(RectF showRectF, float degree) {

                // The pixel rect is divided by the container size: a left edge at 270 px in a 1080
                // px container becomes 0.25.
                mShowRectF.set(showRectF.left / mBinding.linearContainer.getWidth(), showRectF.top / mBinding.linearContainer.getHeight(), showRectF.right / mBinding.linearContainer.getWidth(), showRectF.bottom / mBinding.linearContainer.getHeight());

                PointF centerPoint = mBinding.dragMedia.getCenter();
                float width = mBinding.dragMedia.getWidth() / 2;
                boolean drawHor = Math.abs(centerPoint.x - width) < TOLERANCE_PIXEL;

                boolean canChange = !(drawHor && System.currentTimeMillis() - mHorTime < TOLERANCE_TIME);

                if (!canChange) {
                    // Centering keeps the width: a rect 0.5 wide becomes 0.25 to 0.75.
                    mShowRectF.set((1.0f - mShowRectF.width()) / 2f, mShowRectF.top, (1.0f + mShowRectF.width()) / 2f, mShowRectF.bottom);
                    mBinding.dragMedia.setMoveShowRect(mShowRectF.left * mBinding.linearContainer.getWidth(), mShowRectF.top * mBinding.linearContainer.getHeight(), mShowRectF.right * mBinding.linearContainer.getWidth(), mShowRectF.bottom * mBinding.linearContainer.getHeight());
                } else {
                    mHorTime = System.currentTimeMillis();
                }
                mBinding.dblView.drawHorLine(drawHor);


                float height = mBinding.dragMedia.getHeight() / 2;

                boolean drawVer = Math.abs(centerPoint.y - height) < TOLERANCE_PIXEL;

                boolean canChangeVer = !(drawVer && System.currentTimeMillis() - mVerTime < TOLERANCE_TIME);

                if (!canChangeVer) {
                    mShowRectF.set(mShowRectF.left, (1.0f - mShowRectF.height()) / 2f, mShowRectF.right, (1.0f + mShowRectF.height()) / 2f);
                    mBinding.dragMedia.setMoveShowRect(mShowRectF.left * mBinding.linearContainer.getWidth(), mShowRectF.top * mBinding.linearContainer.getHeight(), mShowRectF.right * mBinding.linearContainer.getWidth(), mShowRectF.bottom * mBinding.linearContainer.getHeight());
                } else {
                    mVerTime = System.currentTimeMillis();
                }
                mBinding.dblView.drawVerLine(drawVer);


                // Vibrates only when the frame enters a snap zone on either axis, not while it
                // stays there.
                if ((drawHor && !mDrawHor) || (drawVer && !mDrawVer)) {
                    Utils.vibration(LiteClipActivity.this);
                }
                mDrawHor = drawHor;
                mDrawVer = drawVer;

                setData(degree);

                // Returns false when either axis was snapped, because the rect was overridden
                // above.
                return canChange && canChangeVer;
            }

            @Override
            public boolean onPointFChange(ArrayList<PointF> fs, float degree) {
                return false;
            }

            // Writes the frame's angle and normalized rect into the current scene's first media
            // and its ExtSceneParam tag. The background blur follows only when the tag already
            // existed.
            private void setData(float degree) {

                if (mIndex >= 0 && mIndex < mSceneList.size()) {

                    Scene scene = mSceneList.get(mIndex);
                    MediaObject mediaObject = scene.getAllMedia().get(0);

                    // The view's degree is negated, to match the -getShowAngle() passed when the
                    // frame is set up.
                    int angle = (int) -degree;

                    mediaObject.setShowAngle(angle);
                    mediaObject.setShowRectF(mShowRectF);

                    Object tag = scene.getTag();
                    ExtSceneParam extSceneParam;
                    if (tag instanceof ExtSceneParam) {
                        extSceneParam = (ExtSceneParam) tag;
                        Utils.backgroundBlur(mediaObject, scene.getBackground(), extSceneParam.getBgBlur(), getWidth(), getHeight());
                    } else {
                        extSceneParam = new ExtSceneParam();
                        scene.setTag(extSceneParam);
                    }

                    extSceneParam.setAngle(angle);
                    extSceneParam.setMediaShowRectF(mShowRectF);

                    mediaObject.refresh();
                }
            }

            @Override
            public void onClick(float x, float y) {

            }

            @Override
            public void onDown() {

                // Each new touch saves an undo step before the frame moves, and the draft is saved
                // on touch-up.
                mEditDataHandler.onSaveMediaStep(getString(R.string.prompt_adjust_show));

                mDrawHor = false;
                mDrawVer = false;

                onVideoPause();
            }

            @Override
            public void onTouchUp() {

                mBinding.dblView.drawHorLine(false);
                mBinding.dblView.drawVerLine(false);
                onSaveDraft(1);
            }

            @Override
            public void onDelete() {
            }
        });
    }

    /**
     * Showing the frame centers the view over the container by shifting it half the size
     * difference, for example 60 px for a 1200 px view over a 1080 px container, then loads the
     * current scene's rect and angle. Hiding the frame also resets it.
     */
    private void dragMedia(boolean isShow) {

        if (isShow) {

            mBinding.dragMedia.setVisibility(View.VISIBLE);

            float xPos = (mBinding.dragMedia.getWidth() - mBinding.linearContainer.getWidth()) / 2f;
            float yPos = (mBinding.dragMedia.getHeight() - mBinding.linearContainer.getHeight()) / 2f;

            MediaObject mediaObject = getCurrentScene().getAllMedia().get(0);

            mBinding.dragMedia.setTranX(xPos, yPos);

            initDragViewByRect(mediaObject);
        } else {

            mBinding.dragMedia.setVisibility(View.GONE);
            mBinding.dragMedia.reset();
        }
    }

    /**
     * For media placed by a rect, the frame uses the media's own show rect when it is set and
     * otherwise the rect from MediaAnimHandler. An empty computed rect is replaced by the full
     * rect from 0 to 1, which is also written back to the media.
     */
    private void initDragViewByRect(MediaObject mediaObject) {

        int width = mBinding.linearContainer.getWidth();

        int height = mBinding.linearContainer.getHeight();

        if (mediaObject.isShowByRectF()) {

            RectF defondRect;

            defondRect = MediaAnimHandler.getShowRectF(mediaObject, width, height);
            if (defondRect.isEmpty()) {
                defondRect = new RectF(0, 0, 1.0f, 1.0f);
                mediaObject.setShowRectF(defondRect);
                mediaObject.refresh();
            } else {
                RectF showRectF = mediaObject.getShowRectF();
                if (showRectF != null && !showRectF.isEmpty()) {
                    defondRect = showRectF;
                }
            }

            RectF srcRect = new RectF(defondRect.left * width, defondRect.top * height, defondRect.right * width, defondRect.bottom * height);

            mBinding.dragMedia.setData(srcRect, -mediaObject.getShowAngle());
        }

        if (mediaObject.getTag() != null) {
            mBinding.dragMedia.setImportMorph(((VideoOb) mediaObject.getTag()).isImportMorph());
        }
    }

    // 剪切
    private void onClickSplit() {

        // In mode 4 the selected data item is split, and a split within 100 ms of either of its
        // ends is refused. If split() fails, the step saved just before is removed again.
        if (mEditDataHandler.getEditMode() == 4) {

            TimeDataInfo<Object> timeDataInfo = mDataGroupView.getCurrentData();

            if (timeDataInfo != null) {
                if (timeDataInfo.getTimelineEnd() - getCurrentPosition() < 100 || getCurrentPosition() - timeDataInfo.getTimelineStart() < 100) {
                    onToast(getString(R.string.error_split_no));
                    return;
                }

                mDragHandler.onSave();

                onSaveStep(getString(R.string.edit_menu_split), timeDataInfo.getType());

                if (!timeDataInfo.split()) {

                    mEditDataHandler.onDeleteStep();
                }
            }
        } else {

            // Splits the scene under the playhead. The split is refused unless the scene is longer
            // than 1 s and the playhead is more than 100 ms from both of its edges.
            mIndex = getCurrentIndex(getCurrentPosition());

            Scene scene = mSceneList.get(mIndex);

            int[] time = getIndexTime(mIndex);

            if (scene.getDuration() > 1f && getCurrentPosition() - time[0] > 100 && time[1] - getCurrentPosition() > 100) {

                mEditDataHandler.onSaveMediaStep(getString(R.string.edit_menu_split));

                int duration = time[1] - time[0];

                // The first half keeps this many source seconds, the timeline offset times the
                // speed: 1500 ms into a scene at speed 2 keeps 3 s of source.
                float lastDuration = Utils.ms2s(getCurrentPosition() - time[0]) * scene.getAllMedia().get(0).getSpeed();

                mNailLine.setIndex(mIndex);

                Scene copyScene = scene.copy();

                copyScene.identifier = Utils.getRandom();

                MediaObject mediaObject = scene.getAllMedia().get(0);
                // The first half loses its transition. The copy was made before this line, so it
                // keeps the original transition, which now follows the second half.
                scene.setTransition(null);
                MediaObject copyMediaObject = copyScene.getAllMedia().get(0);

                // An image splits by duration. A video splits its trim range: a trim of 10 to 20 s
                // with 3 s kept gives 10 to 13 and 13 to 20.
                if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {

                    mediaObject.setIntrinsicDuration(lastDuration);

                    copyMediaObject.setIntrinsicDuration(Utils.ms2s(duration) - lastDuration);
                } else {

                    mediaObject.setTimeRange(mediaObject.getTrimStart(), mediaObject.getTrimStart() + lastDuration);
                    copyMediaObject.setTimeRange(copyMediaObject.getTrimStart() + lastDuration, copyMediaObject.getTrimEnd());
                }

                ExtSceneParam extSceneParam;
                Object tag = scene.getTag();

                if (tag instanceof ExtSceneParam) {

                    extSceneParam = (ExtSceneParam) tag;
                    MediaObject bg = scene.getBackground();

                    float blur = extSceneParam.getBgBlur();
                    // A blurred video background is cut along with the media, and a copy of it,
                    // muted, becomes the second half's background with the same blur value.
                    if (blur != -1.0f && bg != null) {
                        bg.setTimeRange(mediaObject.getTrimStart(), mediaObject.getTrimEnd());
                        //此时copy新片断的画布
                        extSceneParam = (ExtSceneParam) copyScene.getTag();

                        if (extSceneParam == null) {
                            extSceneParam = new ExtSceneParam();

                            copyScene.setTag(extSceneParam);
                        }

                        extSceneParam.setBgBlur(blur);//copy新片断的模糊值
                        MediaObject copyBg = bg.copy();

                        copyBg.setTimeRange(copyMediaObject.getTrimStart(), copyMediaObject.getTrimEnd());
                        copyBg.setAudioMute(true);
                        copyScene.setBackground(copyBg);
                    }
                }

                Transition transition = copyScene.getTransition();
                if (transition != null) {
                    // 转场时长不超过片段时长的一半
                    transition.setDuration(Math.min(transition.getDuration(), copyScene.getDuration() / 2f));
                    copyScene.setTransition(transition);
                }

                // The transition into the first half is checked too, because that scene is now
                // shorter.
                if (mIndex > 0) {
                    Scene prevScene = mSceneList.get(mIndex - 1);
                    transition = prevScene.getTransition();//与上个片段的过度
                    if (transition != null) {
                        // 转场时长不超过片段时长的一半
                        transition.setDuration(Math.min(transition.getDuration(), scene.getDuration() / 2f));
                        prevScene.setTransition(transition);
                    }
                }

                mSceneList.set(mIndex, scene);

                mSceneList.add(mIndex + 1, copyScene);

                mNailLine.split(scene, copyScene, false);

                // Full rebuild, then the second half becomes the selected scene.
                onRefresh(true);
                onSaveDraft(1);
                setIndex(mIndex + 1);
                mNailLine.setIndex(mIndex);
            } else {

                onToast(getString(R.string.error_split_no));
            }
        }
    }

    /**
     * 删除片段
     */
    private void onClickDelete() {

        // Any pending frame edit is stored before the scene goes.
        mDragHandler.onSave();
        deleteScene();

        onFreshTotalTime();
    }

    /***
     * 全屏
     */
    private void onClickFullScreen() {

        // Switches full screen on or off: system UI flags, orientation chosen by the video's width
        // against its height, the layout sections shown or hidden, and the seek bar set. Leaving
        // full screen turns a landscape request back to portrait.
        onVideoPause();

        if (!mIsFullScreen) {

            mIsFullScreen = true;

            if (CoreUtils.hasIceCreamSandwich()) {

                mContent.setSystemUiVisibility(5894);
            }

            mBinding.rlPlay.setVisibility(View.GONE);

            mBinding.rlMenu.setVisibility(View.GONE);

            mBinding.fragment.setVisibility(View.GONE);

            mBinding.llFullScreen.setVisibility(View.VISIBLE);

            if (mBinding.vvpVideo.getVideoWidth() > mBinding.vvpVideo.getVideoHeight()) {
                // 横屏

                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }

            } else {
                // 竖屏

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            mBinding.tvTotalTime.setText(getTime(mDuration));

            mBinding.sbTime.setProgress((int) ((getCurrentPosition() * 1.0f / mDuration) * mBinding.sbTime.getMax()));

        } else {

            mIsFullScreen = false;

            if (CoreUtils.hasIceCreamSandwich()) {

                mContent.setSystemUiVisibility(1024);
            }

            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            mBinding.rlPlay.setVisibility(View.VISIBLE);

            mBinding.rlMenu.setVisibility(View.VISIBLE);

            mBinding.fragment.setVisibility(View.VISIBLE);

            mBinding.llFullScreen.setVisibility(View.GONE);
        }

        mBinding.vvpVideo.refresh();
    }

    /**
     * Spreads the bottom buttons with a gap that assumes seven buttons as wide as btn_split. The
     * first button gets a 24 px left margin, the last a 24 px right margin, and the others the gap
     * m. A 1080 px screen with 120 px buttons gives (1080 - 48 - 840) / 7 = 27.
     */
    private void menuEdit() {

        $(R.id.btn_split).measure(0, 0);
        int width = $(R.id.btn_split).getMeasuredWidth();
        int m = (CoreUtils.getMetrics(this).widthPixels - 48 - width * 7) / 7;

        ViewGroup viewGroup = (ViewGroup) $(R.id.btn_split).getParent();
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            View view = viewGroup.getChildAt(0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(24, 0, 0, 0);
            view.setLayoutParams(layoutParams);
            for (int i = 1, len = viewGroup.getChildCount() - 1; i < len; i++) {
                view = viewGroup.getChildAt(i);
                layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.setMargins(m, 0, 0, 0);
                view.setLayoutParams(layoutParams);
            }
            view = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
            layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(m, 0, 24, 0);
            view.setLayoutParams(layoutParams);
        }
    }

    public void onLevelMenu(View view) {
        onVideoPause();
        mEditMenuHandler.onLevelMenu(view.getId());
    }

    /**
     * 点击菜单栏
     *
     * @param view
     */
    public void onClickMenu(View view) {
        int id = view.getId();

        onVideoPause();
        // mTime = 0 makes the next getCurrentIndex work out the scene from the playhead again.
        mTime = 0;

        if (id == R.id.btn_split) {
            // 剪切片段.
            onClickSplit();
        } else if (id == R.id.btn_speed) {
            // 变速
            mEditDataHandler.setEditMode(1);
            mEditMenuHandler.loadMenu(true);
            mMenuFragment.onClickMenu(51);
            mBinding.titlebarLayout.setVisibility(View.GONE);

        } else if (id == R.id.btn_volume) {
            // 音量
            mEditDataHandler.setEditMode(1);
            mEditMenuHandler.loadMenu(true);
            mMenuFragment.onClickMenu(62);
            mBinding.titlebarLayout.setVisibility(View.GONE);

        } else if (id == R.id.btn_delete) {
            // 删除
            onClickDelete();

        } else if (id == R.id.btn_edit) {
            // 编辑
            mEditDataHandler.setEditMode(1);
            findViewById(R.id.hsv_menu).setVisibility(View.INVISIBLE);
            mEditMenuHandler.loadMenu(true);
            mMenuFragment.onClickMenu(53);
            mBinding.titlebarLayout.setVisibility(View.GONE);

        } else if (id == R.id.btn_upside_down) {
            // 上下颠倒
            spindleUpsideDown();

        }
    }

    /**
     * Switches to edit mode 4: the audio strip is replaced by the data group panel, and the data
     * line shrinks to 30 percent of its height.
     */
    private void onClickAudio() {
        mMenuFragment.onClickMenu(2);
        mEditDataHandler.setEditMode(4);
        mEditMenuHandler.loadMenu(true);


        mDataGroupView.setStartY();

        mAudioView.setVisibility(View.GONE);
        mLlDataGroupView.setVisibility(View.VISIBLE);
        mAudioLineView.setVisibility(View.GONE);
        mBinding.titlebarLayout.setVisibility(View.GONE);

        mDataGroupView.start(mEditDataHandler, null);

        setEditModeUI((int) (EditValueUtils.LINE_HEIGHT * 0.3f), 1);

        mNailLine.setIndex(-1);
    }

    @Override
    public void updateSelected(boolean isSeekTo) {

        dragMedia(true);
    }

    @Override
    public void refreshNailLine() {
        mNailLine.setSceneList(mSceneList);
        mHandler.removeMessages(FRESH_DATA);
        mHandler.sendEmptyMessage(FRESH_DATA);
    }

    @Override
    public void onSure(boolean isSure) {
        // Closes the menu fragment and commits. Mode 4 reloads the preview data only. Mode 1 shows
        // the drag frame and runs adjustMusicTime 100 ms later, so audio past the new end is cut.
        mEnabledHsvTime = true;
        mEditDataHandler.onChange(false);
        GlideCacheUtil.getInstance().clearImageAllCache(this);
        hideMenuFragment();
        int mode = mEditDataHandler.getEditMode();
        if (mode == 4) {
            onRefresh(false);
        } else if (mode == 1) {
            dragMedia(true);
            mHandler.removeMessages(REFRESH_SPEED);
            mHandler.sendEmptyMessageDelayed(REFRESH_SPEED, 100);
            notifyPosition(getCurrentPosition());
        }
        mNailLine.setHideHandle(false);
        if (mode == 1) {
            if (mMenuFragment != null) {
                mMenuFragment.setVolume();
            }
            setEditModeUI(EditValueUtils.LINE_HEIGHT, 0);
        }
        mBinding.vvpVideo.refresh();
        // The current mode is passed on to the draft save.
        onSaveDraft(mode);
    }

    @Override
    public void onPickupColor(boolean show) {
        mBinding.dragMedia.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public ImageView getGraffitiView() {
        return (ImageView) $(R.id.iv_graffiti);
    }

    /**
     * 删除片段
     */
    private void deleteScene() {

        // Deletion is refused when no scene is selected or only one scene is left.
        setIndex(mNailLine.getIndex());

        if (isIndex()) {

            return;
        }

        if (mSceneList.size() > 1) {

            onSaveStep(getString(R.string.edit_menu_delete), 36);

            int[] time = getIndexTime(mIndex);

            // The deleted span and a negative shift equal to its length are passed on: removing
            // 4000 to 7000 shifts by -3000.
            mEditDataHandler.deleteOffsetTime(time[0], time[1], time[1], mDuration, time[0] - time[1]);

            Scene scene = mSceneList.remove(mIndex);

            mNailLine.delete(mIndex);

            boolean isRight = true;
            // If the last scene was removed, the selection moves to the new last scene and the
            // playhead to 50 ms before its end. Otherwise the playhead goes 50 ms after the start
            // of the scene that moved into this index.
            if (mIndex > mSceneList.size() - 1) {

                isRight = false;
                mIndex = mSceneList.size() - 1;

            }

            mNailLine.setIndex(mIndex);
            dragMedia(true);
            findViewById(R.id.hsv_menu).setVisibility(View.INVISIBLE);

            seekAndScroll(isRight ? getIndexTime(mIndex)[0] + 50 : getIndexTime(mIndex)[1] - 50);
            onSaveDraft(1);
            mHandler.removeMessages(FRESH_DATA);
            mHandler.sendEmptyMessage(FRESH_DATA);

            // Items past the new end are cut before the preview is rebuilt.
            onTrimTime();
            onRefresh(true);
        } else {

            onToast(getString(R.string.error_delete_only));
        }
    }

    /**
     * 编辑裁剪时长,数据也随之处理
     */
    private void onTrimTime() {

        // Cuts sound, word, template and sticker items that run past the end of the last scene. A
        // sound's trim end is recalculated from the timeline length it keeps times its speed:
        // start 8000 and end 12000 on a 10000 timeline at speed 1.5 keep trim start + 3000.
        int duration = getIndexTime(mSceneList.size() - 1)[1];

        ArrayList<SoundInfo> soundInfos = mEditDataHandler.getSoundList();
        int size = soundInfos.size();
        ArrayList<WordInfoExt> words = mEditDataHandler.getWordNewList();
        int len = words.size();
        ArrayList<WordTemplateInfo> templates = mEditDataHandler.getWordTemplateList();
        int lenTemplate = templates.size();
        ArrayList<StickerInfo> stickerInfos = mEditDataHandler.getStickerList();
        int sticker = stickerInfos.size();
        SoundInfo soundInfo;
        WordInfoExt wordInfo;
        WordTemplateInfo templateInfo;

        for (int i = 0; i < size; i++) {

            soundInfo = soundInfos.get(i);

            if (soundInfo.getEnd() > duration) {

                soundInfo.setTrimTime(soundInfo.getTrimStart(), soundInfo.getTrimStart() + Math.round((duration - soundInfo.getStart()) * soundInfo.getSpeed()));
                soundInfo.setLineTime(soundInfo.getStart(), duration);
            }
        }

        for (int i = 0; i < len; i++) {

            wordInfo = words.get(i);

            if (wordInfo.getEnd() > duration) {

                wordInfo.setTimeline(wordInfo.getStart(), duration);
            }
        }

        for (int i = 0; i < lenTemplate; i++) {

            templateInfo = templates.get(i);

            if (templateInfo.getEnd() > duration) {

                templateInfo.setTimeline(templateInfo.getStart(), duration);
            }
        }

        StickerInfo stickerInfo;

        for (int i = 0; i < sticker; i++) {

            stickerInfo = stickerInfos.get(i);

            if (stickerInfo.getEnd() > duration) {

                stickerInfo.setStart(stickerInfo.getStart());
                stickerInfo.setEnd(duration);
            }
        }
    }

    /**
     * Adds a VideoOb whose three range pairs all hold the media's current trim range. A media that
     * already has a tag is left alone.
     */
    private void addVideoObToMedia(MediaObject mediaObject, int isextpic, ExtPicInfo pic) {
        if (mediaObject.getTag() == null) {
            mediaObject.setTag(new VideoOb(mediaObject.getTrimStart(), mediaObject.getTrimEnd(), mediaObject.getTrimStart(), mediaObject.getTrimEnd(), mediaObject.getTrimStart(), mediaObject.getTrimEnd(), isextpic, pic, 1));
        }
    }

    /**
     * 上下颠倒
     */
    private void spindleUpsideDown() {

        // Works only on video. Without a pack the scene goes to ReverseHandler to create the
        // reversed clip. With a pack, the stored counterpart media is used instead, with its range
        // mirrored inside the reversed span.
        Scene scene = getCurrentScene();

        MediaObject mediaObject = scene.getAllMedia().get(0);

        if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {

            onVideoPause();

            VideoOb videoOb = (VideoOb) mediaObject.getTag();
            VideoObjectPack videoObjectPack = videoOb.getVideoObjectPack();

            if (videoObjectPack == null) {
                reverseVideo(scene);
            } else {
                videoObjectPack = videoOb.getVideoObjectPack();
                VideoOb pObject = (VideoOb) videoObjectPack.mediaObject.getTag();
                if (videoObjectPack.isReverse) {
                    // Mirroring maps [rStart, rEnd] to [end - rEnd, end - rStart]: an
                    // originReverseEndTime of 10000 and a range of 2000 to 5000 give 5000 to 8000.
                    pObject.rStart = videoObjectPack.originReverseEndTime - videoOb.rEnd;
                    pObject.rEnd = videoObjectPack.originReverseEndTime - videoOb.rStart;
                } else {
                    // When not reversed and the range reaches outside the span the counterpart
                    // covers, a new reverse is made instead.
                    if (videoOb.rStart < videoObjectPack.originReverseStartTime || videoOb.rEnd > videoObjectPack.originReverseEndTime) {
                        reverseVideo(scene);
                        return;
                    }
                    pObject.rStart = videoObjectPack.originReverseEndTime - videoOb.rEnd;
                    pObject.rEnd = videoObjectPack.originReverseEndTime - videoOb.rStart;
                }

                MediaObject copyMediaObj = mediaObject.copy();
                ((VideoOb) copyMediaObj.getTag()).setVideoObjectPack(null);
                videoObjectPack.mediaObject.setSpeed(mediaObject.getSpeed());
                // The normal-time range is the source range divided by the speed just copied over.
                pObject.nStart = (int) (pObject.rStart / videoObjectPack.mediaObject.getSpeed());
                pObject.nEnd = (int) (pObject.rEnd / videoObjectPack.mediaObject.getSpeed());

                pObject.setCropMode(videoOb.getCropMode());
                // The counterpart stores the current media as its own pack with the reverse flag
                // flipped, so a second toggle swaps back.
                pObject.setVideoObjectPack(new VideoObjectPack(copyMediaObj, !videoObjectPack.isReverse, videoObjectPack.originReverseStartTime, videoObjectPack.originReverseEndTime));
                videoObjectPack.mediaObject.setTimeRange(pObject.rStart + pObject.TStart, pObject.rEnd + pObject.TStart);
                ReverseHandler.computeShowRect(videoObjectPack.mediaObject, copyMediaObj);
                Scene copyScene = new Scene();
                copyScene.addMedia(videoObjectPack.mediaObject);//videoObjectPack.mediaObject原数据
                copyScene.setTransition(scene.getTransition());

                Object packTag = videoObjectPack.mediaObject.getTag();
                if (packTag instanceof VideoOb) {
                    ((VideoOb) packTag).setVideoObjectPack(null);
                }
                // The new scene gets a fresh ExtSceneParam with the same angle, background path,
                // color and blur. The background is rebuilt by priority: blur when it is not -1
                // and a background exists, then color when it is not -1, then the image path.
                ExtSceneParam extSceneParam;
                Object tag = scene.getTag();
                if (tag instanceof ExtSceneParam) {
                    ExtSceneParam oldExtSceneParam;
                    oldExtSceneParam = (ExtSceneParam) tag;
                    extSceneParam = new ExtSceneParam();

                    extSceneParam.setAngle(oldExtSceneParam.getAngle());

                    String bgPath = oldExtSceneParam.getBgPath();
                    int color = oldExtSceneParam.getColor();
                    float bgBlur = oldExtSceneParam.getBgBlur();
                    extSceneParam.setBgPath(bgPath);
                    extSceneParam.setBgBlur(bgBlur);

                    extSceneParam.setColor(color);
                    copyScene.setTag(extSceneParam);
                    MediaObject bg = scene.getBackground();

                    if (bgBlur != -1.0f && bg != null) {

                        try {
                            MediaObject oldMediaObject = copyScene.getAllMedia().get(0);
                            MediaObject backgroundVideo = new MediaObject(oldMediaObject.getMediaPath());
                            Utils.backgroundBlur(oldMediaObject, backgroundVideo, bgBlur, mBinding.linearContainer.getWidth(), mBinding.linearContainer.getHeight());
                            copyScene.setBackground(backgroundVideo);
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    } else if (color != -1) {

                        copyScene.setBackground(color);
                    } else if (!TextUtils.isEmpty(bgPath)) {

                        try {
                            MediaObject backgroundImage = new MediaObject(this, bgPath);

                            backgroundImage.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                            backgroundImage.setAudioMute(true);

                            copyScene.setBackground(backgroundImage);
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The show position is carried over, as four corner points or as a rect, whichever
                // the old media used.
                if (!mediaObject.isShowByRectF()) {
                    MediaObject copyMediaObject = copyScene.getAllMedia().get(0);
                    copyMediaObject.setShowPointFs(mediaObject.getLt(), mediaObject.getRt(), mediaObject.getLb(), mediaObject.getRb());
                } else {
                    copyScene.getAllMedia().get(0).setShowRectF(mediaObject.getShowRectF());
                }

                mEditDataHandler.onSaveMediaStep(getString(R.string.edit_menu_upside_down));
                mSceneList.set(mIndex, copyScene);

                mNailLine.refresh();

                onRefresh(true);
                onSaveDraft(1);
            }
        } else {

            onToast(R.string.fix_video);
        }
    }

    /**
     * The reversed scene arrives through the callback and replaces the scene at mIndex as it is
     * then. Background settings, mask, filters and show position are carried over from the old
     * scene.
     */
    private void reverseVideo(Scene scene) {
        if (mIndex < 0 || mIndex >= mSceneList.size()) {
            return;
        }
        ReverseHandler reverse = new ReverseHandler(this);
        reverse.reverseVideo(scene, newScene -> {
            if (newScene != null) {
                mEditDataHandler.onSaveMediaStep(getString(R.string.edit_menu_upside_down));
                Scene oldScene = mSceneList.get(mIndex);
                ExtSceneParam extSceneParam;
                Object tag = oldScene.getTag();
                if (tag instanceof ExtSceneParam) {
                    ExtSceneParam oldExtSceneParam;
                    oldExtSceneParam = (ExtSceneParam) tag;
                    extSceneParam = new ExtSceneParam();

                    extSceneParam.setAngle(oldExtSceneParam.getAngle());

                    String bgPath = oldExtSceneParam.getBgPath();
                    int color = oldExtSceneParam.getColor();
                    float bgBlur = oldExtSceneParam.getBgBlur();
                    extSceneParam.setBgPath(bgPath);
                    extSceneParam.setBgBlur(bgBlur);

                    extSceneParam.setColor(color);
                    newScene.setTag(extSceneParam);
                    MediaObject bg = oldScene.getBackground();

                    if (bgBlur != -1.0f && bg != null) {

                        try {
                            MediaObject copy = newScene.getAllMedia().get(0);
                            MediaObject backgroundVideo = new MediaObject(copy.getMediaPath());
                            Utils.backgroundBlur(copy, backgroundVideo, bgBlur, mBinding.linearContainer.getWidth(), mBinding.linearContainer.getHeight());
                            newScene.setBackground(backgroundVideo);
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    } else if (color != -1) {

                        newScene.setBackground(color);
                    } else if (!TextUtils.isEmpty(bgPath)) {

                        try {
                            MediaObject backgroundImage = new MediaObject(LiteClipActivity.this, bgPath);

                            backgroundImage.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                            backgroundImage.setAudioMute(true);

                            newScene.setBackground(backgroundImage);
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                newScene.getAllMedia().get(0).setMaskObject(oldScene.getAllMedia().get(0).getMaskObject());
                try {
                    newScene.getAllMedia().get(0).changeFilterList(oldScene.getAllMedia().get(0).getFilterList());
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
                MediaObject oldMedia = oldScene.getAllMedia().get(0);
                if (!oldMedia.isShowByRectF()) {
                    MediaObject newMedia = newScene.getAllMedia().get(0);
                    newMedia.setShowPointFs(oldMedia.getLt(), oldMedia.getRt(), oldMedia.getLb(), oldMedia.getRb());
                } else {
                    newScene.getAllMedia().get(0).setShowRectF(oldMedia.getShowRectF());
                }
                mSceneList.set(mIndex, newScene);
                onRefresh(true);
                mNailLine.setSceneList(mSceneList);
                onSaveDraft(1);
            }
        });
    }

    /**
     * Sets mIndex from the thumbnail selection and returns true when it is out of range, meaning
     * no scene is selected.
     */
    private boolean isIndex() {
        setIndex(mNailLine.getIndex());
        return mIndex < 0 || mIndex >= mSceneList.size();
    }

    private void setIndex(int index) {

        mIndex = index;
    }

    /**
     * Sets the center line mode, then applies the data line height only when it changed.
     */
    private void setEditModeUI(int lineHeight, int mode) {
        mCenterLineView.setMode(mLlDataGroupView.getVisibility() == View.VISIBLE);
        mCenterLineView.setMode(mode);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDataLine.getLayoutParams();
        if (params.height != lineHeight) {
            params.height = lineHeight;
            mDataLine.setLayoutParams(params);
        }
    }

    /**
     * Sum of the scene durations in ms, each scene converted on its own, as getIndexTime does.
     */
    private int getEditingMediasDuration() {
        int size = mSceneList.size();
        int duration = 0;
        for (int i = 0; i < size; i++) {
            duration += Utils.s2ms(mSceneList.get(i).getDuration());
        }
        return duration;
    }

    @Override
    public boolean onClickVideo(float x, float y) {
        return false;
    }

    @Override
    public void onOriginalMixFactor() {

        // 设置界面
        mNailLine.setMute(mEditDataHandler.isMute());
    }

    @Override
    public void onEditSelectData(int nSelectId) {


    }

    /**
     * Works out the scene from the playhead without the 200 ms cache and returns its [start, end].
     */
    @Override
    public int[] getIndexTime() {

        setIndex(getCurrentIndex(getCurrentPosition()));
        return getIndexTime(mIndex);
    }

    /**
     * 预览
     *
     * @param start    预览结束后回到的时间，小于0表示不回退
     * @param position 需预览播放的开始时间
     * @param dur      需预览播放的总时长
     */
    @Override
    public void onPreview(int start, int position, int dur) {

        // Plays from position and pauses once the position reaches dur, which onGetCurrentPosition
        // compares as an end time. A start of 0 or more makes that pause jump back to start.
        onVideoPause();
        setPreview(true);

        if (start < 0) {

            mIsBackStart = false;
        } else {

            mIsBackStart = true;
            mCurrentTime = start;
        }
        mPreviewDuration = dur;
        seekTo(position);
        seekAndScroll(position);
        onVideoStart();
    }

    private void setPreview(boolean isPreview) {

        mIsPreview = isPreview;

        if (!isPreview) {

            mDragHandler.onPreview(false);
        }
    }

    @Override
    public boolean isNoPreview() {

        return !mIsPreview;
    }

    @Override
    public int getSceneNum() {
        return mSceneList.size();
    }

    /**
     * 总编辑时长
     */
    @Override
    public int getDuration() {
        return mDuration;
    }


    /**
     * 获取输出的尺寸比
     *
     * @return
     */
    public float getPreviewAsp() {

        return mEditDataHandler.getAsp();
    }

    /**
     * 获取当前播放时间位置ms
     *
     * @return
     */
    @Override
    public int getCurrentPosition() {
        int position = 0;
        if (mBinding.vvpVideo != null) {

            position = Utils.s2ms(mBinding.vvpVideo.getCurrentPosition());
        }
        return position;
    }

    /**
     * With several transitions, each scene i gets transitions[i] with its duration clamped. With
     * one transition only mTranslateIndex's scene is updated, and the current scene is used when
     * that index is invalid. The preview is then played around the chosen cut.
     */
    @Override
    public void onTransition(ArrayList<Transition> transitions) {

        onVideoPause();

        mPreviewDuration = 0;

        int size = transitions.size();

        Transition transition;

        Scene scene;

        float tranDuration = 0;

        if (size > 1) {

            for (int i = 0; i < size; i++) {

                if (i >= mSceneList.size()) {

                    break;
                }

                transition = transitions.get(i);

                scene = mSceneList.get(i);

                // Scene 0 allows half its length, and each later scene allows its length minus the
                // previous transition; both are then capped by the transition's own length and
                // half the next scene. Scenes of 6, 4 and 8 s with 2 s transitions all keep 2 s.
                tranDuration = tranDuration == 0 ? scene.getDuration() / 2f : scene.getDuration() - tranDuration;

                tranDuration = Math.min(tranDuration, transition.getDuration());

                if (i + 1 < mSceneList.size()) {

                    Scene scene1 = mSceneList.get(i + 1);

                    tranDuration = Math.min(tranDuration, scene1.getDuration() / 2);
                }

                transition.setDuration(tranDuration);

                scene.setTransition(transitions.get(i));

                mVirtualVideo.updateScene(scene);

                mPreviewDuration = i == mTranslateIndex ? Utils.s2ms(transition.getDuration()) : mPreviewDuration;
            }
        } else {

            transition = transitions.get(0);

            if (mTranslateIndex < 0 || mTranslateIndex >= mSceneList.size()) {
                mTime = 0;
                mTranslateIndex = getCurrentIndex();
            }

            scene = mSceneList.get(mTranslateIndex);

            tranDuration = Math.min(scene.getDuration() / 2f, transition.getDuration());
            transition.setDuration(tranDuration);

            scene.setTransition(transitions.get(0));

            mVirtualVideo.updateScene(scene);

            mPreviewDuration = Utils.s2ms(transition.getDuration());
        }

        // The preview covers twice the transition, at least 1500 ms, centered on the cut. A 1 s
        // transition at a cut at 6000 gives 2000 ms, start 5000, a return point of 4950, and a
        // pause at 7050.
        mPreviewDuration = Math.max(1500, mPreviewDuration * 2);

        int time = getIndexTime(mTranslateIndex)[1] - mPreviewDuration / 2;
        mPreviewDuration += time + 50;
        mCurrentTime = time - 50;

        mIsBackStart = true;

        setPreview(true);

        seekAndScroll(mCurrentTime);
        onVideoStart();
    }

    @Override
    public EditDataHandler getParamHandler() {
        return mEditDataHandler;
    }

    /**
     * Shows the speed change on the panel or the thumbnails. A range whose start is before its end
     * is then previewed. Otherwise only the total time is refreshed.
     */
    @Override
    public void onSpeed(boolean isChange, int[] range) {

        onVideoPause();

        if (isChange) {

            int index = mDataGroupView.getIndex();
            mDataGroupView.update(index);

            notifyPosition(getCurrentPosition());
        } else {

            mNailLine.refresh();
        }

        if (range != null && range[0] < range[1]) {

            onPreview(-1, range[0], range[1]);
        } else {

            onFreshTotalTime();
        }

    }

    @Override
    public void freshDataGroup() {
        TimeDataInfo data;
        int mode = mEditDataHandler.getEditMode();
        // The selected item survives the rebuild. A selected sound has its keyframes refreshed
        // first, and the false passed to setSelectId goes with the keep-selection call.
        if (mDataGroupView != null && mLlDataGroupView.getVisibility() == View.VISIBLE) {

            data = mDataGroupView.getCurrentData();
            if (data != null) {
                Object object = data.getData();
                if (object instanceof SoundInfo) {
                    EditKeyframeHandler.freshSound(((SoundInfo) object));
                }
            }
            mDataGroupView.start(mEditDataHandler, data);
            if (data != null) {
                mDataGroupView.setSelectId(data.getId(), false);
            }
        } else if (mode == 1) {

            mNailLine.zoomChange();
        }
    }

    /**
     * With scrolling, the paused play icon is also set again. Thumbnails near the target load
     * either way.
     */
    @Override
    public void onSeekTo(int msec, boolean isNeedScroll) {

        if (isNeedScroll) {

            if (!isPlaying()) {

                mBinding.btnPlay.setImageResource(R.drawable.btn_edit_play);
            }
            seekAndScroll(msec);
        } else {

            seekTo(msec);
        }

        startSeekLoadPicture(true);
    }

    /**
     * Used on scenes built from newly added media: each media gets KEEP_ASPECTRATIO, no default
     * image animation and no background.
     */
    private void fixScene(Scene scene) {
        List<MediaObject> mediaObjects = scene.getAllMedia();
        for (MediaObject m : mediaObjects) {
            m.setClearImageDefaultAnimation(true);
            m.setBackgroundVisiable(false);
            m.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
        }
    }

    /**
     * Registrations go to the player view model, and nothing happens before that model exists.
     */
    public void registerPositionListener(PreviewPositionListener listener) {
        if (mPlayerViewModel != null) {
            mPlayerViewModel.registerPositionListener(listener);
        }
    }

    public void unregisterPositionListener(PreviewPositionListener listener) {
        if (mPlayerViewModel != null) {
            mPlayerViewModel.unregisterPositionListener(listener);
        }
    }

    @Override
    public void enabledHsvTime(boolean enabled) {
        mEnabledHsvTime = enabled;
    }

    @Override
    public void onSelectData(int id) {
        mDataGroupView.setSelectId(id);
    }

    private void notifyPosition(int time) {

        if (mPlayerViewModel != null) {
            mPlayerViewModel.notifyPosition(time);
        }
    }

    /**
     * A seek loads thumbnails around the new position; otherwise mode 2 is used.
     */
    private void startSeekLoadPicture(boolean isSeek) {

        if (isSeek) {

            mNailLine.startLoadPictureSeek();
        } else {

            mNailLine.startLoadPicture(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 601 goes to onAddMedia unless the result code is 113, which calls
        // SdkEntry.record instead. 606 is the crop screen started from onCrop, and 616 goes to
        // extractMusic.
        if (requestCode == 601) {

            if (resultCode == 113) {

                SdkEntry.record(this, 601);
                return;
            } else {
                onAddMedia(resultCode, data);
            }
        } else if (requestCode == 606) {

            onCrop(resultCode, data);
        } else if (requestCode == 616) {

            extractMusic(resultCode, data);
        }
    }

    /**
     * Replaces the current scene with the one the crop screen returned. mIEditHelper.onCrop gets
     * the old scene, the player's aspect ratio and the new media before the step is saved and the
     * list changed.
     */
    private void onCrop(int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Scene newScene = data.getParcelableExtra("intent_extra_scene");
        if (newScene == null) {
            return;
        }
        MediaObject newObj = newScene.getAllMedia().get(0);

        float curAspectRatio = mBinding.vvpVideo.getPreviewAspectRatio();

        mIEditHelper.onCrop(getCurrentScene(), curAspectRatio, newObj);

        mEditDataHandler.onSaveMediaStep(getString(R.string.edit_menu_crop));

        mSceneList.set(mIndex, newScene);

        mNailLine.onChange(newScene, mIndex);

        resetHome();

        onRefresh(true);
        onSaveDraft(1);

    }

    /**
     * Accepts result 512 or RESULT_OK with data. The new scenes go right after the scene under the
     * playhead, or at the end when no valid index is found.
     */
    private void onAddMedia(int resultCode, Intent data) {
        if (resultCode != 512 && resultCode != RESULT_OK || data == null) {
            return;
        }
        mEditDataHandler.setShowAIIdentify(0);

        onSaveStep(getString(R.string.edit_menu_add_media), 36);

        List<MediaObject> newMedias = data.getParcelableArrayListExtra("extra_media_list");
        if (newMedias == null) {
            return;
        }
        int size = newMedias.size();
        int index = getCurrentIndex();
        int[] time = getIndexTime(index);

        int endTime = time[1];

        int duration = mDuration;

        if (index < 0 || index >= mSceneList.size()) {
            index = mSceneList.size();
        }

        MediaObject mediaObject;

        ArrayList<Scene> addData = new ArrayList<>();
        // An out-of-range index becomes size, then size - 1, and the increment makes it size,
        // which appends. With three scenes and the playhead in scene 1, insertion starts at index
        // 2.
        if (index == mSceneList.size()) {

            index--;
        }
        index++;

        Scene scene;

        int addTime = 0;

        for (int i = 0; i < size; i++) {
            mediaObject = newMedias.get(i);

            // With the timeline muted, new media start muted too.
            if (mEditDataHandler.isMute()) {
                mediaObject.setMixFactor(0);
            }

            scene = VirtualVideo.createScene();

            scene.addMedia(mediaObject);

            fixScene(scene);

            addData.add(scene);

            addTime += Utils.s2ms(scene.getDuration());

            mSceneList.add(index + i, scene);

            int extpic = data.getIntExtra("extra_media_objects_ext_isextpic", 0);

            if (extpic == 1) {
                addVideoObToMedia(scene.getAllMedia().get(0), extpic, (ExtPicInfo) data.getParcelableExtra("extra_ext_pic_info"));
            } else {
                addVideoObToMedia(scene.getAllMedia().get(0), extpic, null);
            }
        }

        mNailLine.addSceneList(addData, index);

        mCurrentTime = getIndexTime(index)[0];

        mNailLine.startLoadPicture(1);

        // Data from the old end of the scene under the playhead onward shifts right by the total
        // length added.
        mEditDataHandler.addOffsetTime(endTime, duration, addTime);

        mHandler.removeMessages(FRESH_DATA);
        mHandler.sendEmptyMessage(FRESH_DATA);

        resetHome();
        onSaveDraft(1);

        onRefresh(true);

        // Posted to the timeline view so the seek runs after the calls above have returned.
        mHsvTime.post(() -> seekAndScroll(mCurrentTime));
    }

    private void extractMusic(int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        // The helper gets the playhead and total length. A non-null result is added as music and
        // the preview data is reloaded.
        mIEditHelper.extractMusic(LiteClipActivity.this, data, getCurrentPosition(), mDuration, info -> {

            if (info != null) {

                mEditDataHandler.addMusic(info, true);
                onRefresh(false);
            }
        });
    }

    /**
     * Runs on the main thread for each message code. FRESH_DATA rebuilds the data panel and keeps
     * its selection, and REFRESH_SPEED cuts audio to the new end.
     */
    private void message(Message msg) {
        int what = msg.what;
        if (what == RELOAD) {
            hideLoading();
            onRefresh(true);
        } else if (what == FULLSCREEN) {
            mBinding.rlFuScreen.setVisibility(View.GONE);
        } else if (what == FRESH_DATA) {
            if (mLlDataGroupView.getVisibility() == View.VISIBLE) {
                TimeDataInfo<Object> info = mDataGroupView.getCurrentData();

                int selectId = 0;

                if (info != null) {

                    selectId = info.getId();
                }

                mDataGroupView.start(mEditDataHandler, null);

                mDataGroupView.setSelectId(selectId);
            }
        } else if (what == REFRESH_SPEED) {

            adjustMusicTime();
        }
    }

    /**
     * Cuts sounds that run past the new end the same way onTrimTime does, and widens the timeline
     * to that end only if a sound changed.
     */
    private void adjustMusicTime() {

        ArrayList<SoundInfo> soundInfos = mEditDataHandler.getSoundList();

        int size = soundInfos.size();

        int duration = getIndexTime(mSceneList.size() - 1)[1];

        SoundInfo soundInfo;

        boolean result = false;

        for (int i = 0; i < size; i++) {

            soundInfo = soundInfos.get(i);

            if (soundInfo.getEnd() > duration) {

                result = true;
                soundInfo.setTrimTime(soundInfo.getTrimStart(), soundInfo.getTrimStart() + Math.round((duration - soundInfo.getStart()) * soundInfo.getSpeed()));
                soundInfo.setLineTime(soundInfo.getStart(), duration);
            }
        }

        if (result) {

            setThumbWidth(duration);
        }
    }

    /**
     * needPlay true rebuilds the whole preview through loadVideo(false, …). needPlay false only
     * reloads data into the existing model through loadVideo(true, …).
     */
    @Override
    public void onRefresh(boolean needPlay) {


        onRefresh(needPlay, getCurrentPosition());
    }

    private void onRefresh(boolean needPlay, int curPos) {

        onVideoPause();

        // The position is passed in seconds.
        loadVideo(!needPlay, Utils.ms2s(curPos));

    }

    /**
     * 开始播放/暂停
     */
    private void play() {

        // Starting playback also ends any transition preview mode.
        if (isPlaying()) {

            onVideoPause();
        } else {

            onVideoStart();

            setPreview(false);
        }
    }

    /**
     * 停止播放
     */
    private void stop() {
        if (mBinding.vvpVideo == null) {
            return;
        }
        mBinding.vvpVideo.stop();
        mBinding.btnPlay.setImageResource(R.drawable.btn_edit_play);
    }

    @Override
    public boolean isPlaying() {
        return mBinding.vvpVideo.isPlaying();
    }

    @Override
    public void onVideoPause() {

        // The view model is told the state the player reports after the pause call.
        mBinding.vvpVideo.pause();
        mBinding.btnPlay.setImageResource(R.drawable.btn_edit_play);

        if (mIsFullScreen) {

            mHandler.removeMessages(FULLSCREEN);
            mBinding.btnFullPlay.setImageResource(R.drawable.btn_edit_play);
        }

        mPlayerViewModel.notifyPlayPause(isPlaying());
    }

    @Override
    public void onVideoStart() {

        // Starting within 100 ms of the end rewinds to 0 first.
        if (Math.abs(getCurrentPosition() - mDuration) < 100) {

            seekAndScroll(0);
        }

        mBinding.vvpVideo.start();

        mBinding.btnPlay.setImageResource(R.drawable.btn_edit_pause);

        if (mIsFullScreen) {

            mBinding.btnFullPlay.setImageResource(R.drawable.btn_edit_pause);
        }

        mPlayerViewModel.notifyPlayPause(isPlaying());
    }

    @Override
    public VirtualVideoView getEditor() {
        return mBinding.vvpVideo;
    }

    @Override
    public Scene getCurrentScene() {

        // Uses getCurrentIndex, so a scene tapped in the last 200 ms wins over the playhead.
        int index = getCurrentIndex();
        return mSceneList.get(index);
    }

    @Override
    public FrameLayout getContainer() {
        return mBinding.linearContainer;
    }

    /**
     * 获取当前位于第几个媒体
     *
     * @return
     */
    @Override
    public int getCurrentIndex() {
        // Reuses mIndex for 200 ms after mTime was stamped. It works out the scene from the
        // playhead again when mIndex is out of range or the cache is older, and stamps mTime
        // again.
        if (mIndex < 0 || mIndex >= mSceneList.size() || System.currentTimeMillis() - mTime > 200) {

            int index = getCurrentIndex(getCurrentPosition());
            mTime = System.currentTimeMillis();
            setIndex(index);
        }

        return mIndex;
    }

    /**
     * Walks the scenes' cumulative ends in ms, and a time exactly on a boundary belongs to the
     * earlier scene. Times past the end give the last index, and an empty list gives -1. A time of
     * 0 is replaced by the scroll progress when that is not 0. Durations of 2 s and 3 s map 2000
     * to 0, 2001 to 1 and 9000 to 1.
     */
    private int getCurrentIndex(int currentTime) {
        int size = mSceneList.size();
        int index = size;

        int time = 0;

        if (currentTime == 0 && mHsvTime.getProgress() != 0) {

            currentTime = mHsvTime.getProgress();
        }

        for (int i = 0; i < size; i++) {

            time += Utils.s2ms(mSceneList.get(i).getDuration());

            if (currentTime <= time) {

                index = i;
                break;
            }
        }

        return Math.min(index, size - 1);
    }

    private int[] getIndexTime(int index) {

        // The index is clamped, so -1 gives scene 0's times and an index that is too large gives
        // the last scene's. Durations of 2, 3 and 1.5 s give index 1 the range [2000, 5000].
        index = Math.max(0, Math.min(index, mSceneList.size() - 1));

        int total = 0;

        for (int i = 0; i < index; i++) {

            total += Utils.s2ms(mSceneList.get(i).getDuration());
        }

        int[] time = new int[2];
        time[0] = total;
        time[1] = total + Utils.s2ms(mSceneList.get(index).getDuration());

        return time;
    }

    /**
     * Back closes, in this order: an open menu fragment, committed through onSure when onBack
     * returns 0, then the level menu, then full screen, and otherwise the exit prompt.
     */
    @Override
    public void onBackPressed() {

        if (findViewById(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {

            if (mEditMenuHandler.onBack() == 0) {

                onSure(false);
            }
        } else if (findViewById(R.id.ll_menu).getVisibility() == View.VISIBLE) {

            mEditMenuHandler.onBackPressed();
        } else if (mIsFullScreen) {

            onClickFullScreen();
        } else {

            onExitAlert();
        }
    }

    /**
     * Releases the player, engine, handlers and shared caches. mHandler is emptied and set to
     * null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        if (mBinding != null) {
            mBinding.vvpVideo.cleanUp();
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }

        if (mEditMenuHandler != null) {
            mEditMenuHandler.release();
        }

        if (mEditDataHandler != null) {
            mEditDataHandler.release();
        }

        if (mDragHandler != null) {
            mDragHandler.release();
        }

        // The zoom value is kept in EditValueUtils rather than in this screen, so it is set back
        // to 1 here.
        EditValueUtils.setItemTime(1);

        if (mBinding != null && mBinding.dragMedia != null) {
            mBinding.dragMedia.recycler();
        }

        EditThreadPoolUtils.getInstance().recycler();
        ThumbNailCache.getInstance().recycler();
        ThumbNailDownUtils.getInstance().recycler();
        ThumbNailPIPDownUtils.getInstance().recycler();
        DraftManager.getInstance().onExit();

        if (mNailLine != null) {
            mNailLine.recycler();
        }

        if (mDataGroupView != null) {
            mDataGroupView.recycler();
        }

        if (mAudioView != null) {
            mAudioView.release();
        }
    }

    @Override
    protected void onPause() {
        // Pauses playback, cancels the full-screen hide timer and flushes the thumbnail cache to
        // storage.
        super.onPause();
        onVideoPause();

        mHandler.removeMessages(FULLSCREEN);
        ThumbNailCache.getInstance().flush();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Full screen shows its controls again and reapplies the system UI flags.
        if (mIsFullScreen) {

            mBinding.rlFuScreen.setVisibility(View.VISIBLE);

            mContent.setSystemUiVisibility(5894);
        }

        if (isExportVideo) {

            isExportVideo = false;
            onRefresh(true);
        }

        if (mBinding.vvpVideo != null) {
            mBinding.vvpVideo.refresh();
        }
    }

    private void hideMenuFragment() {

        // Slides the menu fragment out. The fragment is hidden only when the animation ends, and
        // mIsHideMenu blocks a second start meanwhile.
        if (($(R.id.ll_menu_fragment).getVisibility() == View.GONE) || mIsHideMenu) {
            return;
        }

        setPreview(false);

        mIsHideMenu = true;

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);

        $(R.id.ll_menu_fragment).startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {

                mEditMenuHandler.hideFragment();
                mIsHideMenu = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }
        });
    }

    @Override
    public void onEffect(ExtEffectInfo newEffectInfo, String selector, int tabType) {

    }

    @Override
    public void changeTheme() {

    }

    @Override
    public void setAsp(float asp) {

    }

    private void onExitAlert() {

        // With steps to undo the user picks save or discard. With none, the edit is discarded at
        // once.
        if (mEditDataHandler.hasStep()) {

            new PopExitMenuHelper().show(this, $(R.id.tvSave), new PopExitMenuHelper.Callback() {
                @Override
                public void save() {

                    onExitDraft();
                }

                @Override
                public void unSave() {

                    mIsExit = true;

                    onGiveUp();
                }
            });
        } else {

            onGiveUp();
        }
    }

    private void onGiveUp() {

        // Discards on a pool thread: type 1 drafts reset to their snapshot, and other drafts are
        // deleted. If the reset fails, the screen saves the draft and leaves through onExitDraft
        // instead.
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {

            boolean result = false;

            @Override
            public void onBackground() {

                ShortVideoInfoImp shortVideoInfoImp = DraftManager.getInstance().getShortVideoInfoImp();

                if (mViewModel.getShortVideoType() == 1) {

                    result = shortVideoInfoImp.reset2Snapshot();

                    if (result) {

                        DraftManager.getInstance().onExit();
                    }
                } else {

                    shortVideoInfoImp = DraftManager.getInstance().getShortVideoInfoImp();

                    mViewModel.deleteItem(shortVideoInfoImp);

                    DraftManager.getInstance().onExit();

                    result = true;
                }

            }

            @Override
            public void onEnd() {
                super.onEnd();

                if (result) {

                    LiteClipActivity.this.setResult(RESULT_CANCELED);

                    finish();
                } else {

                    onExitDraft();
                }
            }
        });
    }

    private void onExitDraft() {

        // mIsExit is set first so the draft listener's onEnd closes the screen after the save.
        mIsExit = true;

        showLoading(getString(R.string.isDrafting));

        DraftManager.getInstance().onSaveDraftAll();
    }

    @Override
    public LoadingDialog showLoading(String tip) {

        // A RuntimeException from show() is caught and printed, and the text is still updated.
        if (mLoadingDialog == null) {

            mLoadingDialog = new LoadingDialog.Builder(this).setCancelable(false).setCanceledOnTouchOutside(false).create();
        }

        if (!mLoadingDialog.isShowing()) {
            try {
                mLoadingDialog.show();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        mLoadingDialog.setProgress(tip);

        return mLoadingDialog;
    }

    @Override
    public void showLoading() {
        showLoading(getString(com.dalrivio.common.R.string.isloading));
    }

    @Override
    public void hideLoading() {

        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {

            mLoadingDialog.dismiss();
        }

        // The shared alert loading dialog is cancelled too, whether or not this one was showing.
        SysAlertDialog.cancelLoadingDialog();
    }

    @Override
    public String getTime(int time) {

        return DateTimeUtils.stringForMillisecondTime(time, true, true);
    }

    @Override
    public boolean isCanAdd(int time) {


        return true;
    }

    public void onFreshTotalTime() {

        // Reads the player's length. A length of 0 or an unchanged one does nothing. A new length
        // updates mDuration, the data handler, the timeline width and the label.
        int duration = Utils.s2ms(mBinding.vvpVideo.getDuration());

        if (duration != 0 && duration != mDuration) {

            mDuration = duration;

            mEditDataHandler.setEditingVideoDuration(duration);
            setThumbWidth(duration);

            String timeStr = getTime(Math.max(0, Math.min(getCurrentPosition(), mDuration)));
            timeStr = timeStr + "/" + getTime(mDuration);

            mBinding.tvProgress.setText(timeStr);

        }
    }
}
