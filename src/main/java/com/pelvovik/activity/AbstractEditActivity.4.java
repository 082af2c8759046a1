package com.pelvovik.activity;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.contracts.CorrectionMediaContract;
import com.pelvovik.contracts.SAFRequst;
import com.pelvovik.fragment.EditMenuFragment;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.helper.FilterKFCallback;
import com.pelvovik.handler.ClickJudgeHelper;
import com.pelvovik.handler.EditActivityHelper;
import com.pelvovik.handler.EditMenuHandler;
import com.pelvovik.handler.MediaAnimHandler;
import com.pelvovik.handler.OnMenuHandleListener;
import com.pelvovik.handler.WordMeasureImmediatelyHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.handler.edit.EditDragSceneHandler;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.handler.task.BaseTask;
import com.pelvovik.handler.task.TaskViewModel;
import com.pelvovik.listener.IEditListener;
import com.pelvovik.listener.ILevelListener;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.ISelect;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.IVideoSpeed;
import com.pelvovik.listener.OnCollageListener;
import com.pelvovik.listener.SegmentReverseCallBack;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.model.timedata.TimeDataSticker;
import com.pelvovik.ui.edit.CenterlineView;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.DataTimeLineView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.SegmentReverseHelper;
import com.pelvovik.vm.RectAdjustFragmentViewModel;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * Base editing screen. It wires the undo handler, the menu handler and the drag handlers to the
 * player, the thumbnail strip and the data group panel. mSceneList is the main track and is edited
 * in place.
 */
public abstract class AbstractEditActivity extends BaseActivity
        implements View.OnClickListener,
        IEditListener , ILoading, ITrackerListener, VideoExportListener, IVideoSpeed, ILevelListener,
        IShotFrame, FilterKFCallback, ISelect {

    private FrameLayout mLlContainer;//视频预览
    private VirtualVideoView mVirtualVideoView;//视频播放器
    private VirtualVideo mVirtualVideo;
    private ThumbHorizontalScrollView mHsvTime;

    private ThumbNailLineGroup mNailLine;
    private DataGroupView mDataGroupView;
    private EditMenuHandler mEditMenuHandler;
    private EditDataHandler mEditDataHandler;

    // 底部的菜单
    private EditMenuFragment mMenuFragment;
    //传递的需要编辑的所有片段
    private List<Scene> mSceneList;
    //拖动片段界面的view
    private CenterlineView mCenterLineView;
    private int mIndex;//当前点击的下标
    private boolean mIsPlaying;//正在播放
    private int mDuration;//总长
    private int mCurrentTime;//当前时间

    /**
     * Full height of the data group panel; its show and hide animation runs between 0 and this
     * value.
     */
    private int mHeight;
    private DataTimeLineView mDataLine;
    private EditDragHandler mDragHandler;//处理拖动
    private WordMeasureImmediatelyHandler mImmediatelyHandler;
    private EditDragSceneHandler mEditDragSceneHandler;
    private RectAdjustFragmentViewModel mRectAdjustFragmentViewModel;

    private EditDragMediaView mDragMediaView;
    private EditKeyframeHandler mKeyframeHandler;//处理关键帧
    private TextView mTvTask;//显示任务名
    private LinearLayout mLlDataGroupView;
    private ImageView mBtnTask;//关闭任务
    private ImageView mWatermarkBtn;

    private EditActivityHelper mIEditHelper;
    private ActivityResultLauncher<SAFRequst> mMorphContracts;
    private ActivityResultLauncher<CorrectionMediaContract.Param> mCorrectionContract;
    private ClickJudgeHelper mClickJudgeHelper;
    private ImageView mIvVisible;
    private RelativeLayout mRlTask;
    private TaskViewModel mTaskViewModel;
    boolean isDeluxe;// 是否豪华剪辑

    private boolean mIsBuildEnd;//是否初始化完成
    private final Handler mHandler;

    private boolean bGoneXiaoMenu;//隐藏二级菜单

    private void initHandler(){

        mLlContainer= (FrameLayout) $(R.id.linear_container);
        mLlDataGroupView= (LinearLayout) $(R.id.ll_data_group);
        mEditDataHandler = new EditDataHandler(this,
                $(R.id.btn_undo), $(R.id.btn_reduction));
        mEditDataHandler.setListener(new EditDataHandler.OnChangeDataListener() {
            @Override
            public void onChange(boolean b) {
                if (mLlDataGroupView==null||mLlDataGroupView.getVisibility()!=View.VISIBLE){
                    return;
                }
                // Only reacts while the data group panel is visible. Rebuilding the panel clears
                // its selection, so the current item's id is read first and selected again
                // afterwards; if nothing was selected, id 0 is passed.
                if (b) {
                    runOnUiThread(() -> {
                        if (mDataGroupView != null) {
                            TimeDataInfo<Object> currentData = mDataGroupView.getCurrentData();
                            int id =0;
                            if (currentData != null) {
                                id = currentData.getId();
                            }

                            mDataGroupView.start(mEditDataHandler, null);
                            mDataGroupView.setSelectId(id);
                        }
                    });
                } else {
                    // Removing before sending means only one message 28 is ever pending, however
                    // often this fires.
                    mHandler.removeMessages(28);
                    mHandler.sendEmptyMessage(28);
                }
            }

            @Override
            public boolean isMenuShow() {
                // Returns true when the menu container is GONE.
                return $(R.id.ll_menu_fragment).getVisibility()==View.GONE;
            }
            //撤销，还原
            @Override
            public void onUndoReduction(int type, boolean flag) {
                // When flag is true, the selection is cleared on the data group, data line and
                // click state, then playback pauses. Otherwise, type 1 reapplies the stored aspect
                // ratio before a refresh with true, type 2 refreshes with false, and any other
                // type only redraws the player.
                if (flag) {
                    mDataGroupView.setIndex(-1);
                    mDataLine.setIndex(-1);
                    onClickDataIndex(-1,0,-1);
                    onVideoPause();
                } else {
                    onFreshTotalTime();
                    refreshUI(false);
                    if (mLlDataGroupView .getVisibility()==View.VISIBLE)
                        mDataGroupView.start(mEditDataHandler,null);
                    if (type == 1) {
                        fixPreviewSizeImp(mEditDataHandler.getAsp());
                        onRefresh(true);
                    } else if (type == 2){
                        onRefresh(false);
                    }else {
                        mVirtualVideoView.refresh();
                    }
                    if (mEditDataHandler.getEditMode() == 6){
                        mHandler.removeMessages(34);
                        mHandler.sendEmptyMessageDelayed(34, 100);
                    }
                }
            }

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public void setAsp(float asp) {
                // Playback is paused before the data source is reloaded. The menu then gets the
                // handler's aspect value rather than the argument.
                onVideoPause();
                fixDataSourceAfterReload(asp);
                if (mMenuFragment!=null){
                    mMenuFragment.setAsp(mEditDataHandler.getAsp());
                }
            }

            @Override
            public VirtualVideoView getEditor() {
                return mVirtualVideoView;
            }

            @Override
            public VirtualVideo getEditorVideo() {
                return mVirtualVideo;
            }

            //返回view
            @Override
            public FrameLayout getContainer() {
                return mLlContainer;
            }

            @Override
            public void onRefresh(boolean flag) {
                AbstractEditActivity.this.onRefresh(flag);
            }

            @Override
            public void onSeekTo(int time, boolean flag) {
                AbstractEditActivity.this.onSeekTo(time,flag);
            }

            @Override
            public void onFreshCover() {
                if(mNailLine !=null) {
                    mHandler.removeMessages(29);
                    mHandler.sendEmptyMessage(29);
                }
            }

            @Override
            public void updateDate(TimeDataInfo info, int index) {
                // Nothing happens while the panel is hidden. A null info or a negative index only
                // triggers a redraw.
                if (mLlDataGroupView.getVisibility()==View.VISIBLE) {
                    if (info != null && index >= 0) {
                        mDataGroupView.setDataItem(info, index);
                    } else {
                        mDataGroupView.invalidate();
                    }
                }
            }

            @Override
            public void pipInvalidate() {
                // Wrapped in runOnUiThread so the redraw is safe from any calling thread.
                if (mDataGroupView != null && mEditDataHandler.getEditMode() == 5) {
                    runOnUiThread(() -> mDataGroupView.invalidate());
                }
            }

            @Override
            public int getCurrentTime() {
                return getCurrentPosition();
            }

            @Override
            public void onSelectData(int id) {
                AbstractEditActivity.this.onSelectData(id);
            }

            @Override
            public void setSceneList(ArrayList<Scene> undoList) {
                boolean lockSize = mDragMediaView.isLockSize();
                boolean lockAngle = mDragMediaView.isLockAngle();
                // Undo must not bring back a size or angle the user has locked. When the restored
                // list has the same number of scenes, the current locked rect or angle is copied
                // onto each restored scene. The ExtSceneParam first records the restored scene's
                // own values, then is overwritten with the current ones for whatever is locked.
                if ((mSceneList.size() == undoList.size()) && (lockSize || lockAngle)) {
                    for (int i = 0; i < undoList.size(); i++) {
                        Scene undo = undoList.get(i);
                        MediaObject undoMediaObject = (MediaObject) undo.getAllMedia().get(0);
                        MediaObject listMediaObject = (MediaObject) mSceneList.get(i).getAllMedia().get(0);
                        if (undoMediaObject != null && listMediaObject != null) {
                            // Scenes are paired by index. The first pair whose media paths differ
                            // stops the copying, so that scene and every later one keep the values
                            // from the undo list. A pair with a null media is skipped.
                            if (undoMediaObject.getMediaPath().equals(listMediaObject.getMediaPath())) {
                                ExtSceneParam param;
                                if (undo.getTag() instanceof ExtSceneParam) {
                                    param = (ExtSceneParam) undo.getTag();
                                } else {
                                    param = new ExtSceneParam();
                                    undo.setTag(param);
                                }
                                param.setAngle(undoMediaObject.getShowAngle());
                                param.setMediaShowRectF(undoMediaObject.getShowRectF());
                                if (lockSize) {
                                    undoMediaObject.setShowRectF(listMediaObject.getShowRectF());
                                    if (undoMediaObject.getAnimGroupList()!=null&&undoMediaObject.getAnimGroupList().size()>0){
                                        mEditDragSceneHandler.fixAnimPointF(undoMediaObject.getAngle(),listMediaObject.getShowRectF());
                                    }else {
                                        undoMediaObject.setShowRectF(listMediaObject.getShowRectF());
                                    }
                                    undoMediaObject.refresh();
                                    param.setMediaShowRectF(listMediaObject.getShowRectF());
                                }
                                if (lockAngle) {
                                    undoMediaObject.setShowAngle(listMediaObject.getShowAngle());
                                    param.setAngle(listMediaObject.getShowAngle());
                                    MediaObject background = undo.getBackground();
                                    if (param.getBgBlur() != -1 && background != null) {
                                        background.setShowAngle(Utils.getBGShowAngle(listMediaObject.getShowAngle()));
                                    }
                                }

                            } else {
                                break;
                            }
                        }
                    }
                }
                // The list is cleared and refilled rather than replaced, so every holder of
                // mSceneList sees the restored scenes.
                mSceneList.clear();
                mSceneList.addAll(undoList);
                dragMedia(mEditDataHandler.getEditMode() == 1);
                if (mEditDataHandler.getEditMode() == 1) {
                    resetHome();
                }
                mNailLine .undoReduction(undoList);
                mNailLine .refreshView();
                notifyPosition(getCurrentPosition());
                // Any pending message 34 is removed before a new one is queued, so quick repeated
                // undos run it only once, 100 ms after the last request.
                mHandler.removeMessages(34);
                mHandler.sendEmptyMessageDelayed(34, 100);
            }
        });
        mEditMenuHandler.init(mRectAdjustFragmentViewModel, mEditDataHandler,
                new OnMenuHandleListener() {
                    @Override
                    public void onSplit() {
                        onClickSplit();
                    }

                    @Override
                    public void onDelete() {
                        onClickDelete();
                    }

                    @Override
                    public void onMute() {
                        int mode = mEditDataHandler.getEditMode();
                        if (mode == 1){
                            if (mIndex < 0 || mIndex >= mSceneList.size()) {
                                return;
                            }
                            // The undo step is saved before the volume changes, so undo brings
                            // back the old level.
                            onSaveStep(getString(R.string.prompt_adjust_volume), 1);
                            Scene sceneObject = mSceneList.get(mIndex);
                            MediaObject videoObject = (MediaObject) sceneObject.getAllMedia().get(0);
                            // A missing VideoOb is created from the media path, so there is always
                            // somewhere to keep the level from before muting.
                            VideoOb videoOb = (VideoOb) videoObject.getTag();
                            if (videoOb == null) {
                                videoOb = VideoOb.createVideoOb(videoObject.getMediaPath());
                                videoObject.setTag(videoOb);
                            }
                            // This toggles the sound. A positive mix factor is muted to 0, and the
                            // previous level stays in the VideoOb. Unmuting restores that stored
                            // level, and a stored 0 is raised to 100 so unmuting is always
                            // audible. Note that the menu is told 100 in every unmute case.
                            if (videoObject.getMixFactor() > 0) {
                                videoObject.setMixFactor(0);
                                //需要更改界面
                                mEditDataHandler.setFactor(0);
                            } else {
                                if (videoOb.getMixFactor() == 0) {
                                    videoOb.setMixFactor(100);
                                }
                                videoObject.setMixFactor(videoOb.getMixFactor());
                                //需要更改界面
                                mEditDataHandler.setFactor(100);
                                mEditDataHandler.setMute(false);
                            }
                            onOriginalMixFactor();
                            onSaveDraft(1);
                        }else if(mode == 5){
                            //画中画静音
                            TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                            if (info == null) {
                                return;
                            }
                            CollageInfo collage = mEditDataHandler.getCollageInfo(info.getIndex());
                            if (collage != null) {
                                MediaObject mediaObject = collage.getMediaObject();
                                VideoOb videoOb = (VideoOb) mediaObject.getTag();
                                if (videoOb == null) {
                                    videoOb = VideoOb.createVideoOb(mediaObject.getMediaPath());
                                    mediaObject.setTag(videoOb);
                                }
                                // Same toggle for the selected collage, but with no default of
                                // 100, so a stored level of 0 unmutes to silence.
                                if (mediaObject.getMixFactor() > 0) {
                                    mediaObject.setMixFactor(0);
                                } else {
                                    mediaObject.setMixFactor(videoOb.getMixFactor());
                                }
                            }
                            // Playback is restarted while playing so the new mix factor is heard
                            // at once.
                            if (mIsPlaying){
                                onVideoStart();
                            }
                            onSaveDraft(1);
                        }
                        // The menu fragment may not be cached yet, so it is fetched from the menu
                        // handler before its volume display is updated.
                        if (mMenuFragment == null) {
                            mMenuFragment = mEditMenuHandler.getMenuFragment();
                        }
                        if (mMenuFragment != null) {
                            mMenuFragment.setVolume();
                        }

                    }

                    @Override
                    public void onRotate() {
                        if (mIndex >= 0 && mIndex < mSceneList.size()) {
                            mEditDataHandler.onSaveMediaStep(getString(R.string.edit_menu_rotate));
                            Scene sceneObject = mSceneList.get(mIndex);
                            MediaObject mediaObject = (MediaObject) sceneObject.getAllMedia().get(0);
                            // Each tap adds 90 degrees; the value is not wrapped, so repeated taps
                            // keep growing, for example 0, 90, 180, 270, 360.
                            mediaObject.setShowAngle(mediaObject.getShowAngle() + 90);//变为顺时针
                            mediaObject.refresh();
                            // The drag overlay uses the opposite sign for angles, so the negated
                            // value is passed.
                            mDragMediaView.setAngle(-mediaObject.getShowAngle());
                            ExtSceneParam param;
                            if (sceneObject.getTag() instanceof ExtSceneParam) {
                                param = (ExtSceneParam) sceneObject.getTag();
                                MediaObject background = sceneObject.getBackground();
                                // The background is turned only when it has a blur setting (not
                                // -1) and exists. updateScene pushes that change into the
                                // VirtualVideo.
                                if (param.getBgBlur() != -1 && background != null) {
                                    background.setShowAngle(Utils.getBGShowAngle(mediaObject.getShowAngle()));
                                    mVirtualVideo.updateScene(sceneObject);
                                }
                            } else {
                                // Any tag that is not an ExtSceneParam is replaced by a fresh one,
                                // so the new angle is always recorded.
                                param = new ExtSceneParam();
                                sceneObject.setTag(param);
                            }
                            param.setAngle(mediaObject.getShowAngle());
                            //添加关键帧
                            addMediaKeyframe(true, false);
                            onSaveDraft(1);
                            dragMedia(true);
                        }
                    }


                    // True when the shown angle, taken modulo 360, is within 45 degrees of 90 or
                    // of 270, so the media lies sideways on screen. The second test compares
                    // against 270, since t - 360 + 90 equals t - 270. Examples: 100 gives |100 -
                    // 90| = 10, so true; 260 gives 170 on the first test and 10 on the second, so
                    // true; 0 or 180 fail both tests, so false; 135 is exactly 45 away and still
                    // counts as true.
                    private boolean isLand(MediaObject mediaObject) {
                        int t = mediaObject.getShowAngle() % 360;
                        int h = Math.abs(t - 90);
                        if (h > 45) {
                            h = Math.abs(t - 360 + 90);//钝角特判
                            if (h > 45) {
                                return false;
                            }
                        }
                        return true;
                    }

                    @Override
                    public void onMirror(boolean horizontal) {
                        TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                        if (horizontal && (Object) info instanceof TimeDataSticker) {
                            mEditDataHandler.onSaveStep(getString(R.string.edit_menu_mirror), 31);
                            TimeDataSticker dataSticker = (TimeDataSticker) (Object) info;
                            StickerInfo stickerInfo = dataSticker.getData();
                            if (stickerInfo.getFlipType() != FlipType.FLIP_TYPE_HORIZONTAL) {
                                stickerInfo.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
                            } else {
                                stickerInfo.setFlipType(FlipType.FLIP_TYPE_NONE);
                            }

                            dataSticker.apply(false);
                        } else {
                            if (mIndex >= 0 && mIndex < mSceneList.size()) {
                                mEditDataHandler.onSaveMediaStep(getString(horizontal ? R.string.mirror_hor : R.string.mirror_ver));
                                Scene sceneObject = mSceneList.get(mIndex);
                                MediaObject mediaObject = (MediaObject) sceneObject.getAllMedia().get(0);
                                // A sideways media's own horizontal axis runs vertically on
                                // screen, so the requested axis is swapped to keep the flip
                                // matching what the user sees.
                                if (isLand(mediaObject)) {
                                    horizontal = !horizontal;
                                }
                                mIEditHelper.applyMirror(horizontal, mediaObject);
                                if (sceneObject.getTag() instanceof ExtSceneParam) {
                                    ExtSceneParam param = (ExtSceneParam) sceneObject.getTag();
                                    MediaObject background = sceneObject.getBackground();
                                    // A blurred background copies the foreground flip so the two
                                    // stay aligned.
                                    if (param.getBgBlur() != -1 && background != null) {
                                        background.setFlipType(mediaObject.getFlipType());
                                        mVirtualVideo.updateScene(sceneObject);
                                    }
                                }
                                mediaObject.refresh();
                                onSaveDraft(1);
                            }
                        }
                    }

                    @Override
                    public void onCrop() {
                        // Crop is refused while the size is locked. Otherwise the editor gets the
                        // playhead offset into the current scene, in seconds. For example,
                        // playhead 7500 ms with the scene starting at 5000 ms gives 2.5.
                        if (mDragMediaView.isLockSize()) {
                            onToast(getString(R.string.locking_size_prompt));
                        } else {
                            Scene scene = getCurrentScene();
                            CropRotateMirrorActivity.onCropEdit(AbstractEditActivity.this, scene,
                                    Utils.ms2s(getCurrentPosition() - getIndexTime(mIndex)[0])
                                    , mDragMediaView.isLockAngle(), 606);
                        }
                    }

                    @Override
                    public void onCorrection() {
                        if (mDragMediaView.isLockSize()) {
                            onToast(getString(R.string.locking_size_prompt));
                        } else {
                            Scene scene = getCurrentScene();
                            mCorrectionContract.launch(new CorrectionMediaContract.Param(scene));
                        }
                    }

                    @Override
                    public void onReplace() {
                        MediaObject mediaObject = (MediaObject) getCurrentScene().getAllMedia().get(0);
                        if (mediaObject == null) {
                            return;
                        }
                        boolean isVideo = mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE;
                        if (isVideo) {
                            // A video replacement is given the current clip's duration in
                            // milliseconds. An image replacement has no length limit passed.
                            SelectMediaActivity.replaceMedia(AbstractEditActivity.this, 0, false,
                                    Utils.s2ms(mediaObject.getDuration()), 607, true);
                        } else {
                            SelectMediaActivity.replaceMedia(AbstractEditActivity.this, 0, false,
                                    607, true);
                        }
                    }

                    @Override
                    public void onCopy() {
                        onClickCopy();
                    }

                    @Override
                    public void onUpsideDown() {
                         spindleUpsideDown();
                    }

                    @Override
                    public float getNextDuration() {
                        // Returns -1 when the current scene is the last one, or when the index is
                        // past the end.
                        if (mIndex >= mSceneList.size() - 1) return -1;
                        Scene scene = mSceneList.get(mIndex + 1);
                        return scene.getDuration();
                    }

                    @Override
                    public Object getCurrent() {
                        return getCurrent(true);
                    }

                    @Override
                    public Object getCurrent(boolean seek) {
                        return getCurrentTrack(seek);
                    }

                    @Override
                    public Object getCurrentTimeData() {
                        TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                        if (info == null) {
                            return null;
                        }
                        int time = getCurrentPosition();
                        // A playhead outside the selected item is moved 50 ms inside its range, so
                        // the preview shows the item. For example, with an item from 2000 to 5000
                        // ms, a playhead at 1000 seeks to 2050 and one at 6000 seeks to 4950.
                        if (time<info.getTimelineStart()){
                            seekAndScroll(info.getTimelineStart()+50);
                        }else if (time>info.getTimelineEnd()){
                            seekAndScroll(info.getTimelineEnd()-50);
                        }
                        // Items of type 9 or 999 first save their pending drag state.
                        if (info.getType() == 9
                            || info.getType() == 999) {
                            mDragHandler.onSave();
                        }
                        return mDataGroupView.getCurrentData();
                    }

                    @Override
                    public boolean isCanAdd() {
                        int item = getCurrentPosition();
                        return AbstractEditActivity.this.isCanAdd(item);
                    }

                    @Override
                    public void hideDrag() {
                        dragMedia(false);
                    }

                    @Override
                    public void setPopupHide() {
                    }

                    @Override
                    public void onReset() {
                        if (mDataGroupView.getIndex() != -1) {
                            mDataGroupView.setSelectId(-1,false);
                        }
                        keyframeStatue(true);
                    }

                    @Override
                    public void onFourToThree() {

                    }

                    @Override
                    public void onThreeToTwo() {
                        if (!isDeluxe){
                            onHideDataGroupView(true);
                            mCenterLineView.setMode(false);
                        }
                        mDragMediaView.setMorphEnabled(false);
                        Scene scene = getCurrentScene();
                        MediaObject mediaObject = (MediaObject) scene.getAllMedia().get(0);
                        Object tag = mediaObject.getTag();
                        if (tag instanceof  VideoOb ){
                            mDragMediaView.setImportMorph(((VideoOb)tag).isImportMorph());
                        }
                        // In both branches the selection, keyframe state and second-level menu are
                        // reset. The special-mark branch also leaves drag mode and restores the
                        // original edit mode; the other branch does this only when the mode is not
                        // 1.
                        if (mMenuFragment.isSpecialMark()) {
                            dragMedia(false);
                            mEditDataHandler.setEditMode(mMenuFragment.resetOriginal());
                            keyframeStatue(false);
                            mDataGroupView.setIndex(-1);
                            mNailLine.setIndex(-1);
                            mDataLine.setIndex(-1);
                            bGoneXiaoMenu = false;
                            onXiaoGone();
                        } else {
                            if (mEditDataHandler.getEditMode() != 1) {
                                keyframeStatue(false);
                                mDataGroupView.setIndex(-1);
                                mNailLine.setIndex(-1);
                                mDataLine.setIndex(-1);
                                bGoneXiaoMenu = false;
                                onXiaoGone();
                            }
                        }
                    }

                    @Override
                    public void onBack() {
                        if (SdkEntry.getSdkService().getUIConfig().isScreenRecording()) {
                            if (!SdkEntry.getSdkService().getUIConfig().isMember()) {
                                mWatermarkBtn.setVisibility(View.VISIBLE);
                            }
                        }
                        resetHome();
                    }

                    @Override
                    public void onProportionChanged(float asp) {
                        onVideoPause();
                        // An unchanged aspect ratio returns after pausing, without saving an undo
                        // step.
                        if (asp == mEditDataHandler.getAsp()) {
                            return;
                        }
                        onSaveStep(getString(R.string.prompt_adjust), 2);
                        fixDataSourceAfterReload(asp);
                    }

                    @Override
                    public void onEditMode() {
                        // The data group strip is sized to 30% of LINE_HEIGHT in this mode.
                        setEditModeUI((int)(EditValueUtils.LINE_HEIGHT * 0.3f), 1);
                    }

                    @Override
                    public CollageInfo getCurrentCollage() {
                        TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                        if (info == null) return null;
                        return mEditDataHandler.getCollageInfo(info.getIndex());
                    }

                    @Override
                    public void onSwitch(boolean b) {
                        if (b){
                            //切换至主轨道操作
                            TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                            if (info == null) return;
                            onSaveStep(getString(R.string.prompt_switch_spindle), 38);
                            CollageInfo collageInfo = mEditDataHandler.getCollageInfo(info.getIndex());
                            if (mMenuFragment != null) {
                                mMenuFragment.onClickMenu(4);
                            }
                            mEditDataHandler.deleteCollage(collageInfo, false);
                            mEditMenuHandler.onDeletePIP();
                            //找到主轨上最接近时间的片段
                            int currentIndex = getCurrentIndex();
                            // With an ending present, the ending must stay last. An index at or
                            // past the final slot is clamped to size - 1, so the new scene goes in
                            // just before the ending.
                            if (mEditDataHandler.getEnding() != null && currentIndex >= mSceneList.size() - 1) {
                                currentIndex = mSceneList.size() - 1;
                            }
                            int[] indexTime = getIndexTime(currentIndex);
                            int currentPosition = getCurrentPosition();
                            int start = indexTime[0];
                            int end = indexTime[1];
                            // When this check passes, the scene is inserted after the current one,
                            // and its insertion time becomes the current scene's end.
                            if ((currentPosition - start) >= ((start + end) / 2)) {
                                currentIndex = currentIndex + 1;
                                start = end;
                            }
                            // mDuration is read before the insert, so addOffsetTime receives the
                            // total length from before the new scene was added.
                            int duration = mDuration;
                            ArrayList<Scene> arrayList = new ArrayList<>();
                            MediaObject mediaObject = collageInfo.getMediaObject().copy();
                            // A hidden collage keeps a stored visible alpha of 1 in its VideoOb,
                            // while the media itself is set to alpha 0. This keeps it hidden on
                            // the main track.
                            if (!collageInfo.isVisible()) {
                                mediaObject.setAlpha(1);
                                VideoOb videoOb = (VideoOb) mediaObject.getTag();
                                if (videoOb == null) {
                                    videoOb = VideoOb.createVideoOb(mediaObject.getMediaPath());
                                    mediaObject.setTag(videoOb);
                                }
                                videoOb.setVisible(false);
                                videoOb.setAlpha(mediaObject.getAlpha());
                                mediaObject.setAlpha(0);
                            }
                            // The collage timeline range is cleared before the media is placed in
                            // its new scene.
                            mediaObject.setTimelineRange(0, 0);
                            Scene scene = VirtualVideo.createScene();
                            scene.addMedia(mediaObject);
                            fixScene(scene);
                            arrayList.add(scene);
                            int sceneLength = Utils.s2ms(scene.getDuration());
                            mSceneList.add(currentIndex, scene);
                            VideoOb videoOb = (VideoOb) mediaObject.getTag();
                            if (videoOb != null) {
                                mIEditHelper.addVideoObToMedia((MediaObject) scene.getAllMedia().get(0), videoOb.isExtPic, videoOb.getExtpic());
                            } else {
                                mIEditHelper.addVideoObToMedia((MediaObject) scene.getAllMedia().get(0), 0, null);
                            }
                            mNailLine.addSceneList(arrayList, currentIndex);
                            mCurrentTime = getIndexTime(currentIndex)[0];
                            mNailLine.startLoadPicture(1);
                            // Every other time-based item from start onward is pushed back by the
                            // new scene's length in milliseconds.
                            mEditDataHandler.addOffsetTime(start, duration, sceneLength);
                            // The seek is posted to run after the thumbnail strip has laid out the
                            // inserted scene.
                            mHsvTime.post(() -> {
                                seekAndScroll(mCurrentTime);
                            });
                        } else {
                            setIndex(mNailLine.getIndex());
                            if (isIndex()) return;
                            onSaveStep(getString(R.string.prompt_switch_pip), 39);
                            // At least two real scenes must remain besides the ending. For
                            // example, two scenes plus an ending is allowed; one scene plus an
                            // ending is refused.
                            boolean b1 = (mSceneList.size() > 1 && mEditDataHandler.getEnding() == null) ||
                                    (mEditDataHandler.getEnding() != null && mSceneList.size() > 2);
                            if (!b1) {
                                onToast(getString(R.string.error_switch));
                                return;
                            }
                            int[] indexTime = getIndexTime(mIndex);
                            // Time-based data after the removed scene is shifted back by its
                            // length. For example, a scene from 3000 to 5000 ms gives an offset of
                            // -2000.
                            mEditDataHandler.offsetTime(indexTime[0], indexTime[1], 0, indexTime[1], mDuration, indexTime[0] - indexTime[1]);
                            Scene remove = mSceneList.remove(mIndex);
                            mNailLine.delete(mIndex);
                            resetHome();
                            // After removal, the seek goes to the end of the scene before, or to 0
                            // when the first scene was removed.
                            int seekTime = 0;
                            if (mIndex > 0) {
                                seekTime = getIndexTime(mIndex - 1)[1];
                            }
                            seekAndScroll(seekTime);
                            CollageInfo bean;
                            MediaObject pipObject = (MediaObject) remove.getAllMedia().get(0);
                            pipObject = pipObject.copy();
                            // The collage copy keeps the removed scene's old timeline span,
                            // converted from milliseconds to seconds.
                            pipObject.setTimelineRange(Utils.ms2s(indexTime[0]), Utils.ms2s(indexTime[1]));
                            bean = new CollageInfo(pipObject, null);
                            bean.setAddTextOriginalImageUrl(pipObject.getMediaPath());
                            // A main-track media with alpha 0 was hidden. The collage is marked
                            // invisible with a stored alpha of 1, and its media is set back to 0.
                            if (((MediaObject) remove.getAllMedia().get(0)).getAlpha() == 0) {
                                pipObject.setAlpha(1);
                                bean.setVisible(false);
                                bean.setAlpha(pipObject.getAlpha());
                                pipObject.setAlpha(0);//设置画中画不可见
                            }
                            mEditDataHandler.addCollage(bean, false);
                        }
                        refreshUI(false);
                        onRefresh(true);
                        onSaveDraft(1);
                    }
                    @Override
                    public DataGroupView getDataView() {
                        return mDataGroupView;
                    }

                    @Override
                    public void showAutomaticSplit() {
                    }

                    @Override
                    public void onKeyframe(boolean flag) {
                        keyframeStatue(flag);
                        if (mEditDataHandler.getEditMode() == 5){
                            TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                            if (info != null) {
                                CollageInfo collageInfo = mEditDataHandler.getCollageInfo(info.getIndex());
                                // This assumes a collage exists for the selected index.
                                if (collageInfo.isVisible()) {
                                    mIvVisible.setImageResource(R.drawable.ic_visible_n);
                                }else {
                                    mIvVisible.setImageResource(R.drawable.ic_visible_p);
                                }
                            }
                        }
                    }

                    @Override
                    public void changeFragment() {
                        if (mEditDataHandler.getEditMode()!=6){
                            controlBtnStatue(false);
                        }
                    }

                    @Override
                    public EditDragHandler getDragHandle() {
                        return mDragHandler;
                    }

                    @Override
                    public void onSegmentPerson() {
                        onSaveStep(getString(R.string.edit_menu_segment_person), 1);
                        AnalyzerManager.getInstance().keyingSegment(AbstractEditActivity.this, (MediaObject) getCurrentScene().getAllMedia().get(0));
                    }

                    @Override
                    public void onSegmentReverse(SegmentReverseCallBack callBack) {
                        onSaveStep(getString(R.string.edit_menu_segment_reverse), 1);
                        MediaObject mediaObject = (MediaObject) getCurrentScene().getAllMedia().get(0);
                        SegmentReverseHelper.reverse(mediaObject,AbstractEditActivity.this,AbstractEditActivity.this,
                                aBoolean->{
                                    if (aBoolean){
                                        callBack.onResult(mediaObject);
                                    }
                                });
                    }

                    @Override
                    public void onRole() {
                        TimeDataInfo<Object> data = mDataGroupView.getCurrentData();
                        if (data != null) {
                            // Only after the build has finished, a caption is attached to the
                            // main-track scene that contains its start time.
                            if (mIsBuildEnd) {
                                if (data.getType() == 3002) {//字幕
                                    WordInfoExt wordInfoExt = (WordInfoExt) data.getData();
                                    int sceneTime = Utils.s2ms(wordInfoExt.getCaption().getStartTimeline());
                                    int index=getCurrentIndex(sceneTime);
                                    Scene scene = mSceneList.get(index);
                                    wordInfoExt.setApplyScene(scene, false);
                                    onRefresh(true);
                                } else if (data.getType() == 3001) {//花字
                                    WordTemplateInfo wordTemplateInfo = (WordTemplateInfo) data.getData();
                                    int sceneTime = Utils.s2ms(wordTemplateInfo.getCaption().getStartTimeline());
                                    int index=getCurrentIndex(sceneTime);
                                    Scene scene = mSceneList.get(index);
                                    wordTemplateInfo.setApplyScene(scene, false);
                                    onRefresh(true);
                                }
                            }
                        }
                    }

                    @Override
                    public void onMorph(int status) {
                        // Status 0 opens a picker for text files to import. Status 1 toggles
                        // morphing on the current media. Status 2 only turns the morph handles
                        // off.
                        if (status == 0) {// import
                            mMorphContracts.launch(new SAFRequst(new String[]{"text/*"},false));
                        } else if (status == 1) {
                            mEditDataHandler.onSaveStep(getString(R.string.edit_menu_morph), 1);
                            MediaObject mediaObject = (MediaObject) getCurrentScene().getAllMedia().get(0);
                            VideoOb videoOb = (VideoOb) mediaObject.getTag();
                            if (videoOb == null) {
                                videoOb = new VideoOb(mediaObject.getTrimStart(),
                                        mediaObject.getTrimEnd(),
                                        mediaObject.getTrimStart(),
                                        mediaObject.getTrimEnd(),
                                        mediaObject.getTrimStart(),
                                        mediaObject.getTrimEnd(),
                                        0,
                                        null, 1);
                                mediaObject.setTag(videoOb);
                            }
                            boolean isMorph = videoOb.isImportMorph();
                            videoOb.setImportMorph(false);
                            mDragMediaView.setImportMorph(false);
                            // Turning morph off clears the animation list and the four corner
                            // points, then reapplies the show rect so the media is drawn by its
                            // rectangle again.
                            if (isMorph){
                                mediaObject.setAnimationList_2(null);
                                mediaObject.setShowPointFs(null,null,null, null);
                                mediaObject.setShowRectF(mediaObject.getShowRectF());
                                mDragMediaView.setMorphEnabled(false);
                            }else {
                                mDragMediaView.setMorphEnabled(true);
                                // Turning morph on drops any rectangle-based animation list.
                                // Corner points then come from the existing ones when present, or
                                // from the show rect. An empty rect is first computed from the
                                // container size. The order is top-left, top-right, bottom-left,
                                // bottom-right.
                                if (mediaObject.isShowByRectF()) {
                                    mediaObject.setAnimationList_2(null);
                                }
                                if (mediaObject.getLb() == null) {
                                    RectF showRectF = mediaObject.getShowRectF();
                                    if (showRectF.isEmpty()) {
                                        showRectF.set(MediaAnimHandler.getShowRectF(mediaObject, mLlContainer.getWidth(), mLlContainer.getHeight()));
                                    }
                                    mediaObject.setShowPointFs(new PointF(showRectF.left, showRectF.top),
                                            new PointF(showRectF.right, showRectF.top),
                                            new PointF(showRectF.left, showRectF.bottom),
                                            new PointF(showRectF.right, showRectF.bottom));
                                } else {
                                    mediaObject.setShowPointFs(mediaObject.getLt(), mediaObject.getRt(), mediaObject.getLb(), mediaObject.getRb());
                                }
                            }
                            mediaObject.refresh();
                            getEditor().refresh();
                            mNailLine.refresh();
                            mMenuFragment.morph(false);
                            dragMedia(true);
                        } else if (status ==2){
                            mDragMediaView.setMorphEnabled(false);
                        }
                    }

                    @Override
                    public void audioSeparate() {
                        onClickAudioSeparate();
                    }

                    @Override
                    public void offsetTime(float s) {
                    }

                    @Override
                    public void onPIPCrop(Scene scene, boolean lockAngle, int mode) {
                    }

                }, new OnCollageListener() {
                    @Override
                    public void onCanvasStyle() {

                    }

                    @Override
                    public void onAddWatermark() {
                    }

                    @Override
                    public void onExtractMusic() {
                    }

                    @Override
                    public void setPipAlbumVisibility() {
                    }
                });
        ((EditDragMediaView) $(R.id.drag_pip)).setDrawButton(false);
        mKeyframeHandler = new EditKeyframeHandler(this);
        mDragHandler = new EditDragHandler(this, this,
                $(R.id.ll_input),false);
        mDragHandler.setRectAdjustFragmentViewModel(mRectAdjustFragmentViewModel);
        // Once text measuring finishes, and only after the build has finished, loading is hidden
        // and playback starts from 0.
        mImmediatelyHandler = new WordMeasureImmediatelyHandler(() -> {
            if (mIsBuildEnd) {
                hideLoading();
                seekAndScroll(0);
                onVideoStart();
            }
        });
        mClickJudgeHelper.init(this,this,mEditDataHandler,mDragHandler);
    }

    //初始化任务view
    private void initTask(){
        mRlTask = (RelativeLayout) $(R.id.rlTask);
        mTvTask = (TextView) $(R.id.taskName);
        mBtnTask = (ImageView) $(R.id.taskClose);
        mBtnTask.setOnClickListener(v -> {
            // Closing cancels only the most recent task, hides the bar and resets the AI identify
            // state to 0.
            BaseTask task = mTaskViewModel.getLastTask();
            if (task != null) {
                task.cancelTask();
            }
            mRlTask.setVisibility(View.GONE);
            if (mEditDataHandler != null) {
                mEditDataHandler.setShowAIIdentify(0);
            }
            if (mMenuFragment!=null){
                mMenuFragment.fixAITextState();
            }
            if (mEditMenuHandler != null) {
                mEditMenuHandler.cancelTask();
            }
        });
        mTaskViewModel = new ViewModelProvider(this).get(TaskViewModel.class);
        mTaskViewModel.getTaskLiveData().observe(this, taskInfoLiveData -> {
            BaseTask task = mTaskViewModel.getLastTask();
            if (task == null) {
                mRlTask.setVisibility(View.GONE);
            }else {
                mRlTask.setVisibility(View.VISIBLE);
                mTvTask.setText(task.getName());
                // The loading indicator is shown only for the speech-recognition task, matched by
                // its display name. The close button is shown only for cancellable tasks.
                $(R.id.taskLoading).setVisibility(task.getName().equals(getString(R.string.vemultitrack_asr_ing))?View.VISIBLE:View.GONE);
                mBtnTask.setVisibility(task.isCancel()?View.VISIBLE:View.GONE);
            }
        });
    }

    private void onHideDataGroupView(boolean hide) {
        // Showing while already at full height only reapplies the height. Hiding while already at
        // 0 does nothing.
        if (!hide && mLlDataGroupView.getLayoutParams().height == mHeight) {
            mLlDataGroupView.getLayoutParams().height = mHeight;
            mLlDataGroupView.requestLayout();
            return;
        }
        if (hide && mLlDataGroupView.getLayoutParams().height == 0) {
            return;
        }

        // Otherwise the height animates over 200 ms, between 0 and mHeight in the requested
        // direction. A show always starts from 0.
        ValueAnimator valueAnimator;
        if (hide) {
            valueAnimator = ValueAnimator.ofInt(mHeight, 0);
        } else {
            valueAnimator = ValueAnimator.ofInt(0, mHeight);
        }
        valueAnimator.addUpdateListener(animation -> {
            mLlDataGroupView.getLayoutParams().height = (int) animation.getAnimatedValue();
            mLlDataGroupView.requestLayout();
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }
}
