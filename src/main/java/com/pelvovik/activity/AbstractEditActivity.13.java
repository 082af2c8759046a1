package com.pelvovik.activity;
import android.content.BroadcastReceiver;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelvovik.R;
import com.pelvovik.api.TemplateEntry;
import com.pelvovik.fragment.AdjustFragment;
import com.pelvovik.fragment.EditMenuFragment;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.helper.FilterKFCallback;
import com.pelvovik.handler.EditActivityHelper;
import com.pelvovik.handler.EditMenuHandler;
import com.pelvovik.handler.ReverseHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.handler.edit.EditExportHandler;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.handler.task.TaskViewModel;
import com.pelvovik.listener.IEditListener;
import com.pelvovik.listener.ILevelListener;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.ISelect;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.IVideoSpeed;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.ui.edit.AudioView;
import com.pelvovik.ui.edit.CenterlineView;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.DataTimeLineView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.EditThreadPoolUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.ThumbNailDownUtils;
import com.pelvovik.utils.ThumbNailPIPDownUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.cache.ThumbNailCache;
import com.pelvovik.utils.helper.EditHelper;
import com.pelvovik.utils.pop.PopLockHandler;
import com.pelvovik.vm.RectAdjustFragmentViewModel;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.helper.ServiceHelper;
import java.util.List;

/*
  编辑界面
 */
public abstract class AbstractEditActivity extends BaseActivity implements View.OnClickListener, IEditListener, ILoading, ITrackerListener, VideoExportListener, IVideoSpeed, ILevelListener, IShotFrame, FilterKFCallback, ISelect {
    private final Handler mHandler;
    private CenterlineView mCenterLineView;
    private ThumbNailLineGroup mNailLine;
    private TextView mTvCurrentTime;
    private TextView mTvProgress;
    private TextView mBtnExport;//导出
    private TextView mBtnExportTemplate;//导出模板
    private ExtSeekBar2 mSbTime;
    private EditMenuFragment mMenuFragment;
    private ThumbHorizontalScrollView mHsvTime;
    private ImageView mBtnKeyFrame;//关键帧
    private ImageView mBtnLock;//解锁画幅
    private TaskViewModel mTaskViewModel;
    private UIConfiguration mUIConfig;//UI配置
    private View mContent;
    private RelativeLayout mRlFullScreen;
    private LinearLayout mLlDataGroupView;//数据视图
    private DataGroupView mDataGroupView;//数据
    private DataTimeLineView mDataLine;//数据轨道
    private EditMenuHandler mEditMenuHandler;
    private EditKeyframeHandler mKeyframeHandler;//关键帧
    private EditActivityHelper mIEditHelper;
    private EditExportHandler mExportHandler;//导出
    private LoadingDialog mLoadingDialog;
    private EditDragHandler mDragHandler;
    private EditDragMediaView mDragMediaView;//画布
    private FrameLayout mLlContainer;
    private EditDataHandler mEditDataHandler;//工程文件
    private RectAdjustFragmentViewModel mRectAdjustFragmentViewModel;//变换
    private boolean mIsFullScreen;

    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private AudioView mAudioView;//音频视图
    private boolean mIsHideMenu;
    private boolean mIsTrim;//是否裁剪
    private boolean mIsPreview;
    private int mDuration;
    private int mIndex;
    private int mTranslateIndex;//转场-当前片段下标
    private List<Scene> mSceneList;//片段
    private int mEditMode;
    /**
     * 是否为豪华版
     */
    boolean isDeluxe;
    private final BroadcastReceiver mReceiver;

    private void reverseVideo(Scene oldScene) {
        // An index outside the scene list means there is nothing to reverse.
        if (mIndex < 0 || mIndex >= mSceneList.size())
            return;
        ReverseHandler handler = new ReverseHandler(this);
        handler.reverseVideo(oldScene, scene -> {
            if (scene != null) {
                mEditDataHandler.onSaveMediaStep(getString(R.string.edit_menu_upside_down));
                // The scene replaced is the one at mIndex when the reverse finishes, not when it
                // started.
                Scene list = mSceneList.get(mIndex);
                boolean isUpdate = true;

                //旧的数据视图
                Object object1 = list.getTag();
                // The reversed scene starts with no tag, so angle and background settings are
                // copied over from the old one.
                if (object1 instanceof ExtSceneParam) {
                    ExtSceneParam param1 = (ExtSceneParam) object1;
                    //新的数据视图
                    ExtSceneParam param = new ExtSceneParam();
                    param.setAngle(param1.getAngle());

                    String mbgpath = param1.getBgPath();
                    int mBgColor = param1.getColor();
                    float blur = param1.getBgBlur();

                    param.setBgPath(mbgpath);
                    param.setBgBlur(blur);
                    param.setColor(mBgColor);

                    scene.setTag(param);

                    MediaObject mediaObject = list.getBackground();
                    // A blur of -1 and a color of -1 mean unset. A blurred background is rebuilt
                    // from the reversed clip only if the old scene had one. Otherwise a solid
                    // color wins over an image path.
                    if (blur != -1 && mediaObject != null) {
                        try {
                            MediaObject oldm = scene.getAllMedia().get(0);
                            MediaObject newm = new MediaObject(oldm.getMediaPath());
                            Utils.backgroundBlur(oldm, newm, blur, mLlContainer.getWidth(),
                                    mLlContainer.getHeight());
                            scene.setBackground(newm);
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    } else if (mBgColor != -1) {//纯色
                        scene.setBackground(mBgColor);
                    } else if (!TextUtils.isEmpty(mbgpath)) {
                        try {
                            MediaObject oldm = new MediaObject(this, mbgpath);
                            oldm.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                            oldm.setAudioMute(true);
                            scene.setBackground(oldm);
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ((MediaObject) scene.getAllMedia().get(0)).setMaskObject(
                        ((MediaObject) list.getAllMedia().get(0)).getMaskObject());
                try {
                    ((MediaObject) scene.getAllMedia().get(0)).changeFilterList(
                            ((MediaObject) list.getAllMedia().get(0)).getFilterList());
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
                MediaObject mediaObject = (MediaObject) list.getAllMedia().get(0);
                // Placement is kept in whichever form the old media used: four corner points, or a
                // show rectangle.
                if (!mediaObject.isShowByRectF()) {
                    ((MediaObject) scene.getAllMedia().get(0)).setShowPointFs(mediaObject.getLt(),
                            mediaObject.getRt(), mediaObject.getLb(), mediaObject.getRb());
                } else {
                    ((MediaObject) scene.getAllMedia().get(0)).setShowRectF(
                            mediaObject.getShowRectF());
                }

                mSceneList.set(mIndex, scene);
                // Read the play position before onRefresh so the thumbnail line can be moved back
                // to it once it holds the new list.
                int i = getCurrentPosition();
                onRefresh(isUpdate);
                mNailLine.setSceneList(mSceneList);
                mNailLine.onGetPosition(i);

                onSaveDraft(1);
            }
        });
    }

    /**
     * 创建定格视频
     */
    private void createThumb(final float duration, final Scene item) {
        ThreadPoolUtils.executeEx(() -> {
            // Uses the width/height ratio of the first media. If that ratio is zero or negative,
            // the player's video size is used instead.
            float size = (float) item.getAllMedia().get(0).getWidth() /
                    item.getAllMedia().get(0).getHeight();
            if (size <= 0) {
                size = (float) mVirtualVideoView.getVideoWidth() /
                        mVirtualVideoView.getVideoHeight();
            }
            String path = EditHelper.createFreezePath(this, size, item, duration);
            // The freeze clip is built on a worker thread. Its path comes back through mHandler as
            // message 25.
            mHandler.obtainMessage(25, path).sendToTarget();
        });
    }

    //预览的顶部按钮
    private void showHideTopBar(String doubleClickAction) {
        // An empty double click action restores the top bar. Any other value hides it, with export
        // kept INVISIBLE so the layout does not shift.
        if (TextUtils.isEmpty(doubleClickAction)) {
            mBtnExport.setVisibility(View.VISIBLE);
            $(R.id.btnClose).setVisibility(View.VISIBLE);
            checkTemplate();
            mExportHandler.showTop(true);
            mCenterLineView.setAddBitmap(true);
        } else {
            $(R.id.btnClose).setVisibility(View.GONE);
            mBtnExport.setVisibility(View.INVISIBLE);
            mBtnExportTemplate.setVisibility(View.INVISIBLE);
            mExportHandler.showTop(false);
            mCenterLineView.setAddBitmap(false);
        }
    }

    //判断是否显示导出模板的按钮
    private void checkTemplate() {
        // The template export button shows only in edit mode -1 or -2, and only when templates are
        // enabled.
        this.mBtnExportTemplate.setVisibility(
                (this.mEditMode == -2 ||
                        this.mEditMode == -1)
                        && TemplateEntry.enableTemplate ? View.VISIBLE : View.GONE);
    }

    private void showLock() {
        PopLockHandler lockHandler = new PopLockHandler();
        lockHandler.show(this, mBtnLock, mDragMediaView, mRectAdjustFragmentViewModel);
    }

    private void reverseVideo(CollageInfo collage) {
        if (collage == null)
            return;
        ReverseHandler handler = new ReverseHandler(this);
        handler.reverseVideo(collage.getMediaObject(), media -> {
            if (media != null) {
                // The undo step is saved before anything changes, and the draft only after the
                // swap succeeds.
                onSaveStep(getString(R.string.edit_menu_upside_down), 5);
                //旧的数据视图
                MediaObject oldm = collage.getMediaObject();

                // The reversed media keeps the old timeline range, so the collage stays at the
                // same place in time.
                media.setTimelineRange(oldm.getTimelineFrom(), oldm.getTimelineTo());
                try {
                    media.changeFilterList(collage.getMediaObject().getFilterList());
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }

                // All collages are taken off the video before the media is swapped and put back
                // after. The player never sees a collage whose media is changing.
                DataManager.removeCollage(mVirtualVideo, mEditDataHandler.getCollageList());
                collage.setMedia(media, null);
                collage.getMediaObject().refresh();
                DataManager.updateCollage(mVirtualVideo, mEditDataHandler.getCollageList());

                onSaveDraft(5);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through the give up flow instead of closing straight away.
        onGiveUp();
    }

    private boolean isIndex() {
        // Syncs mIndex from the thumbnail line first. Returns true when the index is out of range,
        // not when it is valid.
        setIndex(mNailLine.getIndex());
        return mIndex < 0 || mIndex >= mSceneList.size();
    }

    private void setIndex(int value) {
        this.mIndex = value;
    }

    /**
     * 编辑模式
     */
    private void setEditModeUI(int height, int mode) {
        // In the deluxe edition, nothing changes while the menu has its special mark.
        if (isDeluxe && mMenuFragment.isSpecialMark()) {
            return;
        }
        // Both mode setters run: first whether the data track is visible, then the numeric mode.
        mCenterLineView.setMode(mLlDataGroupView.getVisibility() == View.VISIBLE ? true : false);
        mCenterLineView.setMode(mode);
        if (isDeluxe) {
            //修改 数据高度
            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) mDataLine.getLayoutParams();
            // Layout params are reset only when the height really changes, so no extra layout pass
            // is requested.
            if (lp.height != height) {
                lp.height = height;
                mDataLine.setLayoutParams(lp);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        if (null != mTaskViewModel) {
            mTaskViewModel.release();
        }
        // All queued messages are dropped before the player and video are released. Pending work
        // then cannot reach released objects.
        mHandler.removeCallbacksAndMessages(null);
        if (null != mVirtualVideoView) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }

        if (null != mVirtualVideo) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }

        // Temp files starting with "reverse" are removed only when a UI configuration was set.
        if (null != mUIConfig) {
            PathUtils.cleanTempFilesByPrefix("reverse");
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
        // Puts the shared item time back to 1 for the next editing session.
        EditValueUtils.setItemTime(1);
        if (mDragMediaView != null)
            mDragMediaView.recycler();
        EditThreadPoolUtils.getInstance().recycler();
        ThumbNailCache.getInstance().recycler();
        ThumbNailDownUtils.getInstance().recycler();
        ThumbNailPIPDownUtils.getInstance().recycler();
        DraftManager.getInstance().onExit();
        if (mNailLine != null)
            mNailLine.recycler();
        if (mDataGroupView != null)
            mDataGroupView.recycler();
        if (mAudioView != null)
            mAudioView.release();
        AnalyzerManager.getInstance().release();
        ServiceHelper.release();
    }

    private void hideMenuFragment() {
        // The flag blocks a second hide while the slide-out animation runs. The fragment is hidden
        // and the flag cleared only when the animation ends.
        if ($(R.id.ll_menu_fragment).getVisibility() == View.GONE || mIsHideMenu) {
            return;
        }
        setPreview(false);
        mIsHideMenu = true;
        Animation loadAnimation =
                AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        $(R.id.ll_menu_fragment).startAnimation(loadAnimation);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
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

    private void onProgress(int progress) {
        // Text and scrolling use the value clamped to 0..mDuration, but the full screen seek bar
        // uses the raw value. With progress 5000, mDuration 20000 and a max of 100, the bar is set
        // to 25.
        int current = Math.max(0, Math.min(progress, mDuration));
        setProgressImp(current);
        mHsvTime.appScrollTo(mHsvTime.getScrollX(current), false);

        if (mIsFullScreen) {
            mSbTime.setProgress((int) ((progress * 1.0f / mDuration) * mSbTime.getMax()));
        }
    }

    private void setProgressImp(int progress) {
        onFreshTotalTime();
        int current = Math.max(0, Math.min(progress, mDuration));
        mTvProgress.setText(getTime(current) + "/" + getTime(mDuration));

        if (mIsFullScreen) {
            mTvCurrentTime.setText(getTime(current));
        }

        if (mDataGroupView.getIndex() != -1) {
            setSettingBtn(progress);
        }

        int mode = mEditDataHandler.getEditMode();
        if (mode == 1) {
            int time[] = getIndexTime(mIndex);
            // In mode 1 the playhead is compared, after clamping, with the current scene's range.
            // The menu then follows the scene under the playhead. With the menu hidden, the view
            // returns home unless a trim is in progress.
            if (current < time[0] || current > time[1]) {
                if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
                    setIndex(getCurrentIndex());
                    mNailLine.setIndex(mIndex);
                    if (mDragMediaView.getVisibility() == View.VISIBLE) {
                        dragMedia(true);
                    }
                    mEditMenuHandler.switchScene();
                    // The transition index follows the playhead only outside preview.
                    if (!mIsPreview) {
                        mTranslateIndex = mIndex;
                    }
                } else {
                    if (!mIsTrim) {
                        resetHome();
                    }
                }
            }
        } else if (mode == 8) {
            int time[] = getIndexTime(mIndex);
            // Mode 8 compares the raw progress and always switches scene when it leaves the range.
            if (progress < time[0] || progress > time[1]) {
                setIndex(getCurrentIndex());
                dragMedia(true);
                mNailLine.setIndex(mIndex);
                mEditMenuHandler.switchScene();
            }
        } else if (mode == 4) {//关键帧
            TimeDataInfo<Object> collage = mDataGroupView.getCurrentData();
            if (null != collage) {
                // Both range ends are inclusive. The key frame button shows only while the
                // playhead is inside the selected item.
                if (progress >= collage.getTimelineStart() &&
                        progress <= collage.getTimelineEnd()) {
                    mBtnKeyFrame.setVisibility(View.VISIBLE);
                } else {//不在时间段内
                    mBtnKeyFrame.setVisibility(View.GONE);
                }
            } else {
                mBtnKeyFrame.setVisibility(View.GONE);
            }
        } else if (mode == 6) {//调节参数
            TimeDataInfo<Object> collage = mDataGroupView.getCurrentData();
            if (collage != null && progress >= collage.getTimelineStart() &&
                    progress <= collage.getTimelineEnd()) {
                // Adjust values refresh only while the adjust fragment is the current one and not
                // hidden.
                if (mEditMenuHandler.getCurrent() instanceof AdjustFragment &&
                        !mEditMenuHandler.getCurrent().isHidden()) {
                    mEditMenuHandler.updateEffectAdjust();
                }
            }
        }
        if (mLlDataGroupView.getVisibility() == View.VISIBLE) {
            mDataGroupView.freshKeyframe(progress);
        }

        notifyPosition(progress);
        if (null != mKeyframeHandler) {
            // Key frames are updated only for a valid scene index, using that scene's first media.
            if (mIndex >= 0 && mIndex < mSceneList.size()) {
                mKeyframeHandler.setMediaProgress(progress, (MediaObject)
                                mSceneList.get(mIndex).getAllMedia().get(0), getIndexTime(mIndex),
                        mDragMediaView);
            }
        }
    }

    @Override
    public void showLoading() {
        showLoading(getString(R.string.isloading));
    }

    @Override
    public LoadingDialog showLoading(String strInfo) {
        // One dialog is created lazily and reused. The text is updated even if it is already
        // showing.
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setListener(null).create();
        }
        if (!mLoadingDialog.isShowing()) {
            // Showing can throw at runtime, for example once the window is gone. The error is
            // logged and the dialog object is still returned.
            try {
                mLoadingDialog.show();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        mLoadingDialog.setProgress(strInfo);

        return mLoadingDialog;
    }

    @Override
    protected void onPermissionsSuccess() {
        // Setup runs only after permissions are granted.
        init();
    }

    @Override
    public void hideLoading() {
        // Dismisses only while the activity is not finishing. The global loading dialog is always
        // cancelled as well.
        if (null != mLoadingDialog && mLoadingDialog.isShowing() && !isFinishing()) {
            mLoadingDialog.dismiss();
        }
        SysAlertDialog.cancelLoadingDialog();
    }

    private int[] getIndexTime(int index) {
        // Returns the scene's start at [0] and end at [1], compared directly with play progress.
        return mIEditHelper.getIndexTime(index, mSceneList);
    }

    /**
     * Sum of each scene's duration through Utils.s2ms. An empty list gives 0.
     */
    private int getEditingMediasDuration() {
        int size = mSceneList.size();
        int duration = 0;
        for (int i = 0; i < size; i++) {
            Scene scene = mSceneList.get(i);
            duration += Utils.s2ms(scene.getDuration());
        }
        return duration;
    }

    @Override
    protected void onPause() {
        super.onPause();
        onVideoPause();
        // Message 26 is dropped so it cannot fire while paused. The thumbnail cache is written
        // out.
        mHandler.removeMessages(26);
        ThumbNailCache.getInstance().flush();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Immersive flags are applied again on every resume while in full screen.
        if (mIsFullScreen) {
            mRlFullScreen.setVisibility(View.VISIBLE);
            // 实现沉浸效果
            mContent.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void updateSelected(boolean isEnable) {
        if (isEnable) {
            ThumbNailPIPDownUtils.getInstance()
                    .addCollageInfo(this, mEditDataHandler.getCollageList(),
                            mDataGroupView.getCurrentData().getIndex(), () -> {
                        // Thumbnails may finish off the UI thread. The redraw is posted to the UI
                        // thread and only if mode 5 is still active.
                        if (mDataGroupView != null && mEditDataHandler.getEditMode() == 5) {
                            runOnUiThread(() -> mDataGroupView.invalidate());
                        }
                    });
            int position = mDataGroupView.getIndex();
            mDataGroupView.setIndex(position);
            mEditMenuHandler.onSelectPIP(position);
        } else {
            dragMedia(true);
        }
    }
}
