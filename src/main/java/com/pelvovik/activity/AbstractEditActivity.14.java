package com.pelvovik.activity;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.EditMenuFragment;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.helper.FilterKFCallback;
import com.pelvovik.handler.EditActivityHelper;
import com.pelvovik.handler.EditMenuHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.handler.edit.EditDragSceneHandler;
import com.pelvovik.listener.IEditListener;
import com.pelvovik.listener.ILevelListener;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.ISelect;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.IVideoSpeed;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.edit.AudioView;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.DataTimeLineView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.GlideCacheUtil;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.face.FaceHandler;
import com.pelvovik.vm.PlayerViewModel;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑Activity
 */
public abstract class AbstractEditActivity extends BaseActivity implements
        View.OnClickListener, IEditListener, ILoading, ITrackerListener, VideoExportListener, IVideoSpeed,

        ILevelListener, IShotFrame, FilterKFCallback, ISelect {
    boolean isDeluxe;
    //已更新的结束时间
    private int mDuration;

    private VirtualVideoView mVirtualVideoView;//播放器
    private VirtualVideo mVirtualVideo;
    private List<Scene> mSceneList;//场景列表
    //播放相关
    private ImageView mBtnPlay, mBtnFullPlay, mBtnKeyFrame;//播放按钮
    private TextView mTvProgress;//进度时间
    private boolean mIsFullScreen;//是否全屏

    //缩略图相关变量
    private ThumbHorizontalScrollView mHsvTime;//缩略图的scrollView
    private ThumbNailLineGroup mNailLine;//缩略图

    private DataGroupView mDataGroupView;//轨道组
    private DataTimeLineView mDataLine;
    private AudioView mAudioView;

    //拖动东道的view
    private EditDragMediaView mDragMediaView;//拖动控件
    private boolean mIsVideoComplete;//视频是否播放结束
    private EditMenuFragment mMenuFragment;//menu
    private boolean mIsPlaying;
    private EffectInfo mFreezeInfo;//定格特效

    private EditMenuHandler mEditMenuHandler;//按钮处理
    private EditDragHandler mDragHandler;
    private EditDragSceneHandler mEditDragSceneHandler;
    private EditDataHandler mEditDataHandler;

    private EditActivityHelper mIEditHelper;//帮助类
    private int mIndex;//缓存当前第几个场景
    private long mTime;//当前时间，为了减少scene循环次数

    private int mTranslateIndex;//编辑转场的index
    private PlayerViewModel mPlayerViewModel;
    private FrameLayout mLlContainer;
    private ImageView mImageCv;
    private ImageView mWatermarkBtn;//水印

    private int mLastMode;
    private boolean mIsPreview;
    private int mPreviewDuration;
    private int mCurrentTime;
    private final Handler mHandler;
    private boolean mIsBackStart;
    private boolean mEnabledHsvTime;
    private int mTempSeekTime;


    @Override
    public void onSure(boolean isChange) {
        mEnabledHsvTime = true;
        mEditDataHandler.onChange(false);
        GlideCacheUtil.getInstance().clearImageAllCache(this);
        hideMenuFragment();

        // Leaving the effect mode restores the mode saved in mLastMode and resets it to 0.
        // setIndex(-1) clears the scene selection before the thumbnail line picks it up.
        if (mEditDataHandler.getEditMode() == 11) {
            //加特效
            mEditDataHandler.setEditMode(mLastMode);
            mLastMode = 0;
            //恢复界面
            onVideoPause();
            seekAndScroll(mCurrentTime);
            setIndex(-1);
            mNailLine.setIndex(mIndex);
        } else if (mEditDataHandler.getEditMode() == 10) {//取消时间变速
            mEditDataHandler.setEditMode(9);
        } else if (mEditDataHandler.getEditMode() == 6) {//取消调节

            if (isChange)
                onRefresh(true);
            // The selected id is captured before refreshUI and set again afterwards, so the
            // selection is kept across the refresh.
            TimeDataInfo data = mDataGroupView.getCurrentData();
            int id = 0;
            if (null != data)
                id = data.getId();
            refreshUI(true);
            FaceHandler.getInstance().renovate(mLlContainer.getWidth(), mLlContainer.getHeight(), mVirtualVideoView.getVideoWidth(), mVirtualVideoView.getVideoHeight());
            //还原
            mDataGroupView.setSelectId(id);
            $(R.id.rl_play).setVisibility(View.VISIBLE);
        } else if (mEditDataHandler.getEditMode() == 20) {
            if (isChange)
                onRefresh(true);
            TimeDataInfo<Object> data = mDataGroupView.getCurrentData();
            int id = 0;
            if (null != data)
                id = data.getId();
            mDataGroupView.setSelectId(id);
            $(R.id.rl_play).setVisibility(View.VISIBLE);
        } else if (mEditDataHandler.getEditMode() == 5) {
            int select = mDataGroupView.getIndex();
            //time/nailLine update
            int duration = getCurrentPosition();
            setProgressImp(duration);
            mEditMenuHandler.onSelectPIP(select);
            mDataLine.invalidate();
            mNailLine.invalidate();
            mAudioView.invalidate();
            refreshUI(true);
            mDataGroupView.setIndex(select);
            if (null != mMenuFragment) {
                mMenuFragment.setVolume();
            }
        } else if (mEditDataHandler.getEditMode() == 3) {
            //刷新界面
            if (isChange) {
                mImageCv.setVisibility(View.VISIBLE);//取消的不刷新
                // Removing the pending message first lets repeated confirms collapse into a single
                // delayed refresh, 1500 ms after the last one.
                mHandler.removeMessages(32);
                mHandler.sendEmptyMessageDelayed(32, 1500);
            }
            if (mDataGroupView.getIndex() < 0) {
                onXiaoGone();
            }
        } else if (mEditDataHandler.getEditMode() == 13) {
            //定格时间
            resetHome();
            mNailLine.invalidate();
            mEditDataHandler.setEditMode(0);
        } else if (mEditDataHandler.getEditMode() == 9) {
            //时间模式无需处理
        } else if (mEditDataHandler.getEditMode() == 4) {
            onRefresh(false);
        } else if (mEditDataHandler.getEditMode() == 1) {//音量保存
            //编辑
            dragMedia(true);
            if (!isDeluxe)
                mBtnKeyFrame.setVisibility(View.VISIBLE);//关键帧
            // Same collapsing as above, with a 100 ms delay.
            mHandler.removeMessages(35);
            mHandler.sendEmptyMessageDelayed(35, 100);
            notifyPosition(getCurrentPosition());
        } else if (mEditDataHandler.getEditMode() == 300) {
            refreshUI(true);
            mMenuFragment.onCancelThree();
        } else if (mEditDataHandler.getEditMode() == 17
                || mEditDataHandler.getEditMode() == 18) {
            resetHomeUI();
        }


        //去掉右侧控制栏
        int mode = mEditDataHandler.getEditMode();
        if (mode != 8)
            mNailLine.setHideHandle(false);
        if (mode != 1 && mode != 8 &&
                mode != 5)
            keyframeStatue(false);
        if (mode == 1) {
            if (null != mMenuFragment)
                mMenuFragment.setVolume();
            setEditModeUI(EditValueUtils.LINE_HEIGHT, LinearLayout.HORIZONTAL);
        }
        // Mode 9 skips the player refresh.
        if (mode != 9) {
            mVirtualVideoView.refresh();
        }
        onSaveDraft(mode);
        controlBtnStatue(true);
        // The watermark button returns only while screen recording is on, the menu is at level 1
        // and the user is not a member.
        if (SdkEntry.getSdkService().getUIConfig().isScreenRecording()) {
            if (mEditMenuHandler.getMenuFragment().getCurrentLevel() == 1
                    && !SdkEntry.getSdkService().getUIConfig().isMember()) {
                mWatermarkBtn.setVisibility(View.VISIBLE);
            }
        }

    }

    //滑动到某一帧
    private void seekAndScroll(int num) {
        // Seeks the player first, then updates the progress display to the same time.
        seekTo(num);
        onProgress(num);
    }

    //取消画中画，seek
    private void seekTo(int progress) {
        // Clamps the target to 0 through mDuration - 10 ms so a seek never lands exactly on the
        // end; with mDuration 5000 the latest seek is 4990. If mDuration is under 10 the upper
        // bound goes negative and the outer max pins the seek to 0.
        progress = Math.max(0, Math.min(progress, mDuration - 10));
        mTempSeekTime = progress;
        if (null != mVirtualVideoView) {
            mVirtualVideoView.seekTo(Utils.ms2s(progress));
        }
        mIsVideoComplete = false;
    }

    /**
     * 背景音乐时间跟随总时长,超出部分截掉
     */
    private void adjustMusicTime() {
        ArrayList<SoundInfo> selectedData = mEditDataHandler.getSoundList();
        boolean isExceedEnd = false;
        int size = selectedData.size();
        // The total time is the end of the last scene. Sounds running past it are cut in both trim
        // and line time, and the thumbnail width is reset only if something was cut.
        int totalTime = getIndexTime(mSceneList.size() - 1)[1];
        for (int i = 0; i < size; i++) {
            SoundInfo info = selectedData.get(i);
            if (info.getEnd() > totalTime) {
                info.setTrimTime(info.getStart(), totalTime);
                info.setLineTime(info.getStart(), totalTime);
                isExceedEnd = true;
            }
        }
        if (isExceedEnd) {
            setThumbWidth(totalTime);
        }
    }


    //转场刷新、定格刷新
    //保存刷新
    private void onRefresh(boolean isSave, int progress) {
        onVideoPause();
        loadVideo(!isSave, Utils.ms2s(progress));

    }

    @Override
    public String getTime(int time) {
        return DateTimeUtils.stringForMillisecondTime(time, true, true);
    }

    public void onFreshTotalTime() {
        if (null == mVirtualVideoView)
            return;
        int duration = Utils.s2ms(mVirtualVideoView.getDuration());
        // A zero duration or an unchanged duration is ignored, so the thumbnail width and the
        // watermark are only updated on a real change.
        if (duration == 0 || duration == mDuration)
            return;
        mDuration = duration;
        mEditDataHandler.setEditingVideoDuration(duration);
        setThumbWidth(mDuration);
        String tempVideoTimes = getTime(Math.max(0, Math.min(getCurrentPosition(), mDuration))) + "/" + getTime(mDuration);//重新设置使初始值生效
        mTvProgress.setText(tempVideoTimes);

        CollageInfo watermark = mEditDataHandler.getWatermark();
        // The watermark line is refitted to span the whole timeline whenever its length differs
        // from the new duration.
        if (null != watermark && Math.abs(watermark.getMediaObject().getDuration() - duration) > 0.01f) {
            watermark.fixMediaLine(0, Utils.ms2s(duration));
            DataManager.updateWatermark(mVirtualVideo, watermark);
        }
    }

    @Override
    public void onVideoPause() {
        // Any exception during pause is printed and swallowed, so callers always continue.
        try {
            if (null == mVirtualVideoView) {
                return;
            }
            // Records whether playback was running before the pause, so the state can be checked
            // afterwards.
            mIsPlaying = isPlaying();
            mEditMenuHandler.pauseAudio();
            mVirtualVideoView.pause();
            mBtnPlay.setImageResource(R.drawable.btn_edit_play);
            if (mIsFullScreen) {
                mHandler.removeMessages(26);
                mBtnFullPlay.setImageResource(R.drawable.btn_edit_play);
            }
            mPlayerViewModel.notifyPlayPause(isPlaying());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void refreshNailLine() {
        mNailLine.setSceneList(mSceneList);
        // Removing before sending keeps at most one pending thumbnail refresh in the queue.
        mHandler.removeMessages(28);
        mHandler.sendEmptyMessage(28);
    }

    //按钮start,播放器start
    @Override
    public void onVideoStart() {
        // Starting within 100 ms of the end restarts from 0 instead of playing the last frames.
        if (Math.abs(getCurrentPosition() - mDuration) < 100) {
            //播放完成重置
            seekAndScroll(0);
        }
        mVirtualVideoView.start();
        mBtnPlay.setImageResource(R.drawable.btn_edit_pause);
        if (mIsFullScreen) {
            mBtnFullPlay.setImageResource(R.drawable.btn_edit_pause);
        }
        mPlayerViewModel.notifyPlayPause(isPlaying());

    }

    private int getCurrentIndex(int progress) {
        return mIEditHelper.getCurrentIndex(progress, mSceneList, mHsvTime);
    }

    @Override
    public void onRefresh(boolean isSave) {
        onRefresh(isSave, getCurrentPosition());
    }

    @Override
    public void onPreview(int time, int start, int duration) {
        onVideoPause();
        setPreview(true);
        // A negative time means no return position is kept; otherwise playback comes back to time
        // after the preview.
        if (time < 0) {
            mIsBackStart = false;
        } else {
            mIsBackStart = true;
            mCurrentTime = time;
        }
        mPreviewDuration = duration;
        seekAndScroll(start);
        onVideoStart();
    }

    //播放
    private void play() {
        if (isPlaying()) {
            onVideoPause();
        } else {
            onVideoStart();
            // Starting from the play button ends any preview mode.
            setPreview(false);
        }
    }

    private void stop() {
        if (null == mVirtualVideoView) {
            return;
        }
        mVirtualVideoView.stop();
        mBtnPlay.setImageResource(R.drawable.btn_edit_play);
    }

    /**
     * 视频是否正在播放
     */
    @Override
    public boolean isPlaying() {
        return null != mVirtualVideoView && mVirtualVideoView.isPlaying();
    }

    /**
     * 定格
     *
     * @param info      info
     * @param thumbPath 为空时截取当前画面
     * @param isPreview 是否预览
     */
    @Override
    public boolean onFreeze(EffectInfo info, String thumbPath, boolean isPreview) {
        onVideoPause();
        if (!isPreview) {
            if (info == null) {
                //取消定格
                if (mIsBackStart || mIsPreview) {
                    //定格预览
                    seekAndScroll(mCurrentTime);
                    mIsBackStart = false;
                    setPreview(false);
                }
                if (null != mVirtualVideo) {
                    mVirtualVideo.clearEffects(mVirtualVideoView);
                    mVirtualVideo.updateEffects(mVirtualVideoView);
                }
                return true;
            }
            mFreezeInfo = info;
            if (mEditDataHandler.getEditMode() == 1) {
                //截图
                if (mIndex < 0 || mIndex >= mSceneList.size()) {
                    return false;
                }
                int[] times = getIndexTime(mIndex);
                mNailLine.setIndex(mIndex);
                if (TextUtils.isEmpty(thumbPath)) {
                    showLoading();
                    int time = getCurrentPosition();
                    // The thumbnail time is relative to the scene start, since it is taken from a
                    // copy of that scene alone. A playhead at 7500 ms in a scene starting at 5000
                    // ms gives 2.5 s.
                    time = time - times[0];  //相对时间
                    // Works on a copy so the scene held in mSceneList is not changed by the
                    // capture.
                    createThumb(Utils.ms2s(time), mSceneList.get(mIndex).copy());
                } else {
                    mHandler.obtainMessage(25, thumbPath).sendToTarget();
                }
            }
            return true;
        }
        //预览
        if (mIsBackStart || mIsPreview) {
            seekAndScroll(mCurrentTime);//刷新花屏
            mIsBackStart = false;
            setPreview(false);
        }
        // Preview shows only the given effect. All effects are cleared first, and a null info
        // previews with none.
        if (null != mVirtualVideo) {
            mVirtualVideo.clearEffects(mVirtualVideoView);
            ArrayList<EffectInfo> list = new ArrayList<>();
            if (null != info) {
                list.add(info);
            }
            DataManager.loadEffects(mVirtualVideo, list);
            mVirtualVideo.updateEffects(mVirtualVideoView);
        }
        //时间段预览
        mCurrentTime = getCurrentPosition();
        setPreview(true);
        //定格预览3秒
        mPreviewDuration = mCurrentTime + 3000;
        mIsBackStart = true;
        seekAndScroll(mCurrentTime);
        onVideoStart();
        return true;
    }

    @Override
    public int getPipType() {
        int mode = mEditDataHandler.getEditMode();
        if (mode == 1) {
            return 1;
        } else if (mode == 5) {
            return 2;
        }
        return 3;
    }

    @Override
    public VirtualVideoView getEditor() {
        return mVirtualVideoView;
    }

    @Override
    public VirtualVideo getEditorVideo() {
        return mVirtualVideo;
    }

    @Override
    public Scene getCurrentScene() {
        int index = getCurrentIndex();
        return mSceneList.get(index);
    }


    @Override
    public IPip getCurrentPip() {
        Object data = getCurrentTrack(true);
        return (IPip) data;
    }


    //返回当前选中pip
    private Object getCurrentTrack(boolean isMargin) {
        TimeDataInfo<Object> timeDataInfo = mDataGroupView.getCurrentData();
        if (timeDataInfo == null) {
            return null;
        }
        // Track types 9 and 999 save the drag handler's pending edits before the data is returned,
        // but only when isMargin is set.
        if ((timeDataInfo.getType() == 9 ||
                timeDataInfo.getType() == 999)
                && isMargin) {
            mDragHandler.onSave();
        }
        return mDataGroupView.getCurrentData().getData();
    }

    @Override
    public List<Scene> getSceneList() {
        return mSceneList;
    }

    @Override
    public List<CollageInfo> getCollageList() {
        return mEditDataHandler.getCollageList();
    }

    @Override
    public FrameLayout getContainer() {
        return mLlContainer;
    }

    @Override
    public int getCurrentIndex() {
        //当前缩略图的index
        if (mIndex < 0 || mIndex >= mSceneList.size() ||
                System.currentTimeMillis() - mTime > 200) {
            int progress = getCurrentPosition();
            int index = getCurrentIndex(progress);
            mTime = System.currentTimeMillis();
            setIndex(index);
        }
        return mIndex;
    }

    @Override
    public int getTransitionIndex() {
        return mTranslateIndex;
    }

    @Override
    public RectF getCurrentShowRectF() {
        int type = getPipType();
        if (type == 1) {
            return mEditDragSceneHandler.getShowRectF();
        } else if (type == 2) {
            return mEditMenuHandler.getPIPHandler().getShowRectF();
        } else if (type == 3) {
            return mDragHandler.getShowRectF();
        }
        return new RectF();
    }

    @Override
    public int getSceneNum() {
        return mSceneList.size();
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    //初始宽高比
    @Override
    public float getPreviewAsp() {
        return mEditDataHandler.getAsp();
    }

    @Override
    public int getCurrentPosition() {
        if (null != mVirtualVideoView) {
            return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
        }
        return 0;
    }

    @Override
    public void onTransition(ArrayList<Transition> transitions) {
        onVideoPause();
        mPreviewDuration = 0;
        if (transitions.size() > 1) {
            float lastTime = 0;
            for (int i = 0; i < transitions.size() && i < mSceneList.size(); i++) {
                Transition transition = transitions.get(i);
                Scene scene = mSceneList.get(i);
                // For the first scene a transition may take at most half the scene; for later
                // scenes it may take what the previous transition left of the scene. Scenes of 4 s
                // and 2 s with a 3 s transition give min(2, 3) = 2 s.
                lastTime = Math.min(lastTime == 0 ? scene.getDuration() / 2 : scene.getDuration() - lastTime, transition.getDuration());
                if (i + 1 < mSceneList.size()) {
                    // Also capped at half of the following scene, so the 2 s above becomes 1 s
                    // against a 2 s next scene.
                    lastTime = Math.min(lastTime, mSceneList.get(i + 1).getDuration() / 2);
                }
                transition.setDuration(lastTime);
                scene.setTransition(transitions.get(i));
                mVirtualVideo.updateScene(scene);
                mPreviewDuration = i == mTranslateIndex ? Utils.s2ms(transition.getDuration()) : mPreviewDuration;
            }
        } else {
            //当前转场时间
            Transition transition = transitions.get(0);
            if (mTranslateIndex < 0 || mTranslateIndex >= mSceneList.size()) {
                // Zeroing mTime makes the 200 ms cache in getCurrentIndex() expire, so the index
                // is recomputed from the playhead.
                mTime = 0;//作为判断、重新获取index使用
                mTranslateIndex = getCurrentIndex();
            }
            Scene scene = mSceneList.get(mTranslateIndex);
            transition.setDuration(Math.min(transition.getDuration(), scene.getDuration() / 2));
            scene.setTransition(transitions.get(0));
            mVirtualVideo.updateScene(scene);
            mPreviewDuration = Utils.s2ms(transition.getDuration());
        }
        // The preview covers twice the transition length, at least 1500 ms, and is centred on the
        // end of the edited scene. A 1000 ms transition at a scene end of 8000 gives 2000 ms, so
        // mCurrentTime becomes 7000.
        mPreviewDuration = Math.max(1500, mPreviewDuration * 2);
        int[] time = getIndexTime(mTranslateIndex);
        mCurrentTime = time[1] - (mPreviewDuration / 2);
        //向后偏移一点
        mPreviewDuration = mCurrentTime + mPreviewDuration + 50;
        mCurrentTime = mCurrentTime - 50;
        mIsBackStart = true;
        setPreview(true);
        seekAndScroll(mCurrentTime);
        onVideoStart();
    }

    @Override
    public EditDataHandler getParamHandler() {
        return mEditDataHandler;
    }

    @Override
    public void onOriginalMixFactor() {
        mNailLine.setMute(mEditDataHandler.isMute());
    }


    @Override
    public int[] getIndexTime() {
        // Always recomputes the index from the playhead, bypassing the 200 ms cache.
        int progress = getCurrentPosition();
        int index = getCurrentIndex(progress);
        setIndex(index);
        return getIndexTime(mIndex);
    }

    @Override
    public RectF getNormalShowRectF() {
        int type = getPipType();
        if (type == 1) {
        } else if (type == 2) {
        } else if (type == 3) {
            // Only type 3 has a normal rect; the other types return null.
            return mDragHandler.getNormalShowRectF();
        }
        return null;
    }

    private void setPreview(boolean preview) {
        mIsPreview = preview;
        if (!preview)
            mDragHandler.onPreview(false);
    }

    @Override
    public float getCurrentAngle() {
        int type = getPipType();
        if (type == 1) {
            return mEditDragSceneHandler.getAngle();
        } else if (type == 2) {
            return mEditMenuHandler.getPIPHandler().getAngle();
        } else if (type == 3) {
            return mDragHandler.getAngle();
        }
        return 0;
    }

    @Override
    public void onRectChange(RectF rectF, float angle) {
        // An empty rect is ignored, so no handler receives a zero-size box.
        if (rectF.isEmpty()) {
            return;
        }
        int type = getPipType();
        if (type == 1) {
            mEditDragSceneHandler.apply(rectF, angle);
        } else if (type == 2) {
            mEditMenuHandler.getPIPHandler().apply(rectF, angle);
        } else if (type == 3) {
            mDragHandler.apply(rectF, angle);
        }
    }

    @Override
    public void onSaveStep() {
        int type = getPipType();
        if (type == 1) {
            getParamHandler().onSaveMediaStep(getString(R.string.prompt_adjust_show));
        } else if (type == 2) {
            getParamHandler().onSaveStep(getString(R.string.prompt_adjust), 5);
        } else if (type == 3) {
            mDragHandler.saveStep();
        }
    }

    @Override
    public boolean isLockSize() {
        int type = getPipType();
        if (type == 1) {
            return mDragMediaView.isLockSize();
        } else if (type == 2) {
            return mEditMenuHandler.getPIPHandler().isLockSize();
        }
        // Type 3 never reports a locked size.
        return false;
    }

    @Override
    public boolean isLockAngle() {
        int type = getPipType();
        if (type == 1) {
            return mDragMediaView.isLockAngle();
        } else if (type == 2) {
            return mEditMenuHandler.getPIPHandler().isLockAngle();
        }
        return false;
    }

    //检测文件
    private void fixScene(Scene scene) {
        for (MediaObject object : scene.getAllMedia()) {
            mIEditHelper.fixScene(object);
        }
    }

}
