package com.pelvovik.activity;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.pelvovik.R;
import com.pelvovik.fragment.EditMenuFragment;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.helper.FilterKFCallback;
import com.pelvovik.fragment.subtitle.SubtitleNewFragment;
import com.pelvovik.handler.EditMenuHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.IEditListener;
import com.pelvovik.listener.ILevelListener;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.ISelect;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.IVideoSpeed;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExportSelect;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.dialog.ScreenRecordingDialog;
import com.pelvovik.ui.edit.CenterlineView;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.DataTimeLineView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.vm.RectAdjustFragmentViewModel;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import java.util.List;

/**
 * 多轨道编辑页面基类
 **/
public abstract class AbstractEditActivity extends BaseActivity implements View.OnClickListener, IEditListener, ILoading,
        ITrackerListener, VideoExportListener, IVideoSpeed, ILevelListener, IShotFrame, FilterKFCallback, ISelect {


    private VirtualVideoView mVirtualVideoView;
    private EditMenuFragment mMenuFragment;
    private List<Scene> mSceneList;
    /**
     * 导出选项数据
     */
    private ExportSelect mExportSelect;
    /**
     * Timeline view
     */
    private DataGroupView mDataGroupView;
    private DataTimeLineView mDataLine;
    private FrameLayout mLlContainer;
    private TextView mTvPrompt;
    private ActivityResultLauncher<String> mPaymentContracts;
    private EditMenuHandler mEditMenuHandler;
    private EditDataHandler mEditDataHandler;
    private EditDragHandler mDragHandler;
    private EditDragMediaView mDragMediaView;
    private ThumbNailLineGroup mNailLine;
    private UIConfiguration mUIConfig;
    private RectAdjustFragmentViewModel mRectAdjustFragmentViewModel;
    private int mDuration;
    private ScreenRecordingDialog mScreenRecordingDialog;
    private ImageView mBtnKeyFrame;
    private int paymentMode;
    /**
     * 显示中线
     */
    private CenterlineView mCenterLineView;
    private RelativeLayout rlNovice; // 新手指引界面

    private int mIndex;
    boolean isDeluxe;
    /**
     * 是否显示提示
     */
    private boolean mIsPrompt;
    private final Handler mHandler;
    private boolean bGoneXiaoMenu;


    /**
     * 显示提示
     */
    private void showPrompt() {

        // Repeated calls while the prompt is already showing do nothing, so the drop-in animation
        // is never restarted.
        if (mIsPrompt) {
            return;
        }
        mIsPrompt = true;
        mTvPrompt.setVisibility(View.VISIBLE);
        Animation animDrop = AnimationUtils.loadAnimation(this,
                R.anim.top_in);
        mTvPrompt.startAnimation(animDrop);
        // Pending message 27 is cleared before posting, so only one delayed message is queued and
        // it fires 3000 ms after the latest show.
        mHandler.removeMessages(27);
        mHandler.sendEmptyMessageDelayed(27, 3000);
    }


    /* ****************** 控制点击事件  ******************* */
    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.btnClose) { // 关闭
            onBackPressed();
        } else if (id == R.id.btnExport) {// 导出默认界面选择
            Log.e(TAG, "onClick: export");
            onVideoPause();
            if (mUIConfig.isScreenRecording()) {
                if (mUIConfig.isMember()) {
                    export();
                } else {
                    mScreenRecordingDialog = new ScreenRecordingDialog.Builder(this, true).setListener(new ScreenRecordingDialog.OnClickListener() {
                        @Override
                        public void onVip() {
                            // The launcher may be null. paymentMode becomes 6233 only when the
                            // launcher exists.
                            if (mPaymentContracts != null) {
                                mPaymentContracts.launch(null);
                                paymentMode = 6233;
                            }
                        }

                        @Override
                        public void onExportDirectly() {
                            // The dialog is dismissed before export starts.
                            mScreenRecordingDialog.dismiss();
                            export();
                        }
                    }).create();
                    mScreenRecordingDialog.setCanceledOnTouchOutside(true);
                    mScreenRecordingDialog.show();
                }
            } else {
                export();
            }
        } else if (id == R.id.btn_export_template) {// 导出模板
            //模板导出
            mExportSelect = ExportSelect.TEMPLATE_EXPORT;
            DraftManager.getInstance().onSaveDraftAll();
        } else if (id == R.id.btn_keyframe) {
            onClickKeyframe();
        } else if (id == R.id.btnFullScreen) {
            onClickFullScreen();
        } else if (id == R.id.btnVisible) {
            onClickVisible();
        } else {
            int mode = mEditDataHandler.getEditMode();

            if (id == R.id.btn_play) { // 播放

                // In mode 11, play first steps the menu back one level. If onBack() returns 0, the
                // first level is saved with onSure(false). The mode is reset to 0 whether or not
                // that save ran.
                if (mode == 11) {
                    // 返回到第二级状态
                    if (mEditMenuHandler.onBack() == 0) {
                        // 保存第一层
                        onSure(false);
                    }
                    // 返回到第一层
                    mEditDataHandler.setEditMode(0);
                }

                // With a text item selected in the subtitle menu, only its span is previewed,
                // pulled 10 in from the start and 50 in from the end. An item at 1000–4000 plays
                // 1010–3950.
                if (null != mDragHandler.mWordInfoExt && mEditMenuHandler.getCurrent() instanceof SubtitleNewFragment) {//直接播放文字选中部分
                    onPreview(-1, mDragHandler.mWordInfoExt.getStart() + 10, mDragHandler.mWordInfoExt.getEnd() - 50);
                } else {
                    play();
                }
            } else if (id == R.id.btn_fast_start) {// 快速到开始
                onVideoPause();
                if (mode == 1) {
                    // In mode 1 the seek lands 50 after the current index's start rather than on
                    // the boundary.
                    seekAndScroll(getIndexTime(mNailLine.getIndex())[0] + 50);
                } else {
                    // Outside mode 1 the target is the selected item's start, or 0 when nothing is
                    // selected.
                    TimeDataInfo<Object> data = mDataGroupView.getCurrentData();
                    if (data != null) {
                        seekAndScroll(data.getTimelineStart());
                    } else {
                        seekAndScroll(0);
                    }
                }
            } else if (id == R.id.btn_fast_end) { // 快速到结尾
                onVideoPause();
                if (mode == 1) {
                    // In mode 1 the seek lands 50 before the current index's end.
                    seekAndScroll(getIndexTime(mNailLine.getIndex())[1] - 50);
                } else {
                    // Outside mode 1 the target is the selected item's end, or mDuration when
                    // nothing is selected.
                    TimeDataInfo<Object> data = mDataGroupView.getCurrentData();
                    if (data != null) {
                        seekAndScroll(data.getTimelineEnd());
                    } else {
                        seekAndScroll(mDuration);
                    }
                }
            } else if (id == R.id.btn_lock) { // 锁定
                showLock();
            } else if (id == R.id.btn_reset) { // 重置
                onClickReset();
            } else if (id == R.id.iv_start) {// 设置开始时间
                settingTime(true);
            } else if (id == R.id.iv_split) {// 应用边
                applySplit(true);
            } else if (id == R.id.iv_end) {// 设置结束时间
                settingTime(false);
            } else if (id == R.id.iv_split1) {// 应用边
                applySplit(false);
            } else if (id == R.id.ivNovice) { // 新手指引
                rlNovice.setVisibility(View.VISIBLE);
                initNovice();
            }
        }
    }

    /**
     * 延长时间
     */
    private void elongate(boolean start) {

        // Extends the selected item's start (start == true) or its end to the playhead. The move
        // is limited by unused source material and by judgmentCorrect. Nothing happens without a
        // selection.
        TimeDataInfo<Object> data = mDataGroupView.getCurrentData();
        if (data == null) {
            return;
        }
        // 复制原始对象
        TimeDataInfo<Object> dataInfo = data.copy();
        // The undo step is saved before data changes. The old start and end are read from the
        // copy.
        mEditDataHandler.onSaveAdjustStep(data.getType());


        int[] timeArr;
        int start1 = dataInfo.getOldStart();
        int end = dataInfo.getOldEnd();
        if (start) {
            int num = 0;

            // The start edge moves only when the playhead is at least 100 before the item end.
            if (getCurrentPosition() >= data.getTimelineEnd() - 100) {
                return;
            }
            // diff is how far the start moves left. It is negative when the playhead is after the
            // old start.
            int diff = start1 - getCurrentPosition();
            // For types 5 and 32/33/34/300, getData() is cast to CollageInfo or SoundInfo, so
            // items of these types must hold those classes.
            if (dataInfo.getType() == 5) {
                // 视频
                CollageInfo mCollageInfo = (CollageInfo) dataInfo.getData();
                // Non-image media can extend only as far as the material trimmed off its front,
                // which is trimStart times 1000. Example: old start 5000, playhead 2000 and
                // trimStart 1.5 give diff 3000, capped to 1500, so the new start is 3500.
                if (diff > mCollageInfo.getMediaObject().getTrimStart() * 1000
                        && mCollageInfo.getMediaObject().getMediaType() != MediaType.MEDIA_IMAGE_TYPE) {
                    diff = (int) (mCollageInfo.getMediaObject().getTrimStart() * 1000);
                }
            } else if (dataInfo.getType() == 32
                    || dataInfo.getType() == 33 || dataInfo.getType() == 34
                    || dataInfo.getType() == 300) { // 音频
                SoundInfo mSoundInfo = (SoundInfo) dataInfo.getData();
                // Audio extension is capped at the value of getTrimStart().
                if (diff > mSoundInfo.getTrimStart()) {
                    diff = (int) (mSoundInfo.getTrimStart());
                }
            }
            num = start1 - diff;
            // The start never goes below 0.
            if (num < 0) {
                num = 0;
            }
            // judgmentCorrect may adjust the result further. timeArr[0] and timeArr[1] are the new
            // timeline start and end; timeArr[2] and timeArr[3] are the rect's horizontal bounds.
            timeArr = mDataGroupView.judgmentCorrect(true, mDataGroupView.getIndex(), num, end);
        } else {
            int num = 0;
            // The end edge moves only when the playhead is at least 100 past the item start.
            if (getCurrentPosition() < data.getTimelineStart() + 100) {
                return;
            }
            int diff = getCurrentPosition() - end;

            if (dataInfo.getType() == 5) {
                // 视频
                CollageInfo mCollageInfo = (CollageInfo) dataInfo.getData();
                // Only video is capped, by the source left after trimEnd. Intrinsic duration 10
                // with trimEnd 8 allows at most 2000.
                if (mCollageInfo.getMediaObject().getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    if (diff > mCollageInfo.getMediaObject().getIntrinsicDuration() * 1000 - mCollageInfo.getMediaObject().getTrimEnd() * 1000) {
                        diff = (int) (mCollageInfo.getMediaObject().getIntrinsicDuration() * 1000 - mCollageInfo.getMediaObject().getTrimEnd() * 1000);
                    }
                }
            } else if (dataInfo.getType() == 32 || dataInfo.getType() == 33
                    || dataInfo.getType() == 34 || dataInfo.getType() == 300) { // 音频

                SoundInfo mSoundInfo = (SoundInfo) dataInfo.getData();
                if (diff > mSoundInfo.getIntrinsicDuration() * 1000 - mSoundInfo.getTrimEnd()) {
                    diff = (int) (mSoundInfo.getIntrinsicDuration() * 1000 - mSoundInfo.getTrimEnd());
                }
            }

            num = end + diff;

            // A positive timeMax caps the end. Zero or less means no cap.
            int timeMax = dataInfo.getTimeMax();
            if (timeMax > 0 && timeMax <= num) {
                num = timeMax; // 比最大时长还大
            }
            timeArr = mDataGroupView.judgmentCorrect(false, mDataGroupView.getIndex(), start1, num);
        }

        data.setTimeLine(timeArr[0], timeArr[1]); // 时间距离
        // Vertical bounds come from the item's level. Level 2 spans 2 * PIP_HEIGHT to 3 *
        // PIP_HEIGHT.
        data.setShowRectF(timeArr[2], data.getLevel() * EditValueUtils.PIP_HEIGHT, timeArr[3], (data.getLevel() + 1) * EditValueUtils.PIP_HEIGHT);
        data.apply(false);
        onSaveDraft(data.getType());
        mDataGroupView.invalidate();

        // mDataLine is redrawn only when isDeluxe is false.
        if (!isDeluxe) {
            mDataLine.invalidate();
        }

        onRefresh(true);
    }


    /**
     * 重置
     */
    private void onClickReset() {
        // In modes 1 and 8, the current scene's first media is reset to angle 0, with no corner
        // points and no animation, and is fitted into the preview. Other modes hand the reset to
        // the menu and drag handlers.
        int mode = mEditDataHandler.getEditMode();
        if (mode == 1 || mode == 8) {
            // An mIndex outside the scene list returns early, which also skips morph(false) at the
            // end.
            if (mIndex < 0 || mIndex >= mSceneList.size()) {
                return;
            }
            // The undo step is saved before the media is changed.
            onSaveStep(getString(R.string.reset), 36);
            MediaObject mMediaObject = mSceneList.get(mIndex).getAllMedia().get(0);
            // 画布的宽高
            int canvasWidth = mLlContainer.getWidth();
            int canvasHeight = mLlContainer.getHeight();
            // 重置画面显示矩形
            RectF showRectF = new RectF();
            // 媒体素材的宽高比例
            float ratio;
            RectF rectF = mMediaObject.getClipRectF();
            // The aspect ratio comes from the clip rect when one is set, otherwise from the full
            // media size.
            if (rectF == null || rectF.isEmpty()) {
                ratio = (float) mMediaObject.getWidth() / (float) mMediaObject.getHeight();
            } else {
                ratio = rectF.width() / rectF.height();
            }
            float previewRatio = mVirtualVideoView.getPreviewAspectRatio();
            // Wider media is fitted full width and centered vertically. A ratio of 2.0 in a 1.0
            // preview gives value 0.5 and the rect (0, 0.25, 1, 0.75). Narrower media is fitted
            // full height and centered horizontally.
            if (ratio > previewRatio) {
                // 媒体素材的宽高比例 大于 预览画布的宽高比例
                float value = previewRatio / ratio;
                showRectF.set(0, (1 - value) / 2, 1, (value + 1) / 2);
            } else {
                float value = ratio / previewRatio;
                showRectF.set((1 - value) / 2, 0, (value + 1) / 2, 1);
            }


            mMediaObject.setShowAngle(0);
            mMediaObject.setShowPointFs(null, null, null, null);
            mMediaObject.setShowRectF(showRectF);
            mMediaObject.setAnimationList_2(null);
            mMediaObject.refresh();

            Object mTag = mSceneList.get(mIndex).getTag();
            ExtSceneParam mExtSceneParam;
            // If the scene tag is missing or of another type, it is replaced with a new
            // ExtSceneParam so the reset angle and rect are stored on the scene.
            if (mTag instanceof ExtSceneParam) {
                mExtSceneParam = (ExtSceneParam) mTag;
            } else {
                mExtSceneParam = new ExtSceneParam();
                mSceneList.get(mIndex).setTag(mExtSceneParam);
            }
            mExtSceneParam.setAngle(0);
            mExtSceneParam.setMediaShowRectF(showRectF);

            // 换算到画布上的值
            RectF nowRectF = new RectF(showRectF.left * canvasWidth, showRectF.top * canvasHeight,
                    showRectF.right * canvasWidth, showRectF.bottom * canvasHeight);
            // The normalized rect is scaled to container pixels. A 1080x1080 container with the
            // rect above gives (0, 270, 1080, 810).
            mDragMediaView.setData(nowRectF, 0);
            // A non-null media tag is cast to VideoOb.
            mDragMediaView.setImportMorph(mMediaObject.getTag() != null && (((VideoOb) mMediaObject.getTag()).isImportMorph()));

            onSaveDraft(1);
            // postValue delivers on the main thread later, not during this call.
            mRectAdjustFragmentViewModel.getMutableLiveData().postValue(true);
        } else {
            mEditMenuHandler.onReset();
            mDragHandler.onReset();
        }
        mMenuFragment.morph(false);
    }

    private void onClickDataIndex(final int index, int mType, int topIndex) {
        Log.e(TAG, "onClickDataIndex: " + index + " " + mType + " " + topIndex);
        // The keyframe state is switched on only for type 6 with a selection.
        keyframeStatue(mType == 6 && index >= 0);

        if (mMenuFragment == null) {
            mMenuFragment = mEditMenuHandler.getMenuFragment();
        }
        // The thumbnail selection is cleared on every data-track click.
        mNailLine.setIndex(-1);
        // A positive result from resetOriginal becomes the edit mode before the mode is read
        // below.
        int nType = mMenuFragment.resetOriginal();
        if (nType > 0) {//对叠加层级，取消操作
            mEditDataHandler.setEditMode(nType);
            dragMedia(false);
        }
        int mode = mEditDataHandler.getEditMode();
        if (mode == 6) {
            mEditMenuHandler.onBackEffectAdjust(mType);
        }
        if (index != -1) {
            TimeDataInfo<Object> dataInfo = mDataGroupView.getCurrentData();

            if (dataInfo == null) {
                Log.e(TAG, "onClickDataIndex: " + this);
                return;
            }

            // This applies to movable items outside modes 4, 5 and 6 that are not type 31. For an
            // item at 1000–3000 the midpoint is 2000: a playhead at or before it passes (true,
            // false), and a later playhead passes (false, true).
            if (!(mode == 4 || mode == 5)
                    && dataInfo.isCanMove() && mode != 6
                    && dataInfo.getType() != 31) {
                if (((dataInfo.getTimelineEnd() - dataInfo.getTimelineStart()) / 2 + dataInfo.getTimelineStart()) >= getCurrentPosition()) { // 小于总时长的一半是边节点， 大于总时长的一半是中间节点
                    mDataGroupView.setMove(true, false);
                } else {
                    mDataGroupView.setMove(false, true);
                }
                bGoneXiaoMenu = false;
                xiaoBtnHide(dataInfo);


            }
            // Types 12, 3002 and 31 override the mode for the rest of this method. 3002 and 31
            // both map to 3.
            if (mType == 12) {
                mode = 12;
            } else if (mType == 3002) {//文字
                mode = 3;
            } else if (mType == 31) {
                mode = 3;
            }

            mMenuFragment.onClickModeLevel3(mode, mType); // 进入特定的编辑效果


            if (mType == 3002) {//文字编辑界面
                mMenuFragment.menu3Text(dataInfo.getIsExtractWord());
            } else if (mType == 21) {
                mMenuFragment.menu3Caption();
            } else if (mode == 4) {
                mMenuFragment.menu3Audio(mType == 32 || mType == 34);
            }

            // 编辑第三级界面
            if (mode == 5) {

                if (isDeluxe) {
                    mMenuFragment.editPIPEnabled(mEditDataHandler.getCollageInfo(index));
                    mEditMenuHandler.onSelectPIP(index);
                } else {
                    if (topIndex > 0) {
                        mMenuFragment.editPIPEnabled(mEditDataHandler.getCollageInfos(topIndex));
                        // This local mIndex shadows the field. The field is not changed here.
                        int mIndex = mEditDataHandler.getCollageInfoIndex(topIndex);
                        mEditMenuHandler.onSelectPIP(mIndex);
                    } else {
                        mMenuFragment.editPIPEnabled(mEditDataHandler.getCollageInfo(index));
                        mEditMenuHandler.onSelectPIP(index);
                    }
                }

            } else if (mode == 3002) {
                // 设置文字显示绑定状态
                WordInfoExt textData = (WordInfoExt) dataInfo.getData();
                mMenuFragment.setTextBind(textData.isBindScene());
            } else if (mode == 12) {
                if (dataInfo.getData() instanceof DoodleInfo) {
                    mDragHandler.edit(dataInfo.getIndex(), mode);
                }
            } else if (mode == 3001) {
                WordTemplateInfo textData = (WordTemplateInfo) dataInfo.getData();
                mMenuFragment.setTextTemplateBind(textData.isBindScene());
            } else if (mode == 20) {
                if (dataInfo.getData() instanceof MagnifierEffectInfo) {
                    if (!mEditMenuHandler.isMagnifierUI()) {
                        mDragHandler.edit(dataInfo.getIndex(), mode);
                    }
                }
            } else {
                Log.e(TAG, "onClickDataIndex: mode: " + mode + " " + mType);
                if (mode == 3) {
                    mDragHandler.edit(dataInfo.getIndex(), mType);
                } else if (mode == 21) {
                    mDragHandler.edit(dataInfo.getIndex(), mType);
                } else {
                    mDragHandler.edit(dataInfo.getIndex(), mode);
                    if (TextUtils.equals(dataInfo.getName(), getString(R.string.osd_rb_osd))) {//水印模式在编辑去除编辑
                        mMenuFragment.hideOsdEditBtn();
                    }
                }

                if (mode == 4) {
                    mBtnKeyFrame.setVisibility(View.VISIBLE);
                }
            }


            bGoneXiaoMenu = false;
            xiaoBtnHide(dataInfo);
        } else {
            // Index -1 clears the selection, saves pending drag edits and returns the menu to
            // level 2.
            mDataLine.setIndex(-1);
            if (!isDeluxe) {
                onHideDataGroupView(true);
                mCenterLineView.setMode(false);
            }
            bGoneXiaoMenu = false;
            onXiaoGone();

            mDragHandler.onSave();

            if (mode == 5) {
                mEditMenuHandler.onSelectPIP(-1);
            }
            // 点击空白区域  再点击一次没有效果
            mMenuFragment.onClickModeLevel2(mode);
        }
    }

    /**
     * Split dispatch: mode 5 splits picture-in-picture, mode 1 splits the main track at the
     * thumbnail index, and any other mode splits the selected item at the playhead.
     */
    private void onClickSplit() {
        int mode = mEditDataHandler.getEditMode();
        if (mode == 5) { // 画中画
            mEditMenuHandler.onPipSplit();
            if (!isDeluxe) {
                mDataLine.invalidate();
            }
        } else if (mode == 1) { // 视频合成
            setIndex(mNailLine.getIndex());
            if (!isIndex()) {
                split(mIndex, getString(R.string.edit_menu_split), true, false, true);
            }
        } else {
            TimeDataInfo<Object> data = mDataGroupView.getCurrentData();
            if (data != null) {
                // The playhead must be at least 100 from both ends of the item.
                if (data.getTimelineEnd() - getCurrentPosition() >= 100 && getCurrentPosition() - data.getTimelineStart() >= 100) {
                    mDragHandler.onSave();
                    // The step is saved before the split and removed when split() returns false,
                    // so a failed split leaves no undo entry.
                    onSaveStep(getString(R.string.edit_menu_split), data.getType());
                    if (!data.split()) { // 分割没有成功
                        onDeleteStep();
                    }
                } else {
                    onToast(getString(R.string.error_split_no));
                }
            }
        }
    }

    /**
     * 快速定位
     */
    private void settingTime(boolean start) {

        // Extends the selected item's start to 0 or its end to mDuration. judgmentCorrect may stop
        // the edge short.
        TimeDataInfo<Object> data = mDataGroupView.getCurrentData();
        if (data == null) {
            return;
        }
        mEditDataHandler.onSaveAdjustStep(data.getType());
        int[] timeArr;
        if (start) {
            timeArr = mDataGroupView.judgmentCorrect(true, mDataGroupView.getIndex(), 0, data.getTimelineEnd());
        } else {
            timeArr = mDataGroupView.judgmentCorrect(false, mDataGroupView.getIndex(), data.getTimelineStart(), mDuration);
        }
        data.setTimeLine(timeArr[0], timeArr[1]); // 时间距离
        data.setShowRectF(timeArr[2], data.getLevel() * EditValueUtils.PIP_HEIGHT, timeArr[3], (data.getLevel() + 1) * EditValueUtils.PIP_HEIGHT);
        data.apply(false);
        onSaveDraft(data.getType());
        mDataGroupView.invalidate();
        if (start) {
            // The toast appears only when the correction stopped short of 0 or mDuration.
            if (data.getTimelineStart() > 0) {
                onToast(getResources().getString(R.string.vemultitrack_fast_positioning_toast));
            }
        } else {
            if (data.getTimelineEnd() < mDuration) {
                onToast(getResources().getString(R.string.vemultitrack_fast_positioning_toast));
            }
        }
        if (!isDeluxe) {
            mDataLine.invalidate();
        }

        onRefresh(true);
    }

    /**
     * 剪切在主时间轴上
     */
    private void onMainSplit() {
        // Splits the main-track clip under the playhead.
        split(getCurrentIndex(getCurrentPosition()), getString(R.string.edit_menu_split), true, false, false);
    }

    /**
     * Moves the selected edge to the playhead. At least 100 must remain between the playhead and
     * the opposite edge.
     */
    private void applySplit(boolean begin) {
        TimeDataInfo<Object> data = mDataGroupView.getCurrentData();
        if (data == null) {
            return;
        }
        mEditDataHandler.onSaveAdjustStep(data.getType());
        int[] timeArr;
        if (begin) {
            if (getCurrentPosition() >= data.getTimelineEnd() - 100) {
                return;
            }
            timeArr = mDataGroupView.judgmentCorrect(true, mDataGroupView.getIndex(), getCurrentPosition(), data.getTimelineEnd());
        } else {
            if (getCurrentPosition() < data.getTimelineStart() + 100) {
                return;
            }
            timeArr = mDataGroupView.judgmentCorrect(false, mDataGroupView.getIndex(), data.getTimelineStart(), getCurrentPosition());
        }
        data.setTimeLine(timeArr[0], timeArr[1]); // 时间距离
        data.setShowRectF(timeArr[2], data.getLevel() * EditValueUtils.PIP_HEIGHT, timeArr[3], (data.getLevel() + 1) * EditValueUtils.PIP_HEIGHT);
        data.apply(false);
        onSaveDraft(data.getType());
        mDataGroupView.invalidate();
        if (begin) {
            // The toast appears when the correction left the edge away from the playhead.
            if (data.getTimelineStart() > getCurrentPosition()) {
                onToast(getResources().getString(R.string.vemultitrack_fast_positioning_toast));
            }
        } else {
            if (data.getTimelineEnd() < getCurrentPosition()) {
                onToast(getResources().getString(R.string.vemultitrack_fast_positioning_toast));
            }
        }
        if (!isDeluxe) {
            mDataLine.invalidate();
        }
        onRefresh(true);
    }
}
