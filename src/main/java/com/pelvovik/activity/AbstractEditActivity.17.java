package com.pelvovik.activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.api.TemplateEntry;
import com.pelvovik.fragment.NoviceTutorialFragment;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.helper.FilterKFCallback;
import com.pelvovik.handler.EditActivityHelper;
import com.pelvovik.handler.EditMenuHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditExportHandler;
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
import com.pelvovik.manager.WatermarkManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.TrackView;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.DataTimeLineView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.face.FaceHandler;
import com.pelvovik.utils.helper.EditHelper;
import com.pelvovik.utils.helper.ReplaceHelper;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * description 编辑
 */
public abstract class AbstractEditActivity extends BaseActivity implements View.OnClickListener, IEditListener, ILoading, ITrackerListener, VideoExportListener
        , IVideoSpeed, ILevelListener, IShotFrame, FilterKFCallback, ISelect {

    boolean isDeluxe;

    private TextView mBtnExport;

    //player
    private PreviewFrameLayout mPlayerContainer;
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private EditDragView editDragView;
    private ThumbNailLineGroup mNailLine;
    private RelativeLayout mRlFullScreen;
    private TextView mTvPrompt;
    private LinearLayout llLift;
    private LinearLayout llRight;
    private LinearLayout llSplit;
    private ImageView ivLifeElongate;
    private ImageView ivRightElongate;
    private ImageView ivLeftMove;
    private ImageView ivRightMove;
    private ImageView ivSplitLife;
    private ImageView ivSplit;
    private ImageView ivSplitRight;
    private ThumbHorizontalScrollView mHsvTime;
    private ImageView mImageCv;

    //container(预览框容器)
    private FrameLayout mLlContainer;
    private ImageView mWatermarkBtn;

    //logic
    private EditDataHandler mEditDataHandler;
    private EditMenuHandler mEditMenuHandler;
    private EditExportHandler mExportHandler;
    private UIConfiguration mUIConfig;
    private EditActivityHelper mIEditHelper;
    private int mIndex;
    private int mDuration;
    private List<Scene> mSceneList;


    private NoviceTutorialFragment mNoviceTutorialFragment;
    private RelativeLayout rlNovice;//新手流程


    private int mLastMode;

    private boolean mIsBuildEnd;
    private EffectInfo mFreezeInfo;

    private DataGroupView mDataGroupView; //时间轴气泡的容器布局
    private LinearLayout mLlDataGroupView;
    private DataTimeLineView mDataLine; //时间轴刻度尺

    private void message(Message msg) {
        switch (msg.what) {
            case 33:
                setProgressImp(getCurrentPosition());
                break;
            case 32:
                mImageCv.setVisibility(View.GONE);
                break;
            case 24: {
                hideLoading();
                onRefresh(true);
            }
            break;
            case 25: {
                //定格
                String path = (String) msg.obj;
                if (!TextUtils.isEmpty(path)) {
                    final int index = getCurrentIndex();
                    // The copy is taken before the split, so the original placement (corner points
                    // or show rect) can still be applied to the freeze frame afterwards.
                    MediaObject mediaObject = mSceneList.get(index).getAllMedia().get(0).copy();
                    // The undo step is saved before splitting, so undo restores the unsplit clip
                    // and leaves no freeze frame.
                    onSaveStep(getString(R.string.edit_menu_freeze), 37);
                    // When the split succeeds, the freeze scene goes at index + 1, between the two
                    // halves of the split clip.
                    if (split(mIndex, null, false, true, true)) {
                        MediaObject freezeMedia = EditHelper.createMediaFreeze(path);
                        if (null != freezeMedia) {
                            Scene scene = VirtualVideo.createScene();
                            scene.addMedia(freezeMedia);
                            mSceneList.add(index + 1, scene);
                            mNailLine.addScene(index + 1, scene);
                            if (mEditDataHandler.getEditMode() != 6) {
                                resetHome();
                            }
                            int[] times = getIndexTime(index + 1);
                            // Shifts timed data that starts at or after the insertion point by the
                            // freeze length. The freeze duration is in seconds and is converted to
                            // ms, the same unit as the timeline and mDuration.
                            mEditDataHandler.addOffsetTime(times[0], mDuration, Utils.s2ms(freezeMedia.getDuration()));
                            ArrayList<EffectInfo> freezeEffectInfoList = new ArrayList<>();
                            mFreezeInfo.setTimelineRange(0.0F, 0.0F);
                            freezeEffectInfoList.add(mFreezeInfo);
                            freezeMedia.setEffectInfos(freezeEffectInfoList);
                            // Keep the freeze frame's placement the same as the source clip's.
                            // Point-based placement and rect-based placement are mutually
                            // exclusive.
                            if (!mediaObject.isShowByRectF()) {

                                freezeMedia.setShowPointFs(
                                        mediaObject.getLt(), mediaObject.getRt(), mediaObject.getLb(), mediaObject.getRb()
                                );

                            } else {
                                freezeMedia.setShowRectF(mediaObject.getShowRectF());
                            }

                            mIsBuildEnd = true;
                            onRefresh(true, times[0]);

                        } else {
                            mNailLine.refreshView();
                            onToast(getString(R.string.error_freeze_failure));
                        }
                        onSaveDraft(1);
                    } else if (index >= 0 && index < mSceneList.size()) {
                        MediaObject freezeMedia = EditHelper.createMediaFreeze(path);
                        if (null != freezeMedia) {
                            Scene scene = VirtualVideo.createScene();
                            int[] times = getIndexTime(index);
                            scene.addMedia(freezeMedia);
                            int start;
                            //靠近片段开头时插在当前片段之前，否则插在之后
                            if (Math.abs(getCurrentPosition() - times[0]) < 100) {
                                start = times[0];
                                mSceneList.add(index, scene);
                                mNailLine.addScene(index, scene);
                            } else {
                                start = times[1];
                                mSceneList.add(index + 1, scene);
                                mNailLine.addScene(index + 1, scene);
                            }

                            if (mEditDataHandler.getEditMode() != 6) {
                                resetHome();
                            }
                            mEditDataHandler.addOffsetTime(start, mDuration, Utils.s2ms(freezeMedia.getDuration()));
                            ArrayList<EffectInfo> freezeEffectInfoList = new ArrayList<>();
                            mFreezeInfo.setTimelineRange(0.0F, 0.0F);
                            freezeEffectInfoList.add(mFreezeInfo);
                            freezeMedia.setEffectInfos(freezeEffectInfoList);

                            if (!mediaObject.isShowByRectF()) {
                                freezeMedia.setShowPointFs(
                                        mediaObject.getLt(), mediaObject.getRt(), mediaObject.getLb(), mediaObject.getRb()
                                );

                            } else {
                                freezeMedia.setShowRectF(mediaObject.getShowRectF());
                            }
                            onRefresh(true, start);
                        } else {
                            onToast(getString(R.string.error_freeze_failure));
                        }
                        onSaveDraft(1);
                    }

                }
                // Runs on every freeze message, including an empty path, so the loading state is
                // always cleared.
                hideLoading();
            }
            break;
            case 26: {
                mRlFullScreen.setVisibility(View.GONE);
            }
            break;
            case 27: {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_out);
                mTvPrompt.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mTvPrompt.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
            break;
            case 28: {
                // Restarting the group view drops the selection, so the selected id is read first
                // and restored afterwards. If nothing was selected, 0 is used.
                if (isDeluxe) {
                    if (mLlDataGroupView.getVisibility() == View.VISIBLE) {
                        int lastId = 0;

                        TimeDataInfo<Object> current = mDataGroupView.getCurrentData();
                        if (current != null) {
                            lastId = current.getId();
                        }

                        mDataGroupView.start(mEditDataHandler, null);

                        mDataGroupView.setSelectId(lastId);

                    }

                }

            }
            break;
            case 29: {
                if (null != mNailLine) {
                    mNailLine.freshCoverBitmap();
                }
            }
            break;
            case 31:
                captureCover();
                break;
            case 34:
                // Face data is refreshed only when shelter stickers exist.
                if (!mEditDataHandler.getShelterFromStickerList().isEmpty()) {
                    FaceHandler.getInstance().refreshData();
                }
                break;

            case 35:
                adjustMusicTime();
                break;
        }
    }

    private void initNovice() {
        // The fragment and its close callback are created once and reused.
        if (mNoviceTutorialFragment == null) {
            mNoviceTutorialFragment = NoviceTutorialFragment.newInstance();
            mNoviceTutorialFragment.setOnClickClose(() -> {
                rlNovice.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().remove(mNoviceTutorialFragment).commitAllowingStateLoss();
            });
        }
        // Removing it before adding keeps repeated calls from adding the same fragment twice.
        // commitAllowingStateLoss avoids the exception thrown after state is saved.
        getSupportFragmentManager().beginTransaction().remove(mNoviceTutorialFragment).add(R.id.rlNovice, mNoviceTutorialFragment).show(mNoviceTutorialFragment).commitAllowingStateLoss();
    }

    //高级封面
    private void editCover(int resultCode, Intent data) {
        // The edit mode stored before opening the cover editor is restored on every result,
        // including cancel, then cleared.
        mEditDataHandler.setEditMode(mLastMode);
        mLastMode = 0;

        if (resultCode == RESULT_OK && null != data) {
            MediaCoverInfo coverBackup = data.getParcelableExtra("extra_cover");
            // An OK result without a cover extra changes nothing and records no undo step.
            if (null == coverBackup) {
                return;
            }

            onSaveStep(getString(R.string.prompt_cover), 13);
            mEditDataHandler.setCover(coverBackup);
            mNailLine.freshCoverBitmap();
            onSaveDraft(13);
        }
    }


    @Override
    public boolean isTracking() {
        return null != mEditMenuHandler && mEditMenuHandler.isTracking();
    }

    @Override
    protected void onPermissionsCancel() {

    }

    @Override
    public void onMainDragEnable(boolean enable) {
        if (null != editDragView) {
            editDragView.setEnableMoveItem(enable);
        }
    }


    /**
     * 进行模板处理
     */
    private void makeTemplate(Intent intent) {
        if (TemplateEntry.isEdit(intent)) {
            AnalyzerManager.getInstance().init(this);
            onRefresh(true);
        } else {
            //导出
            DraftManager.getInstance().onExit();
            TemplateEntry.onTemplateResult(this);
        }

    }

    private void replaceMedia(MediaObject media, MediaObject newMedia, boolean bRecord) {
        ReplaceHelper.replaceMedia(media, newMedia, mEditDataHandler.getAsp(), bRecord);
    }

    @Override
    public void onEditSelectData(int id) {
    }

    @Override
    public TrackView getTackView() {
        if (null != mEditMenuHandler) {
            return mEditMenuHandler.getTackView();
        }
        return null;
    }

    @Override
    public RectF getTrackViewRectF() {
        if (null != mEditMenuHandler) {
            return mEditMenuHandler.getTrackViewRectF();
        }
        return null;
    }

    @Override
    public RectF getEditDragViewRectF() {
        // Returns the drag view's rect as fractions of the player container. Example: left 270 in
        // a 1080-wide container gives 0.25. A zero-sized container before layout gives non-finite
        // values.
        RectF rectF = editDragView.getShowRect();
        int width = mPlayerContainer.getWidth();
        int height = mPlayerContainer.getHeight();
        return new RectF(rectF.left / width, rectF.top / height, rectF.right / width, rectF.bottom / height);
    }

    @Override
    public void updateItemRectF() {
        if (null != mEditMenuHandler) {
            mEditMenuHandler.updateItemRectF();
        }
    }


    private void editSpindle() {
        onXiaoShow();
        llLift.setVisibility(View.GONE);
        llRight.setVisibility(View.GONE);
        llSplit.setVisibility(View.VISIBLE);
        int position = mHsvTime.getProgress();
        // At an exact clip edge every split is disabled. Near an edge only the split toward that
        // edge is allowed. Example: clip 1000–5000, position 1050 enables only the left split.
        // position 3000 enables all.
        if (position == getIndexTime(mIndex)[0] || position == getIndexTime(mIndex)[1]) {
            ivSplitLife.setEnabled(false);
            ivSplit.setEnabled(false);
            ivSplitRight.setEnabled(false);
            ivMainSplitEnabled(false);
        } else if (position < getIndexTime(mIndex)[0] + 100) {
            ivSplitLife.setEnabled(true);
            ivSplit.setEnabled(false);
            ivSplitRight.setEnabled(false);
            ivMainSplitEnabled(false);
        } else if (position > getIndexTime(mIndex)[1] - 100) {
            ivSplitLife.setEnabled(false);
            ivSplit.setEnabled(false);
            ivSplitRight.setEnabled(true);
            ivMainSplitEnabled(false);
        } else {
            ivSplitLife.setEnabled(true);
            ivSplit.setEnabled(true);
            ivMainSplitEnabled(true);
            ivSplitRight.setEnabled(true);
        }
    }

    private void applyMove(boolean bLift) {
        TimeDataInfo<Object> current = mDataGroupView.getCurrentData();
        if (null == current) {
            return;
        }
        // The copy keeps the pre-move values, because the helper receives both the old and the
        // live item.
        TimeDataInfo<Object> backup = current.copy();

        // The adjust step is recorded before the move is computed. If the helper returns null, the
        // step stays recorded even though nothing moved.
        mEditDataHandler.onSaveAdjustStep(current.getType());
        int[] array = mIEditHelper.applyMove(bLift, backup, current, getCurrentPosition());
        if (null == array) {
            return;
        }

        //数组 0.start 1.end 2.left 3.right
        array = mDataGroupView.judgmentCorrect(false, mDataGroupView.getIndex(), array[0], array[1]);
        current.setTimeLine(array[0], array[1]);

        // The vertical band comes from the level. Example: level 2 spans 2 × PIP_HEIGHT to 3 ×
        // PIP_HEIGHT.
        current.setShowRectF(array[2], current.getLevel() * EditValueUtils.PIP_HEIGHT, array[3], (current.getLevel() + 1) * EditValueUtils.PIP_HEIGHT);

        current.apply(true);
        onSaveDraft(current.getType());
        mDataGroupView.invalidate();
        // If the item still does not reach the playhead after the move, the user is told.
        if (bLift) {
            if (current.getTimelineStart() > getCurrentPosition()) {
                onToast(R.string.vemultitrack_fast_positioning_toast);
            }
        } else {
            if (current.getTimelineEnd() < getCurrentPosition()) {
                onToast(R.string.vemultitrack_fast_positioning_toast);
            }
        }

        mDataLine.invalidate();
        onRefresh(true);
    }

    /**
     * 根据播放位置与选中数据的时间范围，切换左移/右移/分割菜单及按钮的可用状态
     */
    private void checkMenuVisible(int seekPosition, TimeDataInfo data) {
        int startTime = data.getTimelineStart();
        int endTime = data.getTimelineEnd();
        int type = data.getType();
        if (seekPosition < startTime) {
            llLift.setVisibility(View.VISIBLE);
            llRight.setVisibility(View.GONE);
            llSplit.setVisibility(View.GONE);
            if (type == 5) {

                // Type 5 holds a CollageInfo and types 4, 32, 33 and 34 hold a SoundInfo. The
                // casts depend on this mapping.
                CollageInfo collageInfo = (CollageInfo) data.getData();
                // Extending left is possible only if some source was trimmed off the start.
                ivLifeElongate.setEnabled(collageInfo.getMediaObject().getTrimStart() != 0.0f);
            } else if (type == 4 || type == 32 || type == 33 || type == 34) {
                SoundInfo soundInfo = (SoundInfo) data.getData();
                ivLifeElongate.setEnabled(soundInfo.getTrimStart() != 0);
            }

        } else if (seekPosition > endTime) {
            llLift.setVisibility(View.GONE);
            llRight.setVisibility(View.VISIBLE);
            llSplit.setVisibility(View.GONE);
            if (type == 5) {

                CollageInfo collageInfo = (CollageInfo) data.getData();
                if (collageInfo.getMediaObject().getMediaType() == MediaType.MEDIA_VIDEO_TYPE)
                    ivRightElongate.setEnabled(collageInfo.getMediaObject().getTrimEnd() >= collageInfo.getMediaObject().getIntrinsicDuration() - 0.002 && collageInfo.getMediaObject().getTrimEnd() <= collageInfo.getMediaObject().getIntrinsicDuration() + 0.001 ? false : true);
            } else if (type == 4 || type == 32 || type == 33 || type == 34) {
                SoundInfo soundInfo = (SoundInfo) data.getData();
                // Sound trim end is in ms while the intrinsic duration is in seconds, hence the ×
                // 1000. Example: a 3.5 s source is fully used at trim end 3500.
                ivRightElongate.setEnabled(soundInfo.getTrimEnd() >= soundInfo.getIntrinsicDuration() * 1000 ? false : true);
            }
        } else {
            // Same rules as the main-track split buttons: no split exactly on an edge, only the
            // left split within 100 ms of the start, and only the right split within 100 ms of the
            // end.
            if (seekPosition == startTime || seekPosition == endTime) {
                ivSplitLife.setEnabled(false);
                ivSplit.setEnabled(false);
                ivSplitRight.setEnabled(false);
                ivMainSplitEnabled(false);
            } else if (seekPosition < startTime + 100) {
                ivSplitLife.setEnabled(true);
                ivSplit.setEnabled(false);
                ivSplitRight.setEnabled(false);
                ivMainSplitEnabled(false);
            } else if (seekPosition > endTime - 100) {
                ivSplitLife.setEnabled(false);
                ivSplit.setEnabled(false);
                ivSplitRight.setEnabled(true);
                ivMainSplitEnabled(false);
            } else {
                ivSplitLife.setEnabled(true);
                ivSplit.setEnabled(true);
                ivSplitRight.setEnabled(true);
                ivMainSplitEnabled(true);
            }
            llLift.setVisibility(View.GONE);
            llRight.setVisibility(View.GONE);
            llSplit.setVisibility(View.VISIBLE);
        }
        // These neighbour checks run last and override the enable states set above. times[0] and
        // times[1] bound the free range next to the selected item, as given by getNear.
        int[] times = mDataGroupView.getNear(mDataGroupView.getIndex(), mDuration);

        if (seekPosition >= times[0]) {
            ivLifeElongate.setEnabled(true);
            ivLeftMove.setEnabled(true);
            if (type == 4 || type == 32 || type == 33 || type == 34) {
                SoundInfo soundInfo = (SoundInfo) data.getData();
                // Sounds with music re-apply the trim limit after the blanket enable above.
                if(soundInfo.getMusic()!=null){

                    ivLifeElongate.setEnabled(soundInfo.getTrimStart() != 0);
                }
            }
        } else {
            ivLifeElongate.setEnabled(false);
            ivLeftMove.setEnabled(false);
        }

        if (seekPosition <= times[1]) {
            ivRightElongate.setEnabled(true);
            ivRightMove.setEnabled(true);
            if (type == 4 || type == 32 || type == 33 || type == 34) {
                SoundInfo soundInfo = (SoundInfo) data.getData();
                if(soundInfo.getMusic()!=null){

                    ivRightElongate.setEnabled(soundInfo.getTrimEnd() >= soundInfo.getIntrinsicDuration() * 1000 ? false : true);
                }
            }
        } else {
            ivRightElongate.setEnabled(false);
            ivRightMove.setEnabled(false);
        }
    }


    private void export() {
        // Disabled first, so a second tap cannot start a second export.
        mBtnExport.setEnabled(false);
        if (mExportHandler.getExportInfo().isGIFMode()) {
            onGifExport();
        } else {
            onVideoExport();
        }
    }


    abstract int getLayoutId();

    private void addWatermark() {
        // The watermark is added only while screen recording for non-members.
        if (mUIConfig.isScreenRecording() && !mUIConfig.isMember()) {
            //添加非会员水印
            String path = PathUtils.getWatermark("watermark.png");
            // The asset is copied to its file only once and reused after that.
            if (!FileUtils.isExist(path)) {
                CoreUtils.assetRes2File(getAssets(), "watermark.png", path);
            }
            // The aspect comes from the preview container. The duration is passed in seconds.
            float asp = mLlContainer.getWidth() * 1.0f / mLlContainer.getHeight();
            CollageInfo watermark = WatermarkManager.getInstance().getWatermark(path, asp, Utils.ms2s(mDuration), 1.0f);
            mEditDataHandler.setWatermark(watermark, false);

            DataManager.updateWatermark(mVirtualVideo, watermark);
            mVirtualVideoView.refresh();
            onRefreshWatermarkBtn(watermark);
        }
    }

    /**
     * 根据选中的数据显示或隐藏快捷菜单
     */
    private void xiaoBtnHide(TimeDataInfo data) {

        // A null selection always hides the quick menu. bGoneXiaoMenu only stops it from being
        // shown.
        if (null == data) {
            onXiaoGone();
            return;
        } else {
            if (bGoneXiaoMenu)
                return;
        }
        // Type 16 never gets the quick menu.
        if (data.getType() == 16)
            onXiaoGone();
        else {
            onXiaoShow();
            checkMenuVisible(mHsvTime.getProgress(), data);
        }
    }

    private boolean bGoneXiaoMenu;

    private void onRefreshWatermarkBtn(CollageInfo watermark) {
        if (watermark != null) {
            int width = mLlContainer.getWidth();
            int height = mLlContainer.getHeight();
            RectF rectF = watermark.getMediaObject().getShowRectF();
            RectF resultF = new RectF();
            // The stored rect is normalized, so it is scaled to pixels. Example: left 0.8, top 0.1
            // in 1000×500 gives (800, 50).
            RectF trueRectF = new RectF(rectF.left * width, rectF.top * height, rectF.right * width, rectF.bottom * height);
            float x = trueRectF.centerX();
            float y = trueRectF.centerY();
            Matrix matrix = new Matrix();
            // Rotates the rect's corners by the negative show angle around its centre. dst[0] and
            // dst[1] then hold the rotated top-left corner, which the button is centred on.
            matrix.postRotate(-watermark.getMediaObject().getShowAngle(), x, y);
            float[] src = new float[]{trueRectF.left, trueRectF.top, trueRectF.right, trueRectF.bottom};
            float[] dst = new float[4];
            matrix.mapPoints(dst, src);
            matrix.mapRect(resultF, trueRectF);

            mWatermarkBtn.setVisibility(View.VISIBLE);
            // Posted so the button has a measured size after being made visible.
            mWatermarkBtn.post(() -> {
                mWatermarkBtn.setX(dst[0] - mWatermarkBtn.getWidth() / 2);
                mWatermarkBtn.setY(dst[1] - mWatermarkBtn.getHeight() / 2);
            });
        }
    }

    private void deleteWatermark() {
        // Read before clearing, so the same object can still be removed from the video.
        CollageInfo watermark = mEditDataHandler.getWatermark();
        mEditDataHandler.setWatermark(null, true);
        DataManager.removeWatermark(mVirtualVideo, watermark);
        mVirtualVideoView.refresh();
        mWatermarkBtn.setVisibility(View.GONE);
    }

    @Override
    public void updateName(int id, String name) {
    }

}
